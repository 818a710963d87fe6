package modulelog;

import com.lorrafen.modules.log.ModulesLog;

import java.util.logging.Level;

/**
 * The modules' log: every module that Modules starts.
 */
public final class ModuleLogHolder {

    public static final ModuleLogHolder instance = new ModuleLogHolder();

    private ModuleLogHolder() {
    }

    public void setLevel(Level level) {
        ModulesLog.INSTANCE.setLogLevel(level);
    }
}
