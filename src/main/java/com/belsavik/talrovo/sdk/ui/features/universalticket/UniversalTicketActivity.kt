/*
 * Hosts the pages of one ticket in `ticketFragmentContainer`. `startActivity` flattens the screen
 * configuration into intent extras and writes only values that are not null. `onCreate` rebuilds
 * the internal configuration, reading a missing extra as null. `reload` fetches the display bundle
 * and the summary on a background thread. On the UI thread it stores them, or the error, in
 * read-only properties, which the fragments read in `onCreateView`, and then shows the main page
 * or the error page. `show` clears the back stack before it replaces the page, while `showOnTop`
 * pushes a page; a `show` that arrives after state is saved waits for `onPostResume`.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk
import com.belsavik.talrovo.sdk.R
import com.belsavik.talrovo.sdk.databinding.FragmentUniversalTicketBinding
import com.belsavik.talrovo.sdk.error.Error
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketDisplayBundle
import com.belsavik.talrovo.sdk.internal.models.ticket.UniversalTicketScreenConfigurationInternal
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketDisplayBundleJob
import com.belsavik.talrovo.sdk.models.wallet.TicketSummary
import com.belsavik.talrovo.sdk.ui.UiElements

/**
 * The SDK's universal ticket screen: it shows one ticket of the wallet (its name, state, face, and its barcode or
 * visual validation while active), its details and regulations, and the host app's actions for it.
 */
class UniversalTicketActivity : AppCompatActivity() {

    /**
     * Set in `onCreate` before any fragment is created, so fragments can read `sdk` and `ticketId`
     * without a check.
     */
    lateinit var sdk: AndroidTalroVoSdk
        private set
    lateinit var ticketId: String
        private set

    /** The ticket as last loaded; null while loading or after a failure. */
    var ticketDisplayBundle: TicketDisplayBundle? = null
        private set

    /** The summary of the ticket as last loaded, handed to the host app's actions. */
    var ticketSummary: TicketSummary? = null
        private set

    /** Why the ticket could not be loaded, if it could not. */
    var loadError: Error? = null
        private set

    /**
     * Built once per `onCreate` from the extras and passed to every display-bundle load.
     */
    private lateinit var screenConfiguration: UniversalTicketScreenConfigurationInternal

