package com.lorrafen.consent.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.lorrafen.analytics.event.Event;
import com.lorrafen.consent.Consent;
import com.lorrafen.consent.R;
import com.lorrafen.consent.analytics.AdEvent;
import com.lorrafen.consent.log.ConsentLog;
import com.lorrafen.consent.utils.AppUtils;
import com.lorrafen.extensions.AppExtKt;
import com.lorrafen.extensions.ViewExtKt;
import com.lorrafen.identification.Identification;
import com.lorrafen.web.utils.HostUtils;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * Web view activity to display all consent items.
 */
public class ConsentBrowserActivity extends AppCompatActivity {
    /**
     * In milliseconds; the timer is posted right after loadUrl, and if no page finishes within it
     * the error dialog appears.
     */
    private static final int WEBVIEW_TIMEOUT = 10000; // 10s

    /**
     * Static so that pages opened through a goto action can still reach it; the support action
     * clears it after running it once.
     */
    private static Runnable sOpenSupportAction = null;

    /**
     * Launch consent settings activity
     */
    public static void open(@NonNull Activity activity, @Nullable Runnable openSupportAction, @NonNull String url) {
        final Bundle bundle = new Bundle();

        // Overwrites any earlier callback, so passing null drops a callback still pending from
        // another instance.
        sOpenSupportAction = openSupportAction;
        bundle.putString(ConsentRepositories.URL, url);

        final Intent intent = new Intent(activity, ConsentBrowserActivity.class);
        intent.putExtras(bundle);

        activity.startActivity(intent);
    }

    /**
     * Launch consent settings activity
     */
    public static void open(@NonNull Activity activity, @NonNull String url) {
        // Reuses whatever callback is stored, which lets a nested page keep the support action of
        // the page that opened it.
        open(activity, sOpenSupportAction, url);
    }

    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the main looper when the load takes too long: it hides the page and shows the error
     * dialog, whose OK finishes the activity.
     */
    private final Runnable mTimeoutRunnable = () -> {
        if (this.mWebView != null) {
            this.mWebView.setVisibility(View.GONE);
        }
        showErrorDialog();
    };

    /**
     * Set by a gdpr_settings_delete_yes event with screen 2 and cleared by gdpr_settings_oops;
     * while it is set, back presses are ignored entirely.
     */
    private boolean mIsBackButtonBlocked;

    /**
     * Scheme and authority of this origin decide whether action links are honoured.
     */
    private Uri mOriginUri;

    protected Disposable mRequestDisposable;
    protected Consent mConsent;

    protected ProgressBar mProgressBar;
    protected WebView mWebView;

