// Stand-in for the Zendesk SDK: the screen of the help center; builder().show() opens it.
package zendesk.support.guide;

import android.app.Activity;
import android.content.Context;

import zendesk.configurations.Configuration;
import zendesk.configurations.ZendeskScreens;

public class HelpCenterActivity extends Activity {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public void show(Context context, Configuration... configurations) {
            ZendeskScreens.show(context, HelpCenterActivity.class, configurations);
        }
    }
}
