/*
 * Builds its whole view tree in code: a coloured navigation bar, two tab buttons of equal width,
 * and a scrolling vertical content area. `onCreate` loads the ticket details on a background
 * thread and posts the result back to the UI thread. `showSelectedTab` is the single redraw point:
 * it restyles both tabs and rebuilds all content from `ticketDetails` and `tripTabSelected`. A tab
 * click only flips the flag and redraws, with no new load. Until the details arrive, or if the
 * load fails, the content area stays empty.
 */
package com.belsavik.talrovo.sdk.ui.features.ticket_info;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.R;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.databinding.FragmentPaymentCardInfoBinding;
import com.belsavik.talrovo.sdk.databinding.FragmentPurchaseBinding;
import com.belsavik.talrovo.sdk.databinding.FragmentTicketIdBinding;
import com.belsavik.talrovo.sdk.databinding.FragmentTripBinding;
import com.belsavik.talrovo.sdk.databinding.FragmentValidityBinding;
import com.belsavik.talrovo.sdk.models.ticket.PaymentCardInfo;
import com.belsavik.talrovo.sdk.models.ticket.TicketDetails;
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket_info.TicketInfoScreenConfiguration;

import java.text.DateFormat;

/**
 * Shows the information of a ticket under two tabs: the trip with the ticket's validity, and the purchase with the
 * payment cards and the ticket's id.
 */
public class TicketInfoActivity extends AppCompatActivity {

    /**
     * Intent extra keys, written by `startActivity` and read back in `onCreate`.
     */
    private static final String KEY_SDK_IDENTIFIER = "KEY_SDK_IDENTIFIER";
    private static final String KEY_TICKET_ID = "KEY_TICKET_ID";

    /**
     * Holds the colour strings that `Color.parseColor` reads for the navigation bar and the tabs.
     * `parseColor` throws `IllegalArgumentException` for a string it cannot parse.
     */
    private TicketInfoScreenConfiguration configuration;
    private LinearLayout contentLayout;
    private Button tripTab;
    private Button purchaseTab;
    /**
     * Null until the background load succeeds. It is assigned inside `runOnUiThread`, so it is
     * only read and written on the UI thread.
     */
    private TicketDetails ticketDetails;
    /**
     * Which tab's content `showSelectedTab` builds; the trip tab is shown first.
     */
    private boolean tripTabSelected = true;