    private Dialog mAlertDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eb_consent_settings);

        // Non-tablet devices are locked to portrait.
        if (!getResources().getBoolean(R.bool.is_tablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        mWebView = findViewById(R.id.webView);
        mProgressBar = findViewById(R.id.progressBar);
        mConsent = Consent.getInstance();

        final Bundle args = getIntent().getExtras();
        final String url =  args != null ? args.getString(ConsentRepositories.URL) : null;

        // A missing extras bundle or an empty URL finishes the activity before any request is
        // made.
        if (TextUtils.isEmpty(url)) {
            // Nothing to load.
            finish();
            return;
        }

        mOriginUri = Uri.parse(url);

        setupWebView(mWebView);
        makeRequest(mWebView, url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Teardown order matters: disposing the request keeps a late result from loading into a
        // destroyed view, and removing the timeout keeps it from opening a dialog afterwards.
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
        if (mRequestDisposable != null) {
            mRequestDisposable.dispose();
            mRequestDisposable = null;
        }
        mUiHandler.removeCallbacks(mTimeoutRunnable);

        // The view is detached from its parent before destroy is called on it.
        ViewExtKt.removeFromParent(mWebView, true);

        mWebView.destroy();
    }

    @Override
    public void onBackPressed() {
        if (!mIsBackButtonBlocked) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

    private void setupWebView(@NonNull WebView webView) {
        // Caching is disabled so each load reflects current consent state on the server.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new ConsentBrowserClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A finished page cancels the timeout, but only pages that finish within ten
                // seconds of the load avoid the error.
                mUiHandler.removeCallbacks(mTimeoutRunnable);
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            protected boolean shouldOverrideUrlLoading(@NotNull String url) {
                boolean overrideUrlLoading = false;
                try {
                    // Any exception or error thrown by the handler is logged and the link is not
                    // overridden, so the WebView loads it normally.
                    overrideUrlLoading = ConsentBrowserActivity.this.shouldOverrideUrlLoading(url);
                } catch (Error | Exception e) {
                    ConsentLog.e(e.getMessage(), e);
                }
                return overrideUrlLoading;
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // Failures of subresources are ignored; only a main-frame or unknown request hides
                // the page.
                if (request != null && !request.isForMainFrame()) {
                    return;
                }
                webView.setVisibility(View.GONE);
                showErrorDialog();
            }

            @Override
            protected void onReceivedError(int errorCode) {
                ConsentLog.w("onReceivedError: %d", errorCode);
                webView.setVisibility(View.GONE);
                showErrorDialog();
            }
        });
    }

    @SuppressLint("CheckResult")
    private void makeRequest(@NonNull WebView view, @NonNull final String url) {
        final Identification identification = Identification.getInstance();

        // zip waits for the first value of all five sources; if any of them fails, the error
        // handler below runs and no page is loaded.
        mRequestDisposable = Single.zip(identification.getFirebaseInstanceId(),
                identification.getAdInfoActual(),
                mConsent.getConsentAdsObservable()
                        .map(consentAds -> consentAds == 1)
                        .firstOrError(),

                mConsent.getGDPRAppliesObservable()
                        .firstOrError(),

                mConsent.getDoNotSellOptionObservable()
                        .firstOrError(),
                (installationId, adInfo, consentAds, gdprApplies, doNotSell) -> {
                    Map<String, String> headers = new HashMap<>();
                    headers.put(ConsentRepositories.INSTALLATION_ID, installationId);
                    headers.put(ConsentRepositories.ADVERTISING_ID, adInfo.getId());
                    headers.put(ConsentRepositories.PLATFORM, "android");
                    headers.put(ConsentRepositories.LIMIT_AD_TRACKING, adInfo.isLimitAdTrackingEnabled() ? "1" : "0");

                    // When gdprApplies is 2, personalization follows the do-not-sell choice
                    // instead: doNotSell true sends "0". Any other value uses ads consent.
                    if (gdprApplies == 2) {
                        headers.put(ConsentRepositories.PERSONALIZE_AD, doNotSell ? "0" : "1");
                    } else {
                        headers.put(ConsentRepositories.PERSONALIZE_AD, consentAds ? "1" : "0");
                    }

                    headers.put(ConsentRepositories.DOMAIN, HostUtils.getDomainName(view.getContext()));

                    // Non-positive values are all sent as "0", for example -1 gives "0", while 1
                    // or 2 are sent as is.
                    if (gdprApplies > 0) {
                        headers.put(ConsentRepositories.GDPR_APPLIES, String.valueOf(gdprApplies));
                    } else {
                        headers.put(ConsentRepositories.GDPR_APPLIES, "0");
                    }

                    return headers;
                }
        )
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(headers -> ConsentLog.i("Loading url: %s [%s]", url, headers))
                .doOnSuccess(headers -> {
                    view.loadUrl(url, headers);
                    // The timeout starts only once the load has been issued.
                    mUiHandler.postDelayed(mTimeoutRunnable, WEBVIEW_TIMEOUT);
                })
                .subscribe(headers -> { }, throwable -> {
                    ConsentLog.e(throwable.getMessage(), throwable);
                    view.setVisibility(View.GONE);
                    showErrorDialog();
                });
    }

    @SuppressLint("CheckResult")
    protected boolean shouldOverrideUrlLoading(@NonNull String url) {
        // Stays true for every action link, including ignored ones and unknown actions, so the
        // WebView never tries to navigate to such links.
        boolean overrideUrlLoading = true;

        // Viewed flags are set on exact matches before the scheme check; these https links then
        // fall through to return false and load normally.
        switch (url) {
            case ConsentRepositories.URL_PRIVACY: {
                mConsent.setPrivacyPolicyViewed();
                break;
            }
            case ConsentRepositories.URL_TERMS: {
                mConsent.setTermsViewed();
                break;
            }
            case ConsentRepositories.URL_PRIVACY_SETTINGS_PROD:
            case ConsentRepositories.URL_PRIVACY_SETTINGS_TEST: {
                mConsent.setPrivacyPolicyViewed();
                break;
            }
        }

        final Uri uri = Uri.parse(url);

        if (ConsentRepositories.SCHEME_ACTION.equals(uri.getScheme()) &&
                !TextUtils.isEmpty(uri.getHost())) {
            // Action links are honoured only while the current page has the origin's scheme and
            // authority; any other action link is logged and swallowed.
            if (!isOriginPageShown()) {
                ConsentLog.w("Ignored url: %s", url);
                return overrideUrlLoading;
            }

            ConsentLog.i("Override url: %s", url);

            switch (uri.getHost()) {
                case ConsentRepositories.ACTION_SUPPORT: {
                    // The activity finishes before the callback runs, and clearing the callback
                    // makes it run at most once across all instances.
                    finish();

                    if (sOpenSupportAction != null) {
                        sOpenSupportAction.run();
                        sOpenSupportAction = null;
                    }
                    break;
                }
                case ConsentRepositories.ACTION_CCPA_SETTINGS: {
                    final String status = uri.getQueryParameter(ConsentRepositories.STATUS);
                    // A status of "on" sets do-not-sell; a missing or any other status clears it.
                    mConsent.setDoNotSellDataState(ConsentRepositories.STATUS_ON.equals(status));
                    break;
                }
                case ConsentRepositories.ACTION_ADS_SETTINGS: {
                    final String consentStatus = uri.getQueryParameter(ConsentRepositories.STATUS);
                    // "off" stores -1 and "on" stores 1; any other or missing status leaves
                    // consent unchanged.
                    if (ConsentRepositories.STATUS_OFF.equals(consentStatus)) {
                        mConsent.setConsentState("consent_ads", -1);
                    } else if (ConsentRepositories.STATUS_ON.equals(consentStatus)) {
                        mConsent.setConsentState("consent_ads", 1);
                    }
                    break;
                }
                case ConsentRepositories.ACTION_GOTO: {
                    // Opens a new instance on top of this one, which inherits the stored support
                    // callback.
                    final String gotoUrl = uri.getQueryParameter(ConsentRepositories.URL);
                    if (!TextUtils.isEmpty(gotoUrl)) {
                        open(ConsentBrowserActivity.this, gotoUrl);
                    }
                    break;
                }
                case ConsentRepositories.ACTION_EVENT: {
                    processActionEvent(uri);
                    break;
                }
                case ConsentRepositories.ACTION_ERASE_DATA: {
                    mConsent.eraseData();
                    // Erasure happens immediately; the dialog's OK then clears app data and
                    // restarts the app.
                    showDeleteDataDialog();
                    break;
                }
            }
            return overrideUrlLoading;
        }

        return false;
    }

    /**
     * Only scheme and authority are compared, so any path on the origin host passes; a missing
     * origin or current URL fails.
     */
    private boolean isOriginPageShown() {
        final String currentUrl = mWebView != null ? mWebView.getUrl() : null;
        if (mOriginUri == null || currentUrl == null) {
            return false;
        }
        final Uri currentUri = Uri.parse(currentUrl);
        return TextUtils.equals(mOriginUri.getScheme(), currentUri.getScheme()) &&
                TextUtils.equals(mOriginUri.getAuthority(), currentUri.getAuthority());
    }

    private void processActionEvent(@NotNull Uri uri) {
        final String eventName = uri.getQueryParameter(ConsentRepositories.NAME);
        // Events without a name are dropped, and they do not change the back button state either.
        if (eventName == null) {
            return;
        }

        changeBackButtonStateIfNeeded(eventName, uri);

        final Event.Builder eventBuilder = new Event.Builder(eventName);

        // Every query parameter except the name becomes an event attribute; for a repeated key
        // only its first value is used.
        for (final String name : uri.getQueryParameterNames()) {
            if (ConsentRepositories.NAME.equals(name)) {
                continue;
            }
            eventBuilder.set(name, uri.getQueryParameter(name));
        }

        Consent.getInstance()
                .getLogger()
                .logSettingsEvent(eventBuilder);
    }

    private void changeBackButtonStateIfNeeded(@NotNull String eventName, @NotNull Uri uri) {
        final String screen = uri.getQueryParameter(ConsentRepositories.SCREEN);

        // A missing or non-numeric screen parses to 0, so it never blocks the back button.
        if (AdEvent.gdpr_settings_delete_yes.name().equals(eventName) &&
                tryParseInt(screen, 0) == 2) {
            // Data deletion confirmed: keep the user on this page.
            mIsBackButtonBlocked = true;

        } else if (AdEvent.gdpr_settings_oops.name().equals(eventName)) {
            // Allow going back again.
            mIsBackButtonBlocked = false;
        }
    }

    private int tryParseInt(@Nullable String value, int defaultVal) {
        try {
            // A null value also throws NumberFormatException here, so null returns the default
            // too.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultVal;
        }
    }

    private void showErrorDialog() {
        // No dialog is shown once the activity is finishing.
        if (isFinishing()) {
            return;
        }

        showBlockingDialog(R.string.eb_consent_error_title, R.string.eb_consent_error_no_connection, (dialog, which) -> finish());
    }

    private void showDeleteDataDialog() {
        // A title of 0 means the dialog has no title; the same rule applies to the message.
        showBlockingDialog(0, R.string.eb_consent_delete_data_title, (dialog, which) -> {
            AppUtils.clearApplicationData(ConsentBrowserActivity.this);
            AppExtKt.restartApplication(ConsentBrowserActivity.this);
        });
    }

    private void showBlockingDialog(int title, int message, DialogInterface.OnClickListener positiveClickListener) {
        // Only one dialog is shown at a time; a request that arrives while another dialog is
        // showing is dropped, for example an error that comes during the delete dialog.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            return;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(ConsentBrowserActivity.this);

        if (title != 0) {
            builder.setTitle(title);
        }

        if (message != 0) {
            builder.setMessage(message);
        }

        // Non-cancelable, so only the OK button, with its listener, dismisses the dialog.
        mAlertDialog = builder
                .setPositiveButton(android.R.string.ok, positiveClickListener)
                .setCancelable(false)
                .create();
        mAlertDialog.show();
    }
}
