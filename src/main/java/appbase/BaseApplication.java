package appbase;

import android.app.Application;

import com.lorrafen.modules.Modules;
import com.lorrafen.modules.MultiProcessApplication;

/**
 * The app's base Application: once the application is created, the modules and then initialize()
 * set up the SDK in the main process only.
 */
public abstract class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        if (MultiProcessApplication.isMainProcess(this)) {
            // The modules come first, so they see every activity the app starts.
            Modules.INSTANCE.initialize(this);
            initialize();
        }
    }

    public abstract void initialize();
}
