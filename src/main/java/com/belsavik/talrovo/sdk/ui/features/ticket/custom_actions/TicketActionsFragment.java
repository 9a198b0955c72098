/*
 * Builds a list dialog of the host app's actions for one ticket. `create` puts only the SDK's
 * identifier and the ticket id into the arguments. `onCreateDialog` looks up the SDK instance by
 * that identifier, fetches the ticket summary synchronously while the dialog is being built, and
 * asks the provider for actions only when a provider exists and the summary succeeded. Picking an
 * item hands a context and that summary to the action's listener; Cancel only dismisses.
 */
package com.belsavik.talrovo.sdk.ui.features.ticket.custom_actions;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.R;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.models.wallet.TicketSummary;
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.TicketActionsProvider;
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.UniversalTicketAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the host app's actions for a ticket (from the ticket screen's {@link TicketActionsProvider}); choosing one
 * runs it.
 */
public class TicketActionsFragment extends DialogFragment {

    /**
     * Argument keys shared by `create`, which writes them, and `onCreateDialog`, which reads them
     * back.
     */
    private static final String KEY_SDK_IDENTIFIER = "KEY_SDK_IDENTIFIER";
    private static final String KEY_TICKET_ID = "KEY_TICKET_ID";

    @NonNull
    public static TicketActionsFragment create(@NonNull final AndroidTalroVoSdk talrovoSdk,
                                               @NonNull final String ticketId) {
        final Bundle bundle = new Bundle();
        // Only strings go into the arguments, so the fragment can be rebuilt from them after
        // recreation; the SDK object itself is found again through
        // `AndroidTalroVoSdk.getInstance`.
        bundle.putString(KEY_SDK_IDENTIFIER, talrovoSdk.getIdentifier());
        bundle.putString(KEY_TICKET_ID, ticketId);
        final TicketActionsFragment fragment = new TicketActionsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        final Bundle arguments = requireArguments();
        final AndroidTalroVoSdk sdk = AndroidTalroVoSdk.getInstance(arguments.getString(KEY_SDK_IDENTIFIER));
        final TicketActionsProvider actionsProvider =
                sdk.getUiConfiguration().getTicketScreenConfiguration().getTicketActionsProvider();
        // This runs on the thread that builds the dialog, so the summary lookup completes before
        // any item can be shown.
        final UseCaseResult<TicketSummary> summaryResult =
                sdk.getTicketUseCases().getTicketSummary(arguments.getString(KEY_TICKET_ID));

        final List<UniversalTicketAction> actions = new ArrayList<>();
        // With no provider or a failed summary the list stays empty, and the dialog shows only the
        // Cancel button.
        if (actionsProvider != null && !summaryResult.hasFailed()) {
            actions.addAll(actionsProvider.getActionsForTicket(summaryResult.getResponse()));
        }
        // `titles[i]` comes from `actions.get(i)`, so the `which` index of a click picks the
        // matching action. With actions [A, B], tapping the second row gives which = 1, which runs
        // B.
        final CharSequence[] titles = new CharSequence[actions.size()];
        for (int i = 0; i < actions.size(); i++) {
            titles[i] = actions.get(i).getTitle();
        }

        return new AlertDialog.Builder(requireContext())
                .setItems(titles, (dialog, which) -> actions.get(which)
                        .getOnActionSelectedListener()
                        .onActionSelected(requireContext(), summaryResult.getResponse()))
                .setNegativeButton(R.string.com_belsavik_talrovo_sdk_cancel, (dialog, which) -> dismiss())
                .create();
    }
}
