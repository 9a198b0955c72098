package com.belsavik.talrovo.sdk.ui.base.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.exception.MissingSDKException;

/**
 * Base of the SDK's fragments: the fragment's arguments name the SDK instance it works with, and the fragment finds
 * that instance again when it is created, also after the app was restored.
 */
public abstract class BaseFragment extends Fragment {

    private static final String KEY_SDK_IDENTIFIER = "KEY_SDK_IDENTIFIER";

    private AndroidTalroVoSdk talrovoSDK;

    /**
     * Creates the arguments of a fragment working with the given SDK instance.
     */
    @NonNull
    public static Bundle createBundle(@Nullable final AndroidTalroVoSdk talrovoSdk) {
        final Bundle bundle = new Bundle();
        // Without an SDK the bundle has no identifier, and the fragment's onCreate then throws.
        if (talrovoSdk != null) {
            // Stores the identifier, not the instance, so the arguments survive the app being
            // restored.
            bundle.putString(KEY_SDK_IDENTIFIER, talrovoSdk.getIdentifier());
        }
        return bundle;
    }

    /**
     * @throws MissingSDKException when no SDK instance matches the fragment's arguments.
     */
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        final String identifier = arguments != null ? arguments.getString(KEY_SDK_IDENTIFIER) : null;
        if (identifier == null) {
            throw new MissingSDKException("The fragment's arguments name no AndroidTalroVoSdk instance.");
        }
        // Looked up again on every creation, including after a restore.
        talrovoSDK = AndroidTalroVoSdk.getInstance(identifier);
    }

    /**
     * The SDK instance of the fragment; null before the fragment is created.
     */
    public AndroidTalroVoSdk getTalrovoSDK() {
        return talrovoSDK;
    }
}
