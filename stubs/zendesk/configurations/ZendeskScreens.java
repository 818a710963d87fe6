// Stand-in for the Zendesk SDK: opens one of its screens with the configurations it is given.
package zendesk.configurations;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;

public final class ZendeskScreens {
    public static final String EXTRA_CONFIGURATIONS = "zendesk.configurations";

    private ZendeskScreens() {
    }

    public static void show(Context context, Class<?> screen, Configuration... configurations) {
        Intent intent = new Intent(context, screen)
                .putExtra(EXTRA_CONFIGURATIONS, new ArrayList<>(Arrays.asList(configurations)));
        context.startActivity(intent);
    }
}
