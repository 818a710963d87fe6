/*
 * Non-cancelable, retained dialog fragment that shows one ConsentPage at a time and reports user
 * choices as PageAction events through a PublishSubject. show() stores the page in the arguments,
 * onCreate reads sizes and ratios from resources, and onCreateView binds the views and calls
 * updateConsentPage. That method picks constraint sets per page id in setConstraints, animates the
 * change with a ChangeBounds transition, fills the texts and then calls remeasure to size the
 * scroll area. Callers move to another page by calling updateConsentPage again on the same
 * instance. The subject is completed on detach and recreated on the next attach.
 */
package com.lorrafen.consent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;
import androidx.transition.TransitionManager;

import com.lorrafen.consent.model.ConsentPage;
import com.lorrafen.consent.model.PageAction;
import com.lorrafen.consent.utils.URLSpanNoUnderline;
import com.lorrafen.extensions.AppExtKt;
import com.lorrafen.extensions.TextExtKt;
import com.lorrafen.web.ui.WebViewDialog;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class ConsentDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Bundle key for the current page; updateConsentPage rewrites it so that a recreated view
     * shows the latest page rather than the first one.
     */
    private static final String PARAM_CONSENT_PAGE = "CONSENT_PAGE";

    private View root;
    private ConstraintLayout content;
    private TextView tvMessage;
    private TextView tvTitle;
    private TextView tvNotes;
    private ImageView ivBg;
    private TextView btnPositive;
    private TextView btnNegative;
    private TextView btnOptions;
    private SwitchCompat switchPersAd;
    private NestedScrollView scroll;
    private ConstraintLayout scrollContent;
    private View scrollIndicatorUp;
    private View scrollIndicatorDown;
    /**
     * Unitless ratio: remeasure fixes the scroll height when the scroll content is no taller than
     * content height times this value.
     */
    private float scrollThreshold;
    /**
     * Used in place of scrollThreshold when the page has vertical controls, which only the
     * ADS_OPTIONS case of setConstraints sets.
     */
    private float scrollVBThreshold;
    /**
     * Fraction of the screen width kept free on each side; remeasure multiplies it by screenWidth
     * and by 2.
     */
    private float margin;
    /**
     * Screen size in pixels, captured once in onCreate and not refreshed afterwards.
     */
    private int screenHeight;
    private int screenWidth;
    /**
     * Pixel padding inside the content, subtracted once per side when computing the expected
     * scroll content width.
     */
    private float contentPadding;
    /**
     * Shared by every page update; its end listener resets the scroll position and indicators
     * after the layout settles.
     */
    private ChangeBounds mChangeBounds;

    private ConsentPage mConsentPage;
    private String mAppName;
    /**
     * Last web dialog opened from a link; openLink dismisses it before showing a new one.
     */
    private WebViewDialog mWebViewDialog;
    /**
     * True whenever the device_type string resource is anything other than "phone"; tablets always
     * get a fixed scroll height in remeasure.
     */
    private boolean isTablet;

    /**
     * Shows the up indicator only while the view can scroll up and the down indicator only while
     * it can scroll down. Runs on user scrolling and is also invoked directly by
     * postScrollIndicator. Each indicator is updated only if it was found in the layout.
     */
    private final NestedScrollView.OnScrollChangeListener mScrollListener =
            (NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                if (scrollIndicatorUp != null) {
                    scrollIndicatorUp.setVisibility(scroll.canScrollVertically(-1) ? View.VISIBLE : View.INVISIBLE);
                }
                if (scrollIndicatorDown != null) {
                    scrollIndicatorDown.setVisibility(scroll.canScrollVertically(1) ? View.VISIBLE : View.INVISIBLE);
                }
            };

    /**
     * Not final: onAttach swaps in a new subject after completion, so a subscriber holds whichever
     * subject asActionObservable returned at the time of the call.
     */
    private PublishSubject<PageAction> mActionSubject = PublishSubject.create();

    /**
     * Wraps the page in a bundle under PARAM_CONSENT_PAGE and delegates to the bundle overload.
     */
    public static ConsentDialog show(FragmentActivity activity, @NonNull ConsentPage pageModel) {
        Bundle args = new Bundle();
        args.putParcelable(PARAM_CONSENT_PAGE, pageModel);
        return show(activity, args);
    }

    /**
     * A freshly constructed fragment has no arguments, so the bundle is normally attached
     * directly; the else branch replaces existing contents in place. The dialog is tagged with the
     * simple class name.
     */
    public static ConsentDialog show(FragmentActivity activity, @NonNull Bundle args) {
        ConsentDialog dialog = new ConsentDialog();
        if (dialog.getArguments() == null) {
            dialog.setArguments(args);
        } else {
            dialog.getArguments().clear();
            dialog.getArguments().putAll(args);
        }
        dialog.show(activity.getSupportFragmentManager(), ConsentDialog.class.getSimpleName());
        return dialog;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A completed PublishSubject emits no further items, so after onDetach completed it, a
        // fresh subject is created on re-attach.
        if (mActionSubject.hasComplete()) {
            mActionSubject = PublishSubject.create();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Completion tells current subscribers the dialog has left its activity; their streams end
        // here.
        mActionSubject.onComplete();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press and outside touches cannot dismiss the dialog, so it closes only through
        // caller code reacting to button events. Retaining the instance keeps the page and subject
        // across configuration changes while the views are rebuilt.
        setCancelable(false);
        setRetainInstance(true);
        if (getArguments() != null) {
            // The page may be missing; onCreateView then skips updateConsentPage and onClick
            // ignores all clicks until a page is set.
            mConsentPage = getArguments().getParcelable(PARAM_CONSENT_PAGE);
        }
        mChangeBounds = new ChangeBounds();
        // 100 ms animation for constraint changes between pages.
        mChangeBounds.setDuration(100);
        mChangeBounds.addListener(new TransitionListenerAdapter() {
            @Override
            public void onTransitionEnd(@NonNull Transition transition) {
                postScrollIndicator();
            }
        });

        isTablet = !getResources().getString(R.string.device_type).equals("phone");
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        contentPadding = getResources().getDimension(R.dimen.eb_consent_content_padding);
        // The margin and both thresholds are read as raw floats from dimension resources through
        // TypedValue.getFloat, so they act as plain ratios rather than pixel sizes.
        TypedValue tv = new TypedValue();
        getResources().getValue(R.dimen.eb_consent_margin_left, tv, true);
        margin = tv.getFloat();

        getResources().getValue(R.dimen.eb_consent_scroll_threshold, tv, true);
        scrollThreshold = tv.getFloat();
        getResources().getValue(R.dimen.eb_consent_scroll_vb_threshold, tv, true);
        scrollVBThreshold = tv.getFloat();

        // App name substituted into title strings in updateConsentPage.
        mAppName = AppExtKt.getName(getActivity());

        // Set in onCreate, before the dialog is built, so the theme applies to it.
        setStyle(STYLE_NORMAL, R.style.eb_consent_BasicDialogTheme);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // These system UI visibility flags are applied only from API 28 (P) on.
            getDialog().getWindow().getDecorView().setSystemUiVisibility(4871);
        }
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        // For a retained fragment, clearing the dismiss message keeps the dialog's teardown during
        // view destruction from dismissing the fragment itself.
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        // Nulling these makes isViewsNonNull fail, so updateConsentPage calls made while no view
        // exists only store the page.
        root = null;
        content = null;
        tvMessage = null;
        tvTitle = null;
        tvNotes = null;
        ivBg = null;
        btnPositive = null;
        btnNegative = null;
        btnOptions = null;
        switchPersAd = null;
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.eb_consent_consent_dialog, container, false);
        content = root.findViewById(R.id.content);
        tvMessage = root.findViewById(R.id.tvMessage);
        tvTitle = root.findViewById(R.id.tvTitle);
        ivBg = root.findViewById(R.id.bg);
        btnPositive = root.findViewById(R.id.btnPositive);
        btnNegative = root.findViewById(R.id.btnNegative);
        btnOptions = root.findViewById(R.id.btnOptions);
        switchPersAd = root.findViewById(R.id.switchPersAd);
        tvNotes = root.findViewById(R.id.tvNotes);

        scroll = root.findViewById(R.id.scroll);
        scrollContent = root.findViewById(R.id.scrollContent);
        scrollIndicatorUp = root.findViewById(R.id.scrollIndicatorUp);
        scrollIndicatorDown = root.findViewById(R.id.scrollIndicatorDown);

        // Saving is off so the framework does not restore old text over the text updateConsentPage
        // sets from the current page.
        tvMessage.setSaveEnabled(false);
        tvNotes.setSaveEnabled(false);
        btnPositive.setOnClickListener(this);
        btnNegative.setOnClickListener(this);
        btnOptions.setOnClickListener(this);
        // LinkMovementMethod makes link spans clickable; addCustomActionSpan later swaps those
        // spans for its own click handlers.
        tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
        tvNotes.setMovementMethod(LinkMovementMethod.getInstance());
        // Writes the toggle back into the page only when the page has a switch label, so onClick
        // reads the user's choice through isSwitchChecked.
        switchPersAd.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mConsentPage != null) {
                if (mConsentPage.getSwitch() > 0) {
                    mConsentPage.setSwitchChecked(isChecked);
                }
            }
        });
        scroll.setOnScrollChangeListener(mScrollListener);
        setBackground();
        if (mConsentPage != null) {
            updateConsentPage(mConsentPage);
        }
        return root;
    }

    /**
     * Returns the current subject; after a detach and re-attach, older subscribers see only
     * completion and must subscribe again.
     */
    public Observable<PageAction> asActionObservable() {
        return mActionSubject;
    }

    public boolean hasObservers() {
        return mActionSubject.hasObservers();
    }

    /**
     * The page and the arguments are updated before any view checks, so the page survives even
     * when no view exists yet. View work then runs in order: build constraint sets, start the
     * transition, apply the sets, fill texts, remeasure and rewrite link spans.
     */
    public void updateConsentPage(@NonNull final ConsentPage page) {
        this.mConsentPage = page;
        if (getArguments() != null) {
            getArguments().putParcelable(PARAM_CONSENT_PAGE, page);
        }
        if (!isViewsNonNull()) {
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        setConstraints(context, page);
        // Must run before applyTo so the transition records the old bounds and animates towards
        // the new constraints.
        TransitionManager.beginDelayedTransition(content, mChangeBounds);

        // setConstraints fills both sets for the five known page ids; an unknown id leaves
        // whatever sets the page already carried.
        if (page.getConstraintSet() != null) {
            page.getConstraintSet().applyTo(content);
        }
        if (page.getConstraintSetScroll() != null) {
            page.getConstraintSetScroll().applyTo(scrollContent);
        }
        // A resource id of 0 or less means no value, and the view keeps its previous text; for
        // example, a page with getNotes() == 0 leaves the previous page's notes in tvNotes.
        if (page.getTitle() > 0) {
            tvTitle.setText(getResources().getString(page.getTitle(), mAppName));
        }
        if (TextExtKt.nonEmpty(page.getMessage(context))) {
            tvMessage.setText(page.getMessage(context));
        }
        if (page.getBtnPositive() > 0) {
            btnPositive.setText(page.getBtnPositive());
        }
        if (page.getBtnNegative() > 0) {
            btnNegative.setText(page.getBtnNegative());
        }
        if (page.getSwitch() > 0) {
            switchPersAd.setText(page.getSwitch());
            switchPersAd.setChecked(page.isSwitchChecked());
        }
        if (page.getNotes() > 0) {
            tvNotes.setText(page.getNotes());
        }

        // Vertical control pages use a separate padding resource. The positive button's right
        // padding is halved: a padding of 24 px gives a right padding of 12.
        int btnPadding = getResources().getDimensionPixelSize(R.dimen.eb_consent_btn_padding);
        if (page.isVerticalControls()) {
            btnPadding = getResources().getDimensionPixelSize(R.dimen.eb_consent_btn_vert_padding);
        }
        btnPositive.setPadding(btnPadding, btnPadding, (int) (btnPadding / 2f), btnPadding);
        btnNegative.setPadding(btnPadding, btnPadding, btnPadding, btnPadding);
        btnOptions.setPadding(btnPadding, btnPadding, btnPadding, btnPadding);
        // Runs after the texts are set so the measured heights include the new content.
        remeasure();
        // Run after setText, because the spans must be rebuilt from the text that is now shown.
        addCustomActionSpan(tvMessage);
        addCustomActionSpan(tvNotes);
    }

    private void remeasure() {
        // Example: screenWidth 1080, margin 0.05 and contentPadding 40 give constraintsWidth 1080
        // − 108 = 972 and expectedContentWidth 1080 − (108 + 80) = 892.
        int expectedContentWidth = screenWidth - (int) (screenWidth * margin * 2 + 2 * contentPadding);
        int constraintsWidth = screenWidth - (int) (screenWidth * margin * 2);

        // AT_MOST caps width and height while letting both views measure smaller than the screen.
        content.measure(View.MeasureSpec.makeMeasureSpec(constraintsWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST)
        );
        scrollContent.measure(View.MeasureSpec.makeMeasureSpec(expectedContentWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST)
        );
        float threshold = scrollThreshold;
        if (mConsentPage.isVerticalControls()) {
            threshold = scrollVBThreshold;
        }
        // on tablets the scroll height is always fixed to the content height
        boolean isMatch = scrollContent.getMeasuredHeight() <= content.getMeasuredHeight() * threshold
                || isTablet;
        if (isMatch) {
            ConstraintLayout.LayoutParams scrollLP = (ConstraintLayout.LayoutParams) scroll.getLayoutParams();
            scrollLP.height = scrollContent.getMeasuredHeight();
            scroll.setLayoutParams(scrollLP);
        }
    }

    private void postScrollIndicator() {
        // Scrolls back to the top, then posts the listener call so canScrollVertically sees sizes
        // after the next layout pass.
        scroll.scrollTo(0, 0);
        scroll.post(() -> mScrollListener.onScrollChange(scroll, 0, 0, 0, 0));
    }

    /**
     * Checks exactly the views nulled in onDestroyView.
     */
    private boolean isViewsNonNull() {
        return nonNull(root, content, tvMessage, tvTitle, tvNotes, ivBg,
                btnNegative, btnOptions, btnPositive, switchPersAd);
    }

    /**
     * Returns true for an empty argument list.
     */
    private boolean nonNull(Object... views) {
        for (Object obj : views) {
            if (obj == null) {
                return false;
            }
        }
        return true;
    }

    private void setBackground() {
        Activity activity = getActivity();
        if (activity != null) {
            // Looks up a drawable named gdpr_bg in the host app's package at runtime;
            // getIdentifier returns 0 when it is absent, and the root then gets a white
            // background.
            int bgId = getResources().getIdentifier("gdpr_bg", "drawable", activity.getPackageName());
            if (bgId > 0) {
                ivBg.setImageResource(bgId);
            } else {
                root.setBackgroundColor(Color.WHITE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (mConsentPage == null) {
            return;
        }
        int id = v.getId();
        // Each button emits a PageAction for the current page with its own numeric code: 100 for
        // positive, 200 for negative and 101 for options.
        if (id == R.id.btnPositive) {
            mActionSubject.onNext(new PageAction(mConsentPage, 100));
        } else if (id == R.id.btnNegative) {
            PageAction action = new PageAction(mConsentPage, 200);
            //add additional switch state
            if (mConsentPage.getId().equals(ConsentConstants.CONSENT_PAGE_ADS_PREFERENCES)) {
                action.putData("opt_out", mConsentPage.isSwitchChecked() ? "1" : "0");
            }
            mActionSubject.onNext(action);
        } else if (id == R.id.btnOptions) {
            mActionSubject.onNext(new PageAction(mConsentPage, 101));
        }
    }

    /**
     * Copies the text into a SpannableString and replaces each URLSpan with a URLSpanNoUnderline
     * over the same range. A span with an empty URL opens options; any other span calls openLink
     * with the URL read from the clicked view's tag. Text without URL spans is set back unchanged.
     */
    private void addCustomActionSpan(@NonNull TextView tv) {
        CharSequence text = tv.getText();
        Spannable spannable = new SpannableString(text);
        URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        for (URLSpan span : spans) {
            final int start = spannable.getSpanStart(span);
            final int end = spannable.getSpanEnd(span);
            spannable.removeSpan(span);
            URLSpanNoUnderline customSpan;
            if (TextUtils.isEmpty(span.getURL())) {
                customSpan = new URLSpanNoUnderline("", view -> openOptions());
            } else {
                customSpan = new URLSpanNoUnderline(span.getURL(), view -> {
                    String url = (String) view.getTag();
                    if (TextExtKt.nonEmpty(url)) {
                        openLink(url);
                    }
                });
            }
            spannable.setSpan(customSpan, start, end, 0);
        }
        tv.setText(spannable);
    }

    /**
     * Emits the same 101 action as the options button, so an empty link in the text acts like that
     * button.
     */
    private void openOptions() {
        if (mConsentPage == null) {
            return;
        }
        mActionSubject.onNext(new PageAction(mConsentPage, 101));
    }

    /**
     * Closes any web dialog opened earlier, emits a 300 action carrying the URL under "link", then
     * opens the URL in a new WebViewDialog through this fragment's manager. The event is sent even
     * if no manager is available to show the page.
     */
    private void openLink(String url) {
        if (mWebViewDialog != null && mWebViewDialog.isAdded()) {
            mWebViewDialog.dismissAllowingStateLoss();
        }
        if (mConsentPage != null) {
            mActionSubject.onNext(new PageAction(mConsentPage, 300)
                    .putData("link", url));
        }
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            mWebViewDialog = WebViewDialog.showUrl(fm, url);
        }
    }

    /**
     * Builds a layout and a scroll-content ConstraintSet for the page and stores both on the page,
     * where updateConsentPage applies them. The local scroll and scrollContent names shadow the
     * view fields of the same names. Page ids that match no case leave the page unchanged.
     */
    private void setConstraints(Context context, ConsentPage page) {
        ConstraintSet base = new ConstraintSet();
        ConstraintSet scroll = new ConstraintSet();
        switch (page.getId()) {
            // EASY, EASY_OPTIONS and ADS share the base scene with the negative button hidden and
            // both notes and switch gone; only EASY_OPTIONS hides the title.
            case ConsentConstants.CONSENT_PAGE_EASY:
                base.clone(context, R.layout.eb_consent_base_scene);
                base.setVisibility(R.id.btnNegative, View.INVISIBLE);
                base.setVisibility(R.id.tvTitle, View.VISIBLE);
                scroll.clone(context, R.layout.eb_consent_scroll_content);
                scroll.setVisibility(R.id.tvNotes, View.GONE);
                scroll.setVisibility(R.id.switchPersAd, View.GONE);
                page.setConstraintSet(base);
                page.setConstraintSetScroll(scroll);
                break;
            case ConsentConstants.CONSENT_PAGE_EASY_OPTIONS:
                base.clone(context, R.layout.eb_consent_base_scene);
                base.setVisibility(R.id.btnNegative, View.INVISIBLE);
                base.setVisibility(R.id.tvTitle, View.GONE);
                scroll.clone(context, R.layout.eb_consent_scroll_content);
                scroll.setVisibility(R.id.tvNotes, View.GONE);
                scroll.setVisibility(R.id.switchPersAd, View.GONE);
                page.setConstraintSet(base);
                page.setConstraintSetScroll(scroll);
                break;
            case ConsentConstants.CONSENT_PAGE_ADS:
                base.clone(context, R.layout.eb_consent_base_scene);
                base.setVisibility(R.id.btnNegative, View.INVISIBLE);
                base.setVisibility(R.id.tvTitle, View.VISIBLE);
                scroll.clone(context, R.layout.eb_consent_scroll_content);
                scroll.setVisibility(R.id.tvNotes, View.GONE);
                scroll.setVisibility(R.id.switchPersAd, View.GONE);
                page.setConstraintSet(base);
                page.setConstraintSetScroll(scroll);
                break;
            case ConsentConstants.CONSENT_PAGE_ADS_OPTIONS:
                // The vertical button scene shows negative, options and title buttons, and the
                // page is flagged for vertical controls, which changes the padding and scroll
                // threshold used later.
                ConstraintSet baseButtonsVert = new ConstraintSet();
                ConstraintSet scrollContentVert = new ConstraintSet();
                baseButtonsVert.clone(context, R.layout.eb_consent_vert_btn_scene);
                baseButtonsVert.setVisibility(R.id.btnNegative, View.VISIBLE);
                baseButtonsVert.setVisibility(R.id.btnOptions, View.VISIBLE);
                baseButtonsVert.setVisibility(R.id.tvTitle, View.VISIBLE);
                scrollContentVert.clone(context, R.layout.eb_consent_scroll_content);
                scrollContentVert.setVisibility(R.id.tvNotes, View.GONE);
                scrollContentVert.setVisibility(R.id.switchPersAd, View.GONE);
                page.setConstraintSetScroll(scrollContentVert);
                page.setConstraintSet(baseButtonsVert);
                page.setVerticalControls(true);
                break;//ADS_OPTIONS
            case ConsentConstants.CONSENT_PAGE_ADS_PREFERENCES:
                // The switch scene hides the options button and is the only case that shows both
                // the switch and the notes, which onClick reads for opt_out.
                ConstraintSet baseButtons = new ConstraintSet();
                ConstraintSet scrollContent = new ConstraintSet();
                baseButtons.clone(context, R.layout.eb_consent_switch_scene);
                baseButtons.setVisibility(R.id.btnOptions, View.GONE);
                baseButtons.setVisibility(R.id.btnNegative, View.VISIBLE);
                baseButtons.setVisibility(R.id.tvTitle, View.VISIBLE);
                scrollContent.clone(context, R.layout.eb_consent_scroll_content);
                scrollContent.setVisibility(R.id.switchPersAd, View.VISIBLE);
                scrollContent.setVisibility(R.id.tvNotes, View.VISIBLE);
                page.setConstraintSet(baseButtons);
                page.setConstraintSetScroll(scrollContent);
                break;//ADS_PREFERENCES

        }
    }
}
