/*
 * Drives the consent module through ConsentPlugin's static calls the way Unity's scripts make
 * them. It checks the screens those calls start, what the consent manager stores and the messages
 * sent back. Each test gets a new instance whose initializers start the consent test app with the
 * server's region set to 1 and launch TemplateActivity as the game. Screens the plugin starts are
 * taken from the game's shadow and launched through open, and every controller goes into started
 * for the teardown. State carries over in name order: c_privacyPreferencesSelectAllAndConfirm
 * expects select-all still unchecked after the partial save in a_initShows…, and g_ expects the
 * consent given earlier.
 */
package com.lorrafen.consent2

import android.app.Activity
import android.app.ActivityManager
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.lorrafen.analytics.Analytics
import com.lorrafen.analytics.AnalyticsEventConsumer
import com.lorrafen.analytics.event.Event
import com.lorrafen.brain.test.easy.game.TemplateActivity
import com.lorrafen.consent2.agreement.easy.EasyConsentState
import com.lorrafen.consent2.agreement.gdpr.GdprConsentState
import com.lorrafen.consent2.ui.adpreferences.partners.PartnersFragment
import com.lorrafen.consent2.ui.adpreferences.purposes.PurposesFragment
import com.lorrafen.consent2.ui.browser.BrowserFragment
import com.lorrafen.consent2.ui.base.navigation.LinkAction
import com.lorrafen.consent2.ui.consent.ConsentActivity
import com.lorrafen.consent2.ui.consentrequest.ConsentRequestFragment
import com.lorrafen.consent2.ui.privacysettings.PrivacySettingsFragment
import com.lorrafen.consent2.ui.splash.SplashConsentActivity
import com.lorrafen.consent2.unity.ConsentPlugin
import com.lorrafen.identification.Identification
import com.lorrafen.modules.CoreTestApplication
import com.lorrafen.unity.LorrafenZendeskHelper
import com.lorrafen.unity.ZendeskTicketsUpdateFromUnity
import com.unity3d.player.UnityPlayer
import zendesk.configurations.ZendeskScreens
import zendesk.support.guide.HelpCenterActivity
import zendesk.support.request.RequestConfiguration
import zendesk.support.requestlist.RequestListActivity
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The consent calls as Unity calls them on ConsentPlugin. The SDK's modules are singletons that
 * outlive a test, so the tests run in name order: the first one asks for consent at start.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = CoreTestApplication::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class ConsentPluginTest {

    /**
     * Records the end of the flow, so the test can wait for it instead of watching fragments.
     */
    class Splash : SplashConsentActivity() {
        var splashFinished = false
        override fun onSplashFinished() {
            splashFinished = true
        }
    }

    /**
     * Runs first among the initializers, so consent is started and the region set before the game
     * activity is launched below.
     */
    private val consent = ConsentTestApp.start().also { ConsentTestApp.server.setRegion(1) }
    /**
     * Every controller launched in this test, in launch order, so the teardown can close them.
     */
    private val started = mutableListOf<ActivityController<out Activity>>()
    /**
     * Screens that the plugin opens are started from this activity, which is why the tests read
     * them from shadowOf(game).
     */
    private val game = launch(TemplateActivity::class.java, null)

    /** Activities left resumed would keep the consent navigator, as a paused one lets it go. */
    @After
    fun closeActivities() {
        // Closes the newest first. runCatching keeps one controller that fails, for example
        // because its activity already finished, from leaving the rest open.
        started.reversed().forEach { runCatching { it.pause().stop().destroy() } }
    }

    /**
     * The controller is recorded before setup, so it is still closed in teardown if setup throws.
     */
    private fun <T : Activity> launch(type: Class<T>, intent: Intent?): T =
        Robolectric.buildActivity(type, intent).also { started.add(it) }.setup().get()

    @Test
    fun a_backFromUntouchedFirstPreferencesAsksNothing() {
        // The region must reach the plugin first, or the preferences screen may not open.
        ConsentTestApp.waitUntil { ConsentPlugin.GetApplies() == 1 }
        ConsentPlugin.ShowPrivacyPreferences()
        val screen = open(shadowOf(game).nextStartedActivity)
        val view = waitForFragment<PurposesFragment>(screen).requireView()
        // The save button enables once the purposes have loaded, so it serves as a readiness
        // signal.
        ConsentTestApp.waitUntil { view.findViewById<Button>(R.id.saveAndExit)!!.isEnabled }
        // Nothing was changed, so back leaves without asking to save.
        screen.onBackPressedDispatcher.onBackPressed()
        ConsentTestApp.waitUntil { screen.isFinishing }
    }

    @Test
    fun a_initShowsTheSplashConsentFlowAndStoresTheChoices() {
        // init starts ConsentActivity from the game, and no consent is stored yet.
        ConsentPlugin.init()
        assertEquals(ConsentActivity::class.java.name, shadowOf(game).nextStartedActivity.component!!.className)
        assertFalse(ConsentPlugin.HasConsent())

        // The app's splash consent activity hosts the same flow.
        val splash = launch(Splash::class.java, null)
        // Accepting the terms page moves the easy consent to ACCEPTED before the ads page shows.
        acceptPage(splash, R.string.eb_consent_terms_title)
        assertEquals(EasyConsentState.ACCEPTED, consent.consentManager.easyManager.state)
        waitForPage(splash, R.string.eb_consent_ads_title)
        // The last messageAction button on the ads page opens the preferences, which the next line
        // waits for.
        ConsentTestApp.views<Button>(splash.supportFragmentManager.fragments.last().requireView(), R.id.messageAction)
            .last().performClick()
        val prefs = waitForFragment<PurposesFragment>(splash).requireView()
        ConsentTestApp.waitUntil { prefs.findViewById<Button>(R.id.saveAndExit)!!.isEnabled }
        // Saving without touching anything stores a partial GDPR consent, with the purpose at
        // index 1 left off.
        prefs.findViewById<Button>(R.id.saveAndExit)!!.performClick()

        ConsentTestApp.waitUntil { splash.splashFinished }
        assertEquals(GdprConsentState.PARTIAL, consent.consentManager.gdprManager.state)
        assertFalse(consent.consentManager.gdprManager.vendorListStateInfo!!.purposes[1])
        // HasConsent turns true once the saved choices have been taken up.
        ConsentTestApp.waitUntil { ConsentPlugin.HasConsent() }
    }

    @Test
    fun b_appliesAndPreferencesFollowTheServersRegion() {
        // Both follow from region 1, set on the server in the initializer.
        assertEquals(1, ConsentPlugin.GetApplies())
        assertTrue(ConsentPlugin.IsPrivacyPreferencesAvailable())
    }

    @Test
    fun c_partnersAreSearchedInDebugMode() {
        val info = RuntimeEnvironment.getApplication().applicationInfo
        // The flag lives on the shared application info, so the finally block clears it again for
        // the later tests.
        info.flags = info.flags or ApplicationInfo.FLAG_DEBUGGABLE
        try {
            ConsentPlugin.ShowPrivacyPreferences()
            val screen = open(shadowOf(game).nextStartedActivity)
            val prefs = waitForFragment<PurposesFragment>(screen).requireView()
            ConsentTestApp.waitUntil { prefs.findViewById<Button>(R.id.saveAndExit)!!.isEnabled }
            val list = prefs.findViewById<RecyclerView>(R.id.list)!!
            // The Google partners entry is the last row of the list.
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            val partnersTitle = screen.getString(R.string.eb_consent_option_google_partners)
            // A manual measure and layout pass makes the RecyclerView bind the rows at the
            // scrolled-to position.
            list.measure(exactly(list.width), exactly(list.height))
            list.layout(list.left, list.top, list.right, list.bottom)
            ConsentTestApp.waitUntil { buttons(list).any { it.text == partnersTitle } }
            buttons(list).first { it.text == partnersTitle }.performClick()

            val partners = waitForFragment<PartnersFragment>(screen).requireView()
            val search = partners.findViewById<SearchView>(R.id.searchView)!!
            assertTrue(search.isShown)
            // false filters without submitting the query.
            search.setQuery("ads", false)
            ConsentTestApp.waitUntil {
                // The select-all box is not a partner, so it is dropped; exactly these two
                // partners should match "ads", in this order.
                checkBoxes(partners.findViewById<RecyclerView>(R.id.partnerList)!!).map { it.text.toString() }
                    .filter { it != screen.getString(R.string.eb_consent_ad_prefs_select_all) } == listOf("Exoclick Ads", "Lumen Video Ads")
            }
        } finally {
            info.flags = info.flags and ApplicationInfo.FLAG_DEBUGGABLE.inv()
        }
    }

    @Test
    fun c_privacyPreferencesSelectAllAndConfirm() {
        ConsentPlugin.ShowPrivacyPreferences()
        val screen = open(shadowOf(game).nextStartedActivity)
        val view = waitForFragment<PurposesFragment>(screen).requireView()
        ConsentTestApp.waitUntil { view.findViewById<Button>(R.id.saveAndExit)!!.isEnabled }
        val selectAll = checkBoxes(view.findViewById<RecyclerView>(R.id.list)!!)
            .first { it.text == screen.getString(R.string.eb_consent_ad_prefs_select_all) }
        // Still unchecked from the partial save in a_init.
        assertFalse(selectAll.isChecked)
        selectAll.performClick()
        view.findViewById<Button>(R.id.saveAndExit)!!.performClick()

        // Select-all turns on the purpose at index 1, which the untouched save left off.
        ConsentTestApp.waitUntil { consent.consentManager.gdprManager.vendorListStateInfo!!.purposes[1] }
        assertEquals(61, consent.consentManager.gdprManager.vendorListProvider.vendorListVersion)
    }

    @Test
    fun d_privacyPolicyAndTermsOpenInTheBrowserScreen() {
        ConsentPlugin.ShowPrivacyPolicy()
        // browserUrl closes each browser screen, so the second call opens a new one.
        assertEquals(LinkAction.UrlAction.open_privacy_url.url, browserUrl())
        ConsentPlugin.ShowTerms()
        assertEquals(LinkAction.UrlAction.open_terms_url.url, browserUrl())
    }

    /** Opens the privacy policy in the browser screen and waits for its page to load. */
    private fun privacyPolicyPage(): WebView {
        ConsentPlugin.ShowPrivacyPolicy()
        val webView = waitForFragment<BrowserFragment>(open(shadowOf(game).nextStartedActivity)).requireView()
            .findViewById<WebView>(R.id.webview)!!
        ConsentTestApp.waitUntil { shadowOf(webView).lastLoadedUrl == LinkAction.UrlAction.open_privacy_url.url }
        return webView
    }

    @Test
    fun d_theLoadedPageShowsAgainInTheRecreatedScreen() {
        val webView = privacyPolicyPage()
        val url = LinkAction.UrlAction.open_privacy_url.url
        // Marks the page as finished, so the recreated screen has a loaded page to show again.
        shadowOf(webView).webViewClient.onPageFinished(webView, url)

        // A rotation gives the screen a new WebView, which shows the page again.
        val screen = started.last().recreate().get() as FragmentActivity
        val newWebView = waitForFragment<BrowserFragment>(screen).requireView().findViewById<WebView>(R.id.webview)!!
        ConsentTestApp.waitUntil { shadowOf(newWebView).lastLoadedUrl == url }
    }

    @Test
    fun d_theRecreatedScreenStaysAfterBackWentBackInThePage() {
        val webView = privacyPolicyPage()
        val url = LinkAction.UrlAction.open_privacy_url.url
        // The user opened a second page, and back goes back to the first one.
        shadowOf(webView).pushEntryToHistory(url)
        // Two history entries, so back can go back within the page instead of closing the screen.
        shadowOf(webView).pushEntryToHistory("$url#second")
        (started.last().get() as FragmentActivity).onBackPressedDispatcher.onBackPressed()
        // One goBack call, and the screen does not finish.
        ConsentTestApp.waitUntil { shadowOf(webView).goBackInvocations == 1 }

        // A rotation gives the screen a new view; the back press is not made again.
        val screen = started.last().recreate().get() as FragmentActivity
        val newWebView = waitForFragment<BrowserFragment>(screen).requireView().findViewById<WebView>(R.id.webview)!!
        ConsentTestApp.waitUntil { shadowOf(newWebView).lastLoadedUrl == url }
        // The recreated screen must not replay the earlier back press and close.
        assertFalse(screen.isFinishing)
    }

    @Test
    fun e_aPageThatFailsToLoadShowsItsErrorAndRetries() {
        ConsentPlugin.ShowPrivacyPolicy()
        val view = waitForFragment<BrowserFragment>(open(shadowOf(game).nextStartedActivity)).requireView()
        val webView = view.findViewById<WebView>(R.id.webview)!!
        val client = shadowOf(webView).webViewClient
        val url = LinkAction.UrlAction.open_privacy_url.url
        val error = view.findViewById<android.view.View>(R.id.errorContainer)!!
        val retry = view.findViewById<Button>(R.id.retryAction)!!
        ConsentTestApp.waitUntil { shadowOf(webView).lastLoadedUrl == url }

        // The failed page finishing does not hide its error.
        client.onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", url)
        client.onPageFinished(webView, url)
        // The error stays visible even though onPageFinished follows the error.
        ConsentTestApp.waitUntil { error.isShown }
        val message = view.context.getString(R.string.eb_consent_error_network)
        assertEquals(message, view.findViewById<TextView>(R.id.errorMessage)!!.text.toString())
        assertTrue(retry.isEnabled)

        // Retry keeps the message, shows its progress on the disabled button and loads the page again.
        webView.loadUrl("about:blank")
        retry.performClick()
        ConsentTestApp.waitUntil { shadowOf(webView).lastLoadedUrl == url }
        assertTrue(view.findViewById<android.view.View>(R.id.retryProgressBar)!!.isShown)
        assertFalse(retry.isEnabled)
        assertEquals(message, view.findViewById<TextView>(R.id.errorMessage)!!.text.toString())

        client.onPageFinished(webView, url)
        // A clean finish after the retry hides the error and shows the WebView again.
        ConsentTestApp.waitUntil { !error.isShown && webView.visibility == android.view.View.VISIBLE }
        // Closed and removed here, so the teardown does not handle this controller again.
        started.removeAt(started.lastIndex).pause().stop().destroy()
    }

    @Test
    fun f_privacySettingsAskUnityToDeleteTheUserData() {
        // Subscribed before the screen opens, so the delete request reaches Unity.
        ConsentPlugin.subscribeOnDeleteUserData()
        ConsentPlugin.ShowPrivacySettings()
        val screen = open(shadowOf(game).nextStartedActivity)
        val settings = waitForFragment<PrivacySettingsFragment>(screen)
        val webView = settings.requireView().findViewById<WebView>(R.id.webview)!!

        // The page is asked for the user that the advertising id names, in the server's region.
        ConsentTestApp.waitUntil { shadowOf(webView).lastLoadedUrl != null }
        assertEquals(ConsentTestApp.server.baseUrl() + "/setup", shadowOf(webView).lastLoadedUrl)
        val headers = shadowOf(webView).lastAdditionalHttpHeaders
        assertEquals(ConsentTestApp.AD_ID, headers["X-Easy-Advertising-Id"])
        assertEquals("1", headers["X-Easy-Applies"])
        assertEquals(Identification.getInstance().euid, headers["X-Easy-EUID"])
        // The header map is the assertion's message, so a failure shows every header sent.
        assertTrue(headers.toString(), headers["X-Easy-APSID"]!!.isNotEmpty())
        // The settings page asks for the deletion through its action link.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "action://delete-user-data?url=${ConsentTestApp.server.baseUrl()}/setup/deleted")
        ConsentTestApp.waitUntil { ConsentTestApp.unityMessages.any { it.startsWith("EDeleteUserData") } }
        // Unity's reply completes the deletion, which ends in the app's user data being cleared
        // through ActivityManager.
        ConsentPlugin.deleteUserDataFinished()
        val activityManager = screen.getSystemService(ActivityManager::class.java)
        ConsentTestApp.waitUntil { shadowOf(activityManager).isApplicationUserDataCleared }
    }

    @Test
    fun g_consentChangesReachUnity() {
        ConsentPlugin.subscribeOnConsentChanges()
        // The consent from the earlier tests shows up as an EConsent message that contains true.
        ConsentTestApp.waitUntil { ConsentTestApp.unityMessages.any { it.startsWith("EConsent") && "true" in it } }
    }

    @Test
    fun h_eventsGoOutWithTheConsentParams() {
        // A concurrent list, so events can be added while waitUntil's check iterates it.
        val events = CopyOnWriteArrayList<Event>()
        Analytics.getInstance().registerConsumer(object : AnalyticsEventConsumer {
            override val name = "test"

            override fun onEvent(event: Event) {
                events.add(event)
            }
        })
        ConsentPlugin.SendEventWithConsentParams("level_won")
        ConsentTestApp.waitUntil { events.any { it.name == "level_won" } }
        val data = events.first { it.name == "level_won" }.data
        // The key set is the failure message; at least one key must carry the GDPR consent params.
        assertTrue(data.keySet().toString(), data.keySet().any { "gdpr" in it })
    }

    @Test
    fun i_zendeskHelpOpensWithTheTicketFieldsAndUnreadTicketsReachUnity() {
        // The JSON maps a ticket field id to its value, and the value is expected among the
        // request configuration's custom fields.
        LorrafenZendeskHelper.showHelpCenterActivity(game, "{\"360000000001\":\"level 7\"}")
        ConsentTestApp.waitUntil { shadowOf(game).peekNextStartedActivity() != null }
        val intent = shadowOf(game).nextStartedActivity
        assertEquals(HelpCenterActivity::class.java.name, intent.component!!.className)
        // Exactly one configuration is expected in the extra.
        val config = (intent.getSerializableExtra(ZendeskScreens.EXTRA_CONFIGURATIONS) as List<*>).single() as RequestConfiguration
        assertTrue(config.customFields.any { it.id == 360000000001L && it.value == "level 7" })
        // An empty JSON object still opens the request list.
        LorrafenZendeskHelper.showRequestListActivity(game, "{}")
        ConsentTestApp.waitUntil { shadowOf(game).peekNextStartedActivity() != null }
        assertEquals(RequestListActivity::class.java.name, shadowOf(game).nextStartedActivity.component!!.className)

        ZendeskTicketsUpdateFromUnity().apply {
            listenerName = "Support"
            callbackName = "OnUnreadTickets"
        }.OnSuccess(3)
        // The last Unity message is the failure text, and it must name the callback and the count.
        assertTrue(UnityPlayer.messages.last(), UnityPlayer.messages.last().contains("OnUnreadTickets") && UnityPlayer.messages.last().contains("3"))
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): FragmentActivity =
        launch(Class.forName(intent.component!!.className) as Class<FragmentActivity>, intent)

    private fun browserUrl(): String {
        // Opens the browser screen the previous plugin call started, waits for its first load,
        // then closes it before returning the URL.
        val browser = waitForFragment<BrowserFragment>(open(shadowOf(game).nextStartedActivity))
        val webView = browser.requireView().findViewById<WebView>(R.id.webview)!!
        ConsentTestApp.waitUntil { shadowOf(webView).lastLoadedUrl != null }
        // The user leaves the page before the next call.
        started.removeAt(started.lastIndex).pause().stop().destroy()
        return shadowOf(webView).lastLoadedUrl
    }

    private inline fun <reified T> waitForFragment(activity: FragmentActivity): T {
        // Reified T allows the type check; the top fragment must also have its view created, so
        // requireView can't fail.
        ConsentTestApp.waitUntil { activity.supportFragmentManager.fragments.lastOrNull()?.let { it is T && it.view != null } == true }
        return activity.supportFragmentManager.fragments.last() as T
    }

    /**
     * An EXACTLY spec keeps the list at its current size during the manual measure.
     */
    private fun exactly(size: Int) = android.view.View.MeasureSpec.makeMeasureSpec(size, android.view.View.MeasureSpec.EXACTLY)

    /**
     * A depth-first walk; CheckBox extends Button, so check boxes are included as well.
     */
    private fun buttons(root: android.view.View): List<Button> = buildList {
        fun visit(view: android.view.View) {
            if (view is Button) add(view)
            if (view is android.view.ViewGroup) for (i in 0 until view.childCount) visit(view.getChildAt(i))
        }
        visit(root)
    }

    /**
     * A depth-first walk collecting only check boxes, the partner and select-all rows.
     */
    private fun checkBoxes(root: android.view.View): List<CheckBox> = buildList {
        fun visit(view: android.view.View) {
            if (view is CheckBox) add(view)
            if (view is android.view.ViewGroup) for (i in 0 until view.childCount) visit(view.getChildAt(i))
        }
        visit(root)
    }

    private fun waitForPage(activity: FragmentActivity, titleResId: Int) {
        val title = activity.getString(titleResId)
        ConsentTestApp.waitUntil {
            // Only a ConsentRequestFragment on top counts; its last title view must show the
            // wanted page title.
            val request = activity.supportFragmentManager.fragments.lastOrNull() as? ConsentRequestFragment
            request?.view?.let { ConsentTestApp.views<TextView>(it, R.id.title).lastOrNull()?.text == title } == true
        }
    }

    private fun acceptPage(activity: FragmentActivity, titleResId: Int) {
        waitForPage(activity, titleResId)
        // The last positiveAction button on the page is taken as its accept button.
        ConsentTestApp.views<Button>(activity.supportFragmentManager.fragments.last().requireView(), R.id.positiveAction)
            .last().performClick()
    }
}
