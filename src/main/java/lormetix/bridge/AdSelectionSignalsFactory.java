/*
 * Supplies ad selection signals that hold an empty JSON object, built from the string {}.
 */
package lormetix.bridge;

import android.adservices.common.AdSelectionSignals;

public final class AdSelectionSignalsFactory {
    public static AdSelectionSignals emptySignals() {
        return AdSelectionSignals.fromString("{}");
    }
}
