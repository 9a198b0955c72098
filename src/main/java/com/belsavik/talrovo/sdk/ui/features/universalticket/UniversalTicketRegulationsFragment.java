/*
 * Builds the regulations page of the universal ticket screen: it inflates the layout, makes the
 * back button pop the host activity's fragment back stack, and shows the ticket's regulations in a
 * new TextView added to the layout's scroll view. The text is read once from the activity's
 * TicketDisplayBundle when the view is created.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belsavik.talrovo.sdk.databinding.FragmentUniversalTicketRegulationsBinding;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketDisplayBundle;

/**
 * Shows the regulations (terms of use) of the universal ticket screen's ticket.
 */
public class UniversalTicketRegulationsFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        // The cast means only UniversalTicketActivity can host this fragment; any other activity
        // throws ClassCastException here.
        final UniversalTicketActivity activity = (UniversalTicketActivity) requireActivity();
        final FragmentUniversalTicketRegulationsBinding binding =
                FragmentUniversalTicketRegulationsBinding.inflate(inflater, container, false);
        binding.backButton.setOnClickListener(view -> activity.getSupportFragmentManager().popBackStack());

        final TextView regulationsTextView = new TextView(requireContext());
        final TicketDisplayBundle bundle = activity.getTicketDisplayBundle();
        // With no bundle or no regulations, the TextView stays empty but is still added below.
        if (bundle != null && bundle.getTicketDetails().getRegulations() != null) {
            regulationsTextView.setText(bundle.getTicketDetails().getRegulations());
        }
        binding.termsScrollView.addView(regulationsTextView);
        return binding.getRoot();
    }
}
