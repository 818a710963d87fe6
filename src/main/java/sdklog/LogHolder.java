package sdklog;

import com.lorrafen.ads.log.AdsLog;

import java.util.logging.Level;

/**
 * The SDK log: the ads SDK's logs.
 */
public final class LogHolder {

    public static final LogHolder instance = new LogHolder();

    private LogHolder() {
    }

    public void setLevel(Level level) {
        AdsLog.INSTANCE.setLogLevel(level);
    }
}
