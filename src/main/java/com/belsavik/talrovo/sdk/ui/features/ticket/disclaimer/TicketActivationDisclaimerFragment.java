/*
 * Shows a confirmation dialog before a ticket is activated. The title, body and warning travel in
 * the arguments, beside the bundle made by `BaseFragment.createBundle`. `onCreateDialog` merges
 * the body and the warning into one message. The positive button calls `confirm`, which sends
 * `RESULT_OK` to the target fragment's `onActivityResult` with the target request code and then
 * dismisses. The caller must set a target fragment for the confirmation to reach anyone.
 */
package com.belsavik.talrovo.sdk.ui.features.ticket.disclaimer;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.R;
import com.belsavik.talrovo.sdk.ui.base.fragments.BaseFragment;

/**
 * Asks the rider to confirm the activation of a ticket, showing the ticket's activation disclaimer and any warning
 * about its usage period. Confirming reports back to the target fragment; cancelling only closes the dialog.
 */
public class TicketActivationDisclaimerFragment extends DialogFragment {

    private static final String KEY_TITLE = "KEY_TITLE";
    private static final String KEY_BODY = "KEY_BODY";
    private static final String KEY_WARNING = "KEY_WARNING";

    @NonNull
    public static TicketActivationDisclaimerFragment create(
            @Nullable final AndroidTalroVoSdk talrovoSdk,
            @NonNull final String title,
            @NonNull final String body,
            @NonNull final String warning) {
        // The bundle starts from `BaseFragment`'s bundle, so the SDK information passed in, which
        // may be null, travels with the texts.
        final Bundle bundle = BaseFragment.createBundle(talrovoSdk);
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_BODY, body);
        bundle.putString(KEY_WARNING, warning);
        final TicketActivationDisclaimerFragment fragment = new TicketActivationDisclaimerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        final Bundle arguments = requireArguments();
        // Missing keys read as empty strings, so the message logic below never sees null.
        final String body = arguments.getString(KEY_BODY, "");
        final String warning = arguments.getString(KEY_WARNING, "");
        // No warning gives the body alone; a warning with no body gives the warning alone; both
        // give the body, a blank line, then the warning. For example, body "A" and warning "B"
        // give "A\n\nB".
        final String message = TextUtils.isEmpty(warning)
                ? body
                : TextUtils.isEmpty(body) ? warning : body + "\n\n" + warning;

        return new AlertDialog.Builder(requireContext())
                .setTitle(arguments.getString(KEY_TITLE, ""))
                .setMessage(message)
                .setPositiveButton(R.string.com_belsavik_talrovo_sdk_ticket_activate, (dialog, which) -> confirm())
                .setNegativeButton(R.string.com_belsavik_talrovo_sdk_cancel, (dialog, which) -> dismiss())
                .create();
    }

    @SuppressWarnings("deprecation")
    private void confirm() {
        // With no target fragment, confirming only closes the dialog and no result is delivered.
        final Fragment targetFragment = getTargetFragment();
        if (targetFragment != null) {
            // The result carries no data; the receiver tells this dialog apart only by the request
            // code given with the target fragment.
            targetFragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
        }
        dismiss();
    }
}
