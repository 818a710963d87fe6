package com.lorrafen.consent;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lorrafen.consent.analytics.ConsentLogger;
import com.lorrafen.consent.log.ConsentLog;
import com.lorrafen.consent.model.ConsentPage;
import com.lorrafen.consent.model.PageAction;
import com.lorrafen.consent.ui.UIControllerContract;
import com.lorrafen.extensions.LifecycleExtKt;
import com.lorrafen.extensions.TextExtKt;
import com.lorrafen.web.ui.WebViewDialog;
import com.f2prateek.rx.preferences2.Preference;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Drives the consent dialog sequence and stores the chosen states. The Easy page comes first while
 * its state is unset, then the Ads pages. Page actions are observed only between startFlow and
 * reset.
 */
class ConsentFlowManager {

    /**
     * Preference of GDPR status (1 - in)
     */
    private final Preference<Integer> mGDPRStatePref;

    /**
     * Preference of GDPR ads option (true - Ads shouldn't be personalized)
     */
    private final Preference<Boolean> mLimitAdTrackingPref;

    /**
     * Preference of Consent Easy state (1 - accepted, 0 - unset)
     */
    private final Preference<Integer> mConsentEasyStatePref;

    /**
     * Preference of Consent Personalized Ads state (1 - accepted, -1 - denied, 0 - unset)
     */
    private final Preference<Integer> mConsentAdsStatePref;

    /**
     * Preference of is GDPR passed for current device
     */
    private final Preference<Boolean> mGDPRPassedPref;

    /**
     * Preference of additional flag to show Consent Ads page again once it was shown
     */
    private final Preference<Boolean> mConsentAdsVisiblePref;

    /**
     * Additional flag to show/hide Consent Ads page.
     * Same as upper pref but used instantly during UI
     */
    private boolean mConsentAdsVisibleNow;

    /**
     * Analytic logger
     */
    private final ConsentLogger mLogger;

    /**
     * Disposable for flow subscription. It is cleared on every reset
     */
    private CompositeDisposable mFlowDisposable;

    /**
     * Assigned only in startFlow. reset() calls it directly, so reset expects an earlier
     * startFlow.
     */
    private UIControllerContract mUIController;

    /**
     * Consent Easy main page
     */
    private final ConsentPage mConsentEasyPage;

    /**
     * Consent Easy options popup
     */
    private final ConsentPage mConsentEasyMorePage;

    /**
     * Consent Personalized Ads - first page
     */
    private final ConsentPage mConsentAdsPage;

    /**
     * Consent Personalized Ads - second page
     */
    private final ConsentPage mConsentAdsMorePage;

    /**
     * Consent Personalized Ads - third page
     */
    private final ConsentPage mConsentAdsPreferencesPage;

    /**
     * Kept only for opening links. openLink does nothing while it is null or its activity is dead.
     */
    private FragmentActivity mActivity;
    /**
     * Kept so that opening a new link replaces the previous dialog instead of stacking a second
     * one.
     */
    private WebViewDialog mWebViewDialog;

    ConsentFlowManager(Context context,
                       Preference<Integer> gdprStatePref,
                       Preference<Boolean> limitAdTrackingPref,
                       Preference<Integer> consentEasyStatePref,
                       Preference<Integer> consentAdsStatePref,
                       Preference<Boolean> gdprPassedPref,
                       Preference<Boolean> consentAdsVisiblePref, ConsentLogger logger) {
        mGDPRStatePref = gdprStatePref;
        mLimitAdTrackingPref = limitAdTrackingPref;
        mConsentEasyStatePref = consentEasyStatePref;
        mConsentAdsStatePref = consentAdsStatePref;
        mGDPRPassedPref = gdprPassedPref;
        mConsentAdsVisiblePref = consentAdsVisiblePref;

        mLogger = logger;

        mFlowDisposable = new CompositeDisposable();

        // region Consent Easy pages
        mConsentEasyPage = ConsentPage.create("CONSENT_PAGE_EASY")
                .setTitle(R.string.eb_consent_easy_title)
                .appendMessage(R.string.eb_consent_easy_page_1)
                .setBtnPositive(R.string.eb_consent_accept)
                .build();

        mConsentEasyMorePage = ConsentPage.create("CONSENT_PAGE_EASY_OPTIONS")
                .appendMessage(R.string.eb_consent_easy_page_2)
                .setBtnPositive(R.string.eb_consent_close)
                .build();
        // endregion

        // region Consent Personalized Ads pages
        mConsentAdsPage = ConsentPage.create("CONSENT_PAGE_ADS")
                .setTitle(R.string.eb_consent_ads_title)
                .appendMessage(R.string.eb_consent_ads_page_1)
                .setBtnPositive(R.string.eb_consent_accept)
                .build();

        mConsentAdsMorePage = ConsentPage.create("CONSENT_PAGE_ADS_OPTIONS")
                .setTitle(R.string.eb_consent_ads_title)
                .appendMessage(R.string.eb_consent_ads_options_page)
                .setBtnPositive(R.string.eb_consent_ads_preferences_title)
                .setBtnOptions(R.string.eb_consent_learn_more)
                .setBtnNegative(R.string.eb_consent_back)
                .build();

        mConsentAdsPreferencesPage = ConsentPage.create("CONSENT_PAGE_ADS_PREFERENCES")
                .setTitle(R.string.eb_consent_ads_preferences_title)
                .appendMessage(R.string.eb_consent_ads_preferences_page_1)
                .setNotes(R.string.eb_consent_ads_preferences_page_2)
                .setSwitch(R.string.eb_consent_ads_preferences_switch)
                .setBtnPositive(R.string.eb_consent_back)
                .setBtnNegative(R.string.eb_consent_save_exit)
                .setSwitchChecked(false).build();
        // endregion
    }

