/*
 * One-argument callback: kind 0 applies the held String to a semantics receiver through ImageKt.b,
 * and any other kind migrates the held consent manager's accepted state when an event arrives.
 */
package androidx.compose.foundation;

import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import functions.Callback2;

import app.consent.analytics.EPrivacyAnalyticsConsentManager;

import events.Event;

import core.Unit;

public final class y0_2 implements Callback2 {
    public final int b;
    /**
     * A String for kind 0 and an EPrivacyAnalyticsConsentManager otherwise.
     */
    public final Object c;

    public y0_2(Object target, int kind) {
        this.b = kind;
        this.c = target;
    }

    @Override // functions.Callback2
    public final Object invoke(Object object) {
        return switch (this.b) {
            default -> {
                EPrivacyAnalyticsConsentManager ePrivacyAnalyticsConsentManager = (EPrivacyAnalyticsConsentManager)this.c;
                // The event content is not read; any event passed in starts the same migration.
                Event eventArg = (Event)object;
                // Only the migration runs here; the Unit result tells the caller nothing about
                // whether it succeeded.
                ePrivacyAnalyticsConsentManager.migrateAcceptedState();
                yield Unit.INSTANCE;
            }
            case 0 -> ImageKt.b((String)this.c, (SemanticsPropertyReceiver)object);
        };
    }
}
