package appbase;

import android.app.Application;

import com.lorrafen.modules.MultiProcessApplication;

/**
 * The app's base Application: once the application is created, initialize() sets up the SDK in
 * the main process only.
 */
public abstract class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        if (MultiProcessApplication.isMainProcess(this)) {
            initialize();
        }
    }

    public abstract void initialize();
}