    /**
     * Use to start full Consent flow from the start.
     * FullFlow means that you will see all necessary pages for ConsentEasy and ConsentAds
     *
     * @param activity activity on which current Consent flow should be shown
     */
    void startFlow(FragmentActivity activity, UIControllerContract uiController) {
        // Returns before storing anything, so a dead activity leaves the previous activity,
        // controller and subscriptions as they were.
        if (LifecycleExtKt.isActivityDead(activity)) {
            ConsentLog.v("isActivityDead");
            return;
        }

        mActivity = activity;
        mUIController = uiController;
        // Each call adds one more subscription to the composite, and only reset() removes them.
        // Every live subscription handles each action.
        mFlowDisposable.add(uiController.asPageActionsObservable()
                .doOnNext(this::onPageActionPerformed)
                .doOnError(throwable -> ConsentLog.e("Error on page actions observable", throwable))
                .subscribe());

        // The Easy page always takes priority. When it is needed, the Ads page is reached from it
        // later through event 100.
        if (isConsentEasyNecessary()) {
            mUIController.showConsentEasyPage(mConsentEasyPage);
        } else if (isConsentAdsNecessary() || mConsentAdsVisiblePref.get() || mConsentAdsVisibleNow) {
            // We will ONLY show ConsentAds if ConsentAds necessary or was already shown at least once
            mUIController.showConsentAdsPage(mConsentAdsPage);
        }
    }

