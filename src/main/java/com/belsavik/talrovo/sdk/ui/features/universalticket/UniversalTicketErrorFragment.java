/*
 * Shows why the activity's last `reload` failed, reading `getLoadError` in `onCreateView`. When no
 * error is stored, it falls back to a generic body string. The reload button calls
 * `activity.reload`, which replaces this page with the main page or a new error page once the
 * result arrives.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belsavik.talrovo.sdk.R;
import com.belsavik.talrovo.sdk.databinding.FragmentUniversalTicketErrorBinding;
import com.belsavik.talrovo.sdk.error.Error;

/**
 * Tells that the universal ticket screen could not load its ticket, and lets the rider try again.
 */
public class UniversalTicketErrorFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        // The cast requires `UniversalTicketActivity` as the host.
        final UniversalTicketActivity activity = (UniversalTicketActivity) requireActivity();
        final FragmentUniversalTicketErrorBinding binding =
                FragmentUniversalTicketErrorBinding.inflate(inflater, container, false);
        binding.titleTextView.setText(R.string.com_belsavik_talrovo_sdk_universal_ticket_error_title);
        final Error error = activity.getLoadError();
        // The stored error is described through `getRecursiveErrorDescription`.
        binding.bodyTextView.setText(error != null
                ? error.getRecursiveErrorDescription()
                : getString(R.string.com_belsavik_talrovo_sdk_universal_ticket_error_body));
        binding.reloadButton.setOnClickListener(view -> activity.reload());
        return binding.getRoot();
    }
}