    /** A screen that finished loading while the state was saved, to be shown once resumed. */
    private var pendingFragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // `!!` throws if the extras are missing, so this screen must be opened through
        // `startActivity`.
        sdk = AndroidTalroVoSdk.getInstance(intent.getStringExtra(KEY_SDK_IDENTIFIER)!!)
        ticketId = intent.getStringExtra(KEY_TICKET_ID)!!
        // The corner radius is not carried in the intent and is always `UNSET_CORNER_RADIUS`. The
        // hide-price flag becomes null when its extra is absent, which keeps "not set" apart from
        // false.
        screenConfiguration = UniversalTicketScreenConfigurationInternal(
            intent.getNullableIntExtra(KEY_ACTIVATE_TICKET_BUTTON_BACKGROUND_COLOUR),
            UniversalTicketScreenConfiguration.UNSET_CORNER_RADIUS,
            intent.getNullableIntExtra(KEY_FULL_SCREEN_BACKGROUND_COLOUR),
            intent.getNullableIntExtra(KEY_NAVIGATION_BUTTONS_TINT_COLOUR),
            intent.getNullableIntExtra(KEY_DISMISS_BUTTON_TINT_COLOUR),
            if (intent.hasExtra(KEY_HIDE_TICKET_PRICE)) intent.getBooleanExtra(KEY_HIDE_TICKET_PRICE, false) else null
        )
        setContentView(FragmentUniversalTicketBinding.inflate(layoutInflater).root)
        // Runs on every creation, recreation included, so the ticket is always loaded fresh.
        reload()
    }

    override fun onPostResume() {
        super.onPostResume()
        // Shows the page that `show` had to defer. Each deferral overwrites `pendingFragment`, so
        // only the latest page is shown.
        pendingFragment?.let {
            pendingFragment = null
            show(it)
        }
    }

    /**
     * Loads the ticket again, then shows it, or the error that stopped it.
     */
    fun reload() {
        // The job is looked up on the UI thread, before the background thread starts.
        val getTicketDisplayBundleJob = UiElements.of(sdk).get(GetTicketDisplayBundleJob::class.java)
        Thread {
            // Both loads run one after the other on the background thread, and the UI is updated
            // only after both have finished.
            val bundleResult = getTicketDisplayBundleJob.getTicketDisplayBundle(ticketId, true, screenConfiguration)
            val summaryResult = sdk.ticketUseCases.getTicketSummary(ticketId)
            runOnUiThread {
                // When the activity is finishing or destroyed, the results are dropped and no
                // fragment transaction is attempted.
                if (isFinishing || isDestroyed) {
                    return@runOnUiThread
                }
                // Only a failed bundle leads to the error page; it also clears the ticket and the
                // summary, so no page shows stale data. A failed summary alone only makes
                // `ticketSummary` null, and the main page then hides its actions button.
                if (bundleResult.hasFailed()) {
                    ticketDisplayBundle = null
                    ticketSummary = null
                    loadError = bundleResult.failure
                    // The properties are set before `show`, because `commitNow` creates the
                    // fragment's view at once and `onCreateView` reads them.
                    show(UniversalTicketErrorFragment())
                } else {
                    ticketDisplayBundle = bundleResult.success
                    ticketSummary = if (summaryResult.hasFailed()) null else summaryResult.response
                    loadError = null
                    show(UniversalTicketMainFragment())
                }
            }
        }.start()
    }

    /** Shows the details of the ticket. */
    fun showDetails() = showOnTop(UniversalTicketDetailsFragment())

    /** Shows the regulations of the ticket. */
    fun showRegulations() = showOnTop(UniversalTicketRegulationsFragment())

    private fun show(fragment: Fragment) {
        // After state is saved, a fragment transaction would throw `IllegalStateException`, so the
        // page is kept and shown from `onPostResume` instead.
        if (supportFragmentManager.isStateSaved) {
            pendingFragment = fragment
            return
        }
        pendingFragment = null
        // Popping everything inclusive of a null name removes any details or regulations pages, so
        // the new main or error page is never left under stale ones.
        supportFragmentManager.popBackStackImmediate(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
        // `commitNow` runs the transaction synchronously. `commitNow` cannot be combined with
        // `addToBackStack`, which is why `show` uses no back stack entry.
        supportFragmentManager.beginTransaction()
            .replace(R.id.ticketFragmentContainer, fragment)
            .commitNow()
    }

    /**
     * Adds a back stack entry, so Back, or the details page's back button, returns to the page
     * below. The four animations apply, in order, to the enter, exit, pop-enter and pop-exit of
     * the transaction.
     */
    private fun showOnTop(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.animate_sub_navigation_enter_in,
                R.anim.animate_sub_navigation_static,
                R.anim.animate_sub_navigation_static,
                R.anim.animate_sub_navigation_exit_out
            )
            .replace(R.id.ticketFragmentContainer, fragment)
            .addToBackStack(null)
            .commit()
    }

    /**
     * The default 0 is never returned, because `hasExtra` is checked first; this keeps an absent
     * colour apart from a colour whose value is 0.
     */
    private fun Intent.getNullableIntExtra(key: String): Int? =
        if (hasExtra(key)) getIntExtra(key, 0) else null

    companion object {
        private const val KEY_SDK_IDENTIFIER = "KEY_SDK_IDENTIFIER"
        private const val KEY_TICKET_ID = "KEY_TICKET_ID"
        private const val KEY_ACTIVATE_TICKET_BUTTON_BACKGROUND_COLOUR = "KEY_ACTIVATE_TICKET_BUTTON_BACKGROUND_COLOUR"
        private const val KEY_FULL_SCREEN_BACKGROUND_COLOUR = "KEY_FULL_SCREEN_BACKGROUND_COLOUR"
        private const val KEY_NAVIGATION_BUTTONS_TINT_COLOUR = "KEY_NAVIGATION_BUTTONS_TINT_COLOUR"
        private const val KEY_DISMISS_BUTTON_TINT_COLOUR = "KEY_DISMISS_BUTTON_TINT_COLOUR"
        private const val KEY_HIDE_TICKET_PRICE = "KEY_HIDE_TICKET_PRICE"

        /**
         * Opens the universal ticket screen for a ticket of the wallet.
         */
        fun startActivity(
            sdk: AndroidTalroVoSdk,
            activity: Activity,
            ticketId: String,
            screenConfiguration: UniversalTicketScreenConfiguration
        ) {
            // Each nullable field below is written only when set, which `getNullableIntExtra` and
            // the hide-price check in `onCreate` turn back into null.
            val configuration = screenConfiguration.toInternal()
            val intent = Intent(activity, UniversalTicketActivity::class.java)
                .putExtra(KEY_SDK_IDENTIFIER, sdk.identifier)
                .putExtra(KEY_TICKET_ID, ticketId)
            configuration.activateTicketButtonBackgroundColour?.let {
                intent.putExtra(KEY_ACTIVATE_TICKET_BUTTON_BACKGROUND_COLOUR, it)
            }
            configuration.fullScreenBackgroundColour?.let { intent.putExtra(KEY_FULL_SCREEN_BACKGROUND_COLOUR, it) }
            configuration.navigationButtonsTintColour?.let { intent.putExtra(KEY_NAVIGATION_BUTTONS_TINT_COLOUR, it) }
            configuration.dismissButtonTintColour?.let { intent.putExtra(KEY_DISMISS_BUTTON_TINT_COLOUR, it) }
            // A hide-price value of false is written explicitly, so it arrives as false rather
            // than null.
            configuration.hideTicketPrice?.let { intent.putExtra(KEY_HIDE_TICKET_PRICE, it) }
            activity.startActivity(intent)
        }
    }
}