    /**
     * Use to observe pages actions and process them
     *
     * @param pageAction source action from activity or fragment
     */
    private void onPageActionPerformed(PageAction pageAction) {
        final ConsentPage page = pageAction.getPage();
        final int actionEvent = pageAction.getActionEvent();

        // Event 300 with data is handled only as a link-click log. It returns before the page
        // switch, so no page handler sees it. An empty link is not logged at all.
        if ((actionEvent == 300) && pageAction.hasData()) {
            final String link = pageAction.getData("link");
            if (TextExtKt.nonEmpty(link)) {
                mLogger.logLinkClick(link, page.getId());
            }
            return;
        }

        switch (page.getId()) {
            case "CONSENT_PAGE_EASY": {
                switch (actionEvent) {
                    case 1: {
                        mLogger.logTermsImpression();
                        break;
                    }

                    case 100: {
                        Consent.getInstance().setConsentState("consent_easy", 1);
                        mLogger.logTermsAccepted();
                        // Unlike startFlow, this check does not consult the in-memory visibility
                        // flag.
                        if (isConsentAdsNecessary() || mConsentAdsVisiblePref.get()) {
                            mUIController.showConsentAdsPage(mConsentAdsPage);
                        } else {
                            reset();
                        }
                        break;
                    }

                    case 101: {
                        mUIController.showConsentEasyOptionsPage(mConsentEasyMorePage);
                        break;
                    }
                }
                break;
            }
            case "CONSENT_PAGE_EASY_OPTIONS": {
                switch (actionEvent) {
                    case 1: {
                        mLogger.logTermsOptionsImpression();
                        break;
                    }

                    case 100: {
                        mUIController.showConsentEasyPage(mConsentEasyPage);
                        break;
                    }
                }
                break;
            }
            case "CONSENT_PAGE_ADS": {
                switch (actionEvent) {
                    case 1: {
                        // The persisted flag is set only while GDPR is not yet passed, so later
                        // startFlow calls reopen the Ads page. The in-memory flag is set
                        // regardless.
                        if (!mGDPRPassedPref.get()) {
                            mConsentAdsVisiblePref.set(true);
                        }
                        mConsentAdsVisibleNow = true;
                        mLogger.logAds1Impression();
                        break;
                    }

                    case 100: {
                        Consent.getInstance().setConsentState("consent_ads", 1);
                        // Cleared before reset so that isConsentAdsVisibleNow reports false once
                        // the flow ends.
                        mConsentAdsVisibleNow = false;
                        mLogger.logAdsAccepted();
                        reset();
                        break;
                    }

                    case 101: {
                        mUIController.showConsentAdsOptionsPage(mConsentAdsMorePage);
                        break;
                    }
                }
                break;
            }
            case "CONSENT_PAGE_ADS_OPTIONS": {
                switch (actionEvent) {
                    case 1: {
                        mLogger.logAds2Impression();
                        break;
                    }

                    case 200: {
                        mUIController.showConsentAdsPage(mConsentAdsPage);
                        break;
                    }

                    case 100: {
                        mUIController.showConsentAdsPreferencesPage(mConsentAdsPreferencesPage);
                        break;
                    }

                    // Logged against the options page id, so the reported screen is ads_2.
                    case 101: {
                        final String link = "https://publisher.example/privacy#targeted_ad";
                        mLogger.logLinkClick(link, mConsentAdsMorePage.getId());
                        openLink(link);
                        break;
                    }
                }
                break;
            }
            case "CONSENT_PAGE_ADS_PREFERENCES": {
                switch (actionEvent) {
                    case 1: {
                        mLogger.logAds3Impression();
                        break;
                    }

                    case 100: {
                        mUIController.showConsentAdsOptionsPage(mConsentAdsMorePage);
                        break;
                    }

                    case 200: {
                        // accepted unless the page reports an opt-out value of "1"
                        final boolean allowAds = !(pageAction.hasData() &&
                                "1".equals(pageAction.getData("opt_out")));
                        Consent.getInstance().setConsentState("consent_ads", allowAds ? 1 : -1);
                        mConsentAdsVisibleNow = false;
                        mLogger.logSave(!allowAds);
                        reset();
                        break;
                    }
                }
                break;
            }
            default: {
                ConsentLog.e("Unknown Consent Page ", page.getId());
            }
        }
    }

    /**
     * Use to hide current consent dialogs and stop observing page actions
     */
    void reset() {
        ConsentLog.v("Reset consent UI acquire");

        // clear() keeps the composite usable, so a later startFlow can add a new subscription. A
        // disposed composite would dispose anything added to it immediately.
        mFlowDisposable.clear();
        mUIController.close();
    }

    /**
     * Use to check if Consent Ads page is shown and should be hidden too
     *
     * @return true if Consent Ads page is currently shown
     */
    public boolean isConsentAdsVisibleNow() {
        return mConsentAdsVisibleNow;
    }

    // region Logic
    /**
     * Consent Easy is necessary while its state is unset
     */
    private boolean isConsentEasyNecessary() {
        // Only 0 counts as unset. Any other stored value skips the Easy page.
        return mConsentEasyStatePref.get() == 0;
    }

    /**
     * This function uses current GDPR state, LimitAdTrack preference and Consent Ads state
     */
    private boolean isConsentAdsNecessary() {
        // Example: GDPR state 1, limit ad tracking off and ads state 0 gives true. With ads state
        // 1 or -1 it gives false.
        return (mGDPRStatePref.get() == 1) &&    /* GDPR applies */
                (!mLimitAdTrackingPref.get()) &&                /* Ads personalization is allowed */
                (mConsentAdsStatePref.get() == 0); /* No consent for Personalized Ads is set */
    }
    // endregion

    private void openLink(String link) {
        // There is no activity before the first startFlow, so links cannot be opened yet.
        if (mActivity == null) {
            return;
        }

        if (LifecycleExtKt.isActivityDead(mActivity)) {
            return;
        }

        // Keeps one web dialog at a time. dismissAllowingStateLoss avoids the exception that plain
        // dismiss throws after the activity has saved its state.
        if ((mWebViewDialog != null) && mWebViewDialog.isAdded()) {
            mWebViewDialog.dismissAllowingStateLoss();
        }

        FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
        if (fragmentManager != null) {
            mWebViewDialog = WebViewDialog.showUrl(fragmentManager, link);
        }
    }
}
