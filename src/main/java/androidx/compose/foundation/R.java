package androidx.compose.foundation;

public final class R {
  public static final class id {
    public static int compose_prefetch_scheduler = 2131362115;
    
    private id() {}
  }
  
  private R() {}
  
  public static final class string {
    public static int androidx_compose_foundation_autofill = 2131951657;
    
    public static int tooltip_description = 2131952297;
    
    public static int tooltip_label = 2131952298;
    
    private string() {}
  }
}