    public static void startActivity(@NonNull final AndroidTalroVoSdk talrovoSdk,
                                     @NonNull final Context context,
                                     @NonNull final String ticketId) {
        final Intent intent = new Intent(context, TicketInfoActivity.class);
        intent.putExtra(KEY_SDK_IDENTIFIER, talrovoSdk.getIdentifier());
        intent.putExtra(KEY_TICKET_ID, ticketId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK instance is found again by the identifier that `startActivity` put into the
        // intent.
        final AndroidTalroVoSdk sdk = AndroidTalroVoSdk.getInstance(getIntent().getStringExtra(KEY_SDK_IDENTIFIER));
        final String ticketId = getIntent().getStringExtra(KEY_TICKET_ID);
        configuration = sdk.getUiConfiguration().getTicketInfoScreenConfiguration();

        final LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        final TextView navigationBar = new TextView(this);
        navigationBar.setText(R.string.com_belsavik_talrovo_sdk_ticket_info_title);
        navigationBar.setGravity(Gravity.CENTER);
        navigationBar.setBackgroundColor(Color.parseColor(configuration.getNavigationBarBackgroundColour()));
        navigationBar.setTextColor(Color.parseColor(configuration.getNavigationBarTintColour()));
        rootLayout.addView(navigationBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        final LinearLayout tabsLayout = new LinearLayout(this);
        // The boolean tells each button which tab it selects. The buttons stay unstyled until the
        // first call to `showSelectedTab`, which comes after a load or a tab click.
        tripTab = createTab(R.string.com_belsavik_talrovo_sdk_ticket_info_trip_tab, true);
        purchaseTab = createTab(R.string.com_belsavik_talrovo_sdk_ticket_info_purchase_tab, false);
        // A width of 0 with weight 1 on each button splits the row into two equal halves.
        tabsLayout.addView(tripTab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        tabsLayout.addView(purchaseTab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        rootLayout.addView(tabsLayout);

        final ScrollView scrollView = new ScrollView(this);
        contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(contentLayout);
        // A height of 0 with weight 1 lets the scroll view fill the height left below the bar and
        // the tabs.
        rootLayout.addView(scrollView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(rootLayout);

        // The load runs off the main thread. Its result is applied through `runOnUiThread`, so
        // views and `ticketDetails` are only touched on the UI thread. A failed result changes
        // nothing on screen.
        new Thread(() -> {
            final UseCaseResult<TicketDetails> result = sdk.getTicketUseCases().getTicketDetails(ticketId);
            runOnUiThread(() -> {
                if (!result.hasFailed()) {
                    ticketDetails = result.getResponse();
                    showSelectedTab();
                }
            });
        }).start();
    }

    @NonNull
    private Button createTab(final int titleResId, final boolean trip) {
        final Button tab = new Button(this);
        tab.setText(titleResId);
        tab.setOnClickListener(view -> {
            tripTabSelected = trip;
            showSelectedTab();
        });
        return tab;
    }

    private void showSelectedTab() {
        styleTab(tripTab, tripTabSelected);
        styleTab(purchaseTab, !tripTabSelected);
        // Clearing first keeps repeated redraws from stacking copies of the same rows.
        contentLayout.removeAllViews();
        // Before the details exist, only the tab colours change.
        if (ticketDetails == null) {
            return;
        }
        // The trip tab shows the trip and validity rows; the purchase tab shows the purchase date,
        // one row per payment card, then the ticket id.
        if (tripTabSelected) {
            showTrip();
            showValidity();
        } else {
            showPurchase();
            showPaymentCards();
            showTicketId();
        }
    }

    private void styleTab(@NonNull final Button tab, final boolean active) {
        tab.setBackgroundColor(Color.parseColor(active
                ? configuration.getActiveTabBackgroundColour()
                : configuration.getInactiveTabBackgroundColour()));
        tab.setTextColor(Color.parseColor(active
                ? configuration.getActiveTabTextColour()
                : configuration.getInactiveTabTextColour()));
    }

    private void showTrip() {
        // Inflating with attachToRoot false gives the row layout params for `contentLayout`; the
        // row is added by hand at the end of the method.
        final FragmentTripBinding binding =
                FragmentTripBinding.inflate(LayoutInflater.from(this), contentLayout, false);
        binding.productNameTextView.setText(ticketDetails.getProductDisplayName());
        binding.productPriceTextView.setText(ticketDetails.getFormattedPrice());
        // A missing origin or destination hides its whole row instead of showing an empty name.
        if (ticketDetails.getOrigin() != null) {
            binding.originNameTextView.setText(ticketDetails.getOrigin().getName());
        } else {
            binding.originLayout.setVisibility(View.GONE);
        }
        if (ticketDetails.getDestination() != null) {
            binding.destinationNameTextView.setText(ticketDetails.getDestination().getName());
        } else {
            binding.destinationLayout.setVisibility(View.GONE);
        }
        contentLayout.addView(binding.getRoot());
    }

    private void showValidity() {
        final FragmentValidityBinding binding =
                FragmentValidityBinding.inflate(LayoutInflater.from(this), contentLayout, false);
        binding.titleTextView.setText(R.string.com_belsavik_talrovo_sdk_ticket_info_valid_until);
        // The same date is shown twice: as an absolute date (medium date, short time, default
        // locale), and below as a span relative to now, such as "in 2 hours" or "2 hours ago".
        binding.expiryDateTextView.setText(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
                .format(ticketDetails.getExpectedFinalisationDate()));
        binding.expiryTimeLeftTextView.setText(DateUtils.getRelativeTimeSpanString(
                ticketDetails.getExpectedFinalisationDate().getTime()));
        contentLayout.addView(binding.getRoot());
    }

    private void showPurchase() {
        final FragmentPurchaseBinding binding =
                FragmentPurchaseBinding.inflate(LayoutInflater.from(this), contentLayout, false);
        binding.purchaseTitle.setText(R.string.com_belsavik_talrovo_sdk_ticket_info_purchased);
        binding.purchaseDateTextView.setText(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
                .format(ticketDetails.getPurchasedDate()));
        contentLayout.addView(binding.getRoot());
    }

    private void showPaymentCards() {
        // Adds one row per payment card, in list order. An empty list adds no rows, and the ticket
        // id then follows the purchase date directly. Each row reads as the card type, a space,
        // then the masked PAN.
        for (final PaymentCardInfo paymentCardInfo : ticketDetails.getPaymentDetails()) {
            final FragmentPaymentCardInfoBinding binding =
                    FragmentPaymentCardInfoBinding.inflate(LayoutInflater.from(this), contentLayout, false);
            binding.cardInfoTextView.setText(
                    paymentCardInfo.getPaymentCardType() + " " + paymentCardInfo.getMaskedPan());
            contentLayout.addView(binding.getRoot());
        }
    }

    private void showTicketId() {
        final FragmentTicketIdBinding binding =
                FragmentTicketIdBinding.inflate(LayoutInflater.from(this), contentLayout, false);
        binding.ticketIdTextView.setText(ticketDetails.getTicketId());
        contentLayout.addView(binding.getRoot());
    }
}
