/*
 * Shows consent pages in one ConsentDialog attached to a FragmentActivity and relays the dialog's
 * actions. Each of the five page methods forwards to showPage. showPage announces the page on the
 * inherited mActionSubject, then updates the dialog already added, one found by its fragment tag,
 * or a newly shown one. Actions coming back from the dialog are pushed into the same subject.
 * close dismisses the dialog and drops the reference, so the next page starts the lookup again.
 */
package com.lorrafen.consent.ui;

import android.app.Activity;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorrafen.consent.ConsentDialog;
import com.lorrafen.consent.log.ConsentLog;
import com.lorrafen.consent.model.ConsentPage;
import com.lorrafen.consent.model.PageAction;
import com.lorrafen.extensions.DialogExtKt;
import com.lorrafen.extensions.LifecycleExtKt;

/**
 * UI controller for Consent flow.
 * It should be able to show all types of pages - Acquire / Options / Preferences
 */
public class ConsentUIController extends BaseUIController {

    @NonNull
    private final Activity mActivity;

    /**
     * Holds the dialog between calls so later pages replace its content instead of opening a
     * second dialog. It is null before the first page and after close.
     */
    private ConsentDialog mConsentAcquireDialog;

    public ConsentUIController(@NonNull Activity activity) {
        mActivity = activity;
    }

    private void showPage(@NonNull ConsentPage page) {
        if (LifecycleExtKt.isActivityDead(mActivity)) return;
        if (!(mActivity instanceof FragmentActivity)) return;

        final FragmentActivity fragmentActivity = (FragmentActivity) mActivity;

        // The page action is emitted before the state check, so subscribers see it even when the
        // dialog cannot be shown and only an error is logged.
        mActionSubject.onNext(new PageAction(page, 1));

        if (LifecycleExtKt.checkStateOk(fragmentActivity)) {
            if (mConsentAcquireDialog != null && mConsentAcquireDialog.isAdded()) {
                mConsentAcquireDialog.updateConsentPage(page);

            } else {
                // When the field is null or the dialog is no longer added, this looks up a dialog
                // still in the fragment manager, for example after the activity was recreated,
                // before creating a new one.
                final Fragment fragment = fragmentActivity.getSupportFragmentManager().findFragmentByTag(ConsentDialog.class.getSimpleName());
                if (fragment instanceof ConsentDialog) {
                    mConsentAcquireDialog = (ConsentDialog) fragment;
                    mConsentAcquireDialog.updateConsentPage(page);
                } else {
                    mConsentAcquireDialog = ConsentDialog.show(fragmentActivity, page);
                }

                // The subscription is made only when the dialog has no observers, so a reused
                // dialog does not forward each action twice into mActionSubject.
                if (!mConsentAcquireDialog.hasObservers()) {
                    mConsentAcquireDialog
                            .asActionObservable()
                            .doOnNext(mActionSubject::onNext)
                            .doOnError(throwable -> ConsentLog.e("Error on Consent ConsentFlow", throwable))
                            .subscribe();
                }
            }
        } else {
            ConsentLog.e("Error on Consent ConsentFlow. Activity state");
        }
    }

    @Override
    public void showConsentEasyPage(@NonNull ConsentPage page) {
        showPage(page);
    }

    @Override
    public void showConsentEasyOptionsPage(@NonNull ConsentPage page) {
        showPage(page);
    }

    @Override
    public void showConsentAdsPage(@NonNull ConsentPage page) {
        showPage(page);
    }

    @Override
    public void showConsentAdsOptionsPage(@NonNull ConsentPage page) {
        showPage(page);
    }

    @Override
    public void showConsentAdsPreferencesPage(@NonNull ConsentPage page) {
        showPage(page);
    }

    @Override
    public void close() {
        // Dismisses only an added dialog but always clears the field, so the next showPage looks
        // up the fragment by tag or creates one.
        if (mConsentAcquireDialog != null) {
            if (mConsentAcquireDialog.isAdded()) {
                //noinspection ConstantConditions
                mConsentAcquireDialog.dismiss();
            }
            mConsentAcquireDialog = null;
            DialogExtKt.flushStackLocalLeaks(Looper.myLooper());
        }
    }
}
