/*
 * Callback contract for three ad lifecycle events: shown, hidden and clicked.
 */
package app.ads;

public interface AdInteractionListener {
    void onAdShown();

    void onAdHidden();

    void onAdClicked();
}
