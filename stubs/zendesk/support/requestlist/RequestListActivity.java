// Stand-in for the Zendesk SDK: the screen of the user's support requests; builder().show() opens it.
package zendesk.support.requestlist;

import android.app.Activity;
import android.content.Context;

import zendesk.configurations.Configuration;
import zendesk.configurations.ZendeskScreens;

public class RequestListActivity extends Activity {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public void show(Context context, Configuration... configurations) {
            ZendeskScreens.show(context, RequestListActivity.class, configurations);
        }
    }
}
