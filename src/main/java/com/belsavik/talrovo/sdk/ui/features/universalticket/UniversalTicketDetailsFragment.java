/*
 * Builds the details page once per `onCreateView` from the activity's current display bundle. It
 * adds a vertical list of "label: value" text rows to the frosted scroll view. The hosting
 * activity must be `UniversalTicketActivity`, because of the cast. The back button pops the
 * activity's back stack, and the terms button opens the regulations through `showRegulations`.
 * With no bundle, only the buttons are shown.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.belsavik.talrovo.sdk.R;
import com.belsavik.talrovo.sdk.databinding.FragmentUniversalTicketDetailsBinding;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketDisplayBundle;
import com.belsavik.talrovo.sdk.models.ticket.ActivationSummary;
import com.belsavik.talrovo.sdk.models.ticket.TicketDetails;

import java.text.DateFormat;
import java.util.Date;

/**
 * Shows the details of the universal ticket screen's ticket: its id, when it was bought, its validity, its price
 * (unless hidden) and its activations; the regulations are one press away.
 */
public class UniversalTicketDetailsFragment extends Fragment {

    /**
     * One formatter per fragment, with medium date and short time in the default locale, shared by
     * every date row.
     */
    @NonNull
    private final DateFormat dateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        // The cast throws `ClassCastException` if the fragment is hosted by another activity.
        final UniversalTicketActivity activity = (UniversalTicketActivity) requireActivity();
        final FragmentUniversalTicketDetailsBinding binding =
                FragmentUniversalTicketDetailsBinding.inflate(inflater, container, false);
        // Pops this page's back stack entry, which `showOnTop` added, returning to the page below
        // it.
        binding.backButton.setOnClickListener(view -> activity.getSupportFragmentManager().popBackStack());
        binding.termsButton.setOnClickListener(view -> activity.showRegulations());

        final TicketDisplayBundle bundle = activity.getTicketDisplayBundle();
        final LinearLayout detailsLayout = new LinearLayout(requireContext());
        detailsLayout.setOrientation(LinearLayout.VERTICAL);
        if (bundle != null) {
            final TicketDetails details = bundle.getTicketDetails();
            // The regulations button is hidden when the ticket has no regulations.
            binding.termsButton.setVisibility(details.getRegulations() != null ? View.VISIBLE : View.GONE);
            addLine(detailsLayout, R.string.com_belsavik_talrovo_sdk_universal_ticket_ticket_id, details.getTicketId());
            addLine(detailsLayout, R.string.com_belsavik_talrovo_sdk_ticket_info_purchased,
                    format(details.getPurchasedDate()));
            addLine(detailsLayout, R.string.com_belsavik_talrovo_sdk_universal_ticket_valid_from,
                    format(details.getValidFrom()));
            addLine(detailsLayout, R.string.com_belsavik_talrovo_sdk_ticket_info_valid_until,
                    format(details.getValidTo()));
            // The price row is left out when the display configuration asks to hide the price.
            if (!bundle.getTicketDisplayConfiguration().isHideTicketPrice()) {
                addLine(detailsLayout, R.string.com_belsavik_talrovo_sdk_universal_ticket_price,
                        details.getFormattedPrice());
            }
            final ActivationSummary activationSummary = details.getActivationSummary();
            final Integer maxActivations = activationSummary.getMaxActivations();
            // With 2 activations used and a maximum of 5, the row reads "2 / 5"; with no maximum,
            // it reads "2".
            addLine(detailsLayout, R.string.com_belsavik_talrovo_sdk_universal_ticket_activations,
                    maxActivations != null
                            ? activationSummary.getActivationsUsed() + " / " + maxActivations
                            : String.valueOf(activationSummary.getActivationsUsed()));
        }
        binding.frostedScrollView.addView(detailsLayout);
        return binding.getRoot();
    }

    private void addLine(@NonNull final LinearLayout layout, @StringRes final int labelResId, @NonNull final String value) {
        final TextView textView = new TextView(requireContext());
        // The row text is the localised label, a colon and a space, then the value.
        textView.setText(getString(labelResId) + ": " + value);
        layout.addView(textView);
    }

    @NonNull
    private String format(@NonNull final Date date) {
        return dateTimeFormat.format(date);
    }
}
