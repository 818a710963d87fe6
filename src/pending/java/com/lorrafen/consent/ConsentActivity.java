/*
 * Portrait-only activity that asks the Consent singleton for consent each time it starts and
 * finishes itself once a true consent value arrives. The intent action decides whether acquisition
 * is forced. The single subscription is kept in a field, replaced on every start and disposed in
 * onDestroy.
 */
package com.lorrafen.consent;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lorrafen.consent.log.ConsentLog;
import com.lorrafen.ui.XiaomiCutout;

import io.reactivex.disposables.Disposable;

public class ConsentActivity extends AppCompatActivity {

    /**
     * When the launching intent carries this action, acquireConsentAsObservable is called with
     * force set to true; any other action, or a missing intent, passes false.
     */
    public static final String ACTION_FORCE_ACQUIRE = "com.lorrafen.consent.ACTION_FORCE_ACQUIRE";

    private Disposable mConsentDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XiaomiCutout.applyFix(getWindow());
    }

    @Override
    protected void onStart() {
        super.onStart();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        final String action = getIntent() != null ? getIntent().getAction() : null;
        // onStart runs again each time the activity returns to the foreground, so the earlier
        // subscription is dropped first and only one acquire stream stays active.
        if (mConsentDisposable != null) {
            mConsentDisposable.dispose();
        }
        // False values are only logged and then dropped by the filter, so the activity stays open
        // until a true value reaches startMainActivity. The empty error consumer, after the
        // logging in doOnError, keeps errors from reaching RxJava's global error handler.
        mConsentDisposable = Consent.getInstance().acquireConsentAsObservable(this,
                ACTION_FORCE_ACQUIRE.equals(action))
                .doOnNext(hasConsent -> ConsentLog.v("ConsentActivity. hasConsent " + hasConsent))
                .filter(hasConsent -> hasConsent)
                .doOnNext(it -> startMainActivity())
                .doOnError(e -> ConsentLog.e("Error on consent acquire", e))
                .subscribe(hasConsent -> { }, e -> { });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mConsentDisposable != null) {
            mConsentDisposable.dispose();
            mConsentDisposable = null;
        }
    }

    /**
     * Called when consent is received. Finishes this activity.
     */
    protected void startMainActivity() {
        Log.i("ConsentModule", "Start next screen finish " + this);
        finish();
    }
}
