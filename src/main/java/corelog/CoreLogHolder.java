package corelog;

import com.lorrafen.unity.UnityLog;

import java.util.logging.Level;

/**
 * The core log: the Unity bridge and the core utils.
 */
public final class CoreLogHolder {

    public static final CoreLogHolder instance = new CoreLogHolder();

    private CoreLogHolder() {
    }

    public void setLevel(Level level) {
        UnityLog.setLogLevel(level);
    }
}
