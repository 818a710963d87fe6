/*
 * Groups a fixed message naming the resource fields base64, url and payload, a CheckedFunction
 * whose apply delegates to CheckedFunctionUtils.c, and two lookups that turn tracking event codes
 * 1 to 22 into text.
 */
package app.rendering;

import com.smaato.sdk.video.fi.CheckedFunction;
import com.smaato.sdk.video.fi.CheckedFunctionUtils;

import messages.MessageSupplier;

public final class ResourceSourceHelper implements MessageSupplier, CheckedFunction {

    @Override
    public Object get() {
        return "ResourceSource don't found. Set one of: base64, url, payload";
    }

    /**
     * Returns the snake_case event name; codes run 1 to 22 in the same order as
     * getTrackingEventLabel, so 3 gives "notify_open" here and "NotifyOpen" there.
     */
    public static String getTrackingEventName(int i) {
        switch (i) {
            case 1: return "track";
            case 2: return "open";
            case 3: return "notify_open";
            case 4: return "skip";
            case 5: return "close";
            case 6: return "mute";
            case 7: return "unmute";
            case 8: return "repeat";
            case 9: return "show";
            case 10: return "hide";
            case 11: return "progress";
            case 12: return "schedule";
            case 13: return "start";
            case 14: return "lock_visibility";
            case 15: return "unlock_visibility";
            case 16: return "simulate_click";
            case 17: return "open_privacy_sheet";
            case 18: return "toggle_state_groups";
            case 19: return "expand";
            case 20: return "collapse";
            case 21: return "request_permission";
            case 22: return "report_click";
            // Any code outside 1 to 22, including 0 and negatives, throws NullPointerException,
            // since throw null throws one.
            default: throw null;
        }
    }

    @Override
    public Object apply(Object obj) {
        return CheckedFunctionUtils.c(obj);
    }

    /**
     * Returns the CamelCase label for the same codes; 7 gives "UnMute", with a capital M that the
     * snake_case "unmute" does not show.
     */
    public static String getTrackingEventLabel(int i) {
        switch (i) {
            case 1: return "Track";
            case 2: return "Open";
            case 3: return "NotifyOpen";
            case 4: return "Skip";
            case 5: return "Close";
            case 6: return "Mute";
            case 7: return "UnMute";
            case 8: return "Repeat";
            case 9: return "Show";
            case 10: return "Hide";
            case 11: return "Progress";
            case 12: return "Schedule";
            case 13: return "Start";
            case 14: return "LockVisibility";
            case 15: return "UnlockVisibility";
            case 16: return "SimulateClick";
            case 17: return "OpenPrivacySheet";
            case 18: return "ToggleStateGroups";
            case 19: return "Expand";
            case 20: return "Collapse";
            case 21: return "RequestPermission";
            case 22: return "ReportClick";
            // Unlike getTrackingEventName, an unknown code does not throw but yields the
            // four-character string "null", so callers get text rather than an exception.
            default: return "null";
        }
    }
}
