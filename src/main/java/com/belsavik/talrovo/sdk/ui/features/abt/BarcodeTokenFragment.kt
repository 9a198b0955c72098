/*
 * Shows an Aztec barcode from the account's barcode generator. A child BarcodeFragment draws the
 * barcode, a BarcodeTokenPresenter built from the generator supplies the payload and a delay, and
 * a repeating task refreshes the barcode every two seconds while the fragment is resumed.
 * updateBarcodeGenerator fetches the generator on the IO dispatcher and rebuilds the presenter on
 * Main. It runs once when the view is created and again whenever a barcode token update, logout,
 * blocked or session expired event arrives. The event subscriptions made in onViewCreated are
 * cancelled in onDestroyView.
 */
package com.belsavik.talrovo.sdk.ui.features.abt

import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.belsavik.talrovo.sdk.AndroidTalroVoSdk
import com.belsavik.talrovo.sdk.R
import com.belsavik.talrovo.sdk.exception.MissingSDKException
import com.belsavik.talrovo.sdk.platform.events.BarcodeTokenUpdatedEvent
import com.belsavik.talrovo.sdk.platform.events.BlockedEvent
import com.belsavik.talrovo.sdk.platform.events.LogoutEvent
import com.belsavik.talrovo.sdk.platform.events.SessionExpiredEvent
import com.belsavik.talrovo.sdk.platform.events.Subscription
import com.belsavik.talrovo.sdk.ui.base.fragments.BaseFragment
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.BarcodeFormat
import com.belsavik.talrovo.sdk.ui.features.barcode.BarcodeFragment
import com.belsavik.talrovo.sdk.ui.features.universalticket.components.RepeatTaskExecutor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BarcodeTokenFragment : BaseFragment() {

    /**
     * Calls updateBarcode every 2 × 1000 ms, and runs only between onResume and onPause.
     */
    private val barcodeRepeatTaskExecutor = RepeatTaskExecutor(
            ::updateBarcode,
            DateUtils.SECOND_IN_MILLIS * 2)

    /**
     * Stays null until a generator has been fetched and is reset to null when a fetch fails, so
     * while it is null updateBarcode does nothing.
     */
    private var presenter: BarcodeTokenPresenter? = null

    private lateinit var barcodeUpdateEventSubscription: Subscription
    private lateinit var logoutEventSubscription: Subscription
    private lateinit var blockedEventSubscription: Subscription
    private lateinit var sessionExpiredEventSubscription: Subscription

    /**
     * Looked up on each access so it reflects a child restored after recreation, and it is null
     * before the child is added.
     */
    private val barcodeFragment: BarcodeFragment?
        get() = childFragmentManager.findFragmentById(R.id.barcodeFragmentContainer) as? BarcodeFragment

    companion object {
        @JvmStatic
        fun newInstance(talroVoSdk: AndroidTalroVoSdk): BarcodeTokenFragment =
            BarcodeTokenFragment().apply {
                arguments = createBundle(talroVoSdk)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A MissingSDKException from the base onCreate is swallowed, so the fragment is still
        // created.
        try {
            super.onCreate(savedInstanceState)
        } catch (e: MissingSDKException) {
            return
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
           return inflater.inflate(R.layout.fragment_barcode_token, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        talrovoSDK?.let {

            // Adds the child only when none exists, so a restored child fragment is reused rather
            // than replaced.
            if (barcodeFragment == null) {
                childFragmentManager.beginTransaction()
                        .replace(R.id.barcodeFragmentContainer, BarcodeFragment.newInstance(it))
                        .commit()
            }

            updateBarcodeGenerator()
            // These lateinit subscriptions are assigned only inside this let, which matches the
            // same talrovoSDK null check that guards their cancellation in onDestroyView.
            barcodeUpdateEventSubscription = it.notificationService.subscribe(
                BarcodeTokenUpdatedEvent::class.java) {
                updateBarcodeGenerator()
            }
            logoutEventSubscription = it.notificationService.subscribe(
                LogoutEvent::class.java) {
                updateBarcodeGenerator()
            }
            blockedEventSubscription = it.notificationService.subscribe(
                BlockedEvent::class.java) {
                updateBarcodeGenerator()
            }
            sessionExpiredEventSubscription = it.notificationService.subscribe(
                SessionExpiredEvent::class.java) {
                updateBarcodeGenerator()
            }

        }
    }

    override fun onResume() {
        super.onResume()
        barcodeRepeatTaskExecutor.startRunning()
    }

    override fun onPause() {
        super.onPause()
        barcodeRepeatTaskExecutor.stopRunning()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        talrovoSDK?.also {
            barcodeUpdateEventSubscription.cancel()
            logoutEventSubscription.cancel()
            blockedEventSubscription.cancel()
            sessionExpiredEventSubscription.cancel()
        }
    }

    private fun updateBarcode() {
        // The payload pair holds the barcode content in first and a delay in second, and both are
        // passed on to the BarcodeFragment.
        presenter?.payload?.also { barcode ->
            val payload = barcode.first
            val delay = barcode.second
            barcodeFragment?.update(payload, BarcodeFormat.AZTEC, delay)
        }
    }

    private fun updateBarcodeGenerator() {
        lifecycleScope.launch(Dispatchers.IO) {
            val barcodeResult = talrovoSDK.accountBasedTicketingUseCases.getAccountBarcodeGenerator()
            withContext(Dispatchers.Main) {
                // On failure, clears the presenter so the repeating task stops updating the
                // barcode, shows an empty barcode with delay 3 and logs the error.
                if (barcodeResult.hasFailed()) {
                    presenter = null
                    barcodeFragment?.update(null, BarcodeFormat.AZTEC, 3)
                    talrovoSDK.errorLogger.logSDKError(barcodeResult.error)
                    return@withContext
                }
                presenter = BarcodeTokenPresenter(barcodeResult.response, talrovoSDK.errorLogger)
                // Shows the new barcode at once rather than waiting for the next two-second tick.
                updateBarcode()
            }
        }
    }

}
