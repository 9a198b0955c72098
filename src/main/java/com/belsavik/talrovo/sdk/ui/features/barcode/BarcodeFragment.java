/*
 * Shows a barcode for the payload passed to update, or a spinner followed by error text when the
 * payload is null. newInstance builds the fragment and sets its arguments from createBundle with
 * the SDK. update and showError do nothing until onCreateView has set the binding. A null payload
 * posts one shared error Runnable on a main-thread Handler; every update cancels it first, and
 * onDestroyView cancels it and drops the binding.
 */
package com.belsavik.talrovo.sdk.ui.features.barcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.R;
import com.belsavik.talrovo.sdk.databinding.FragmentBarcodeBinding;
import com.belsavik.talrovo.sdk.jobs.barcode.BarcodeBitmapFactory;
import com.belsavik.talrovo.sdk.ui.UiElements;
import com.belsavik.talrovo.sdk.ui.base.fragments.BaseFragment;
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.BarcodeFormat;
import com.google.zxing.WriterException;

/**
 * Shows a barcode payload as a barcode. Without a payload it shows a spinner, and the error text when still none
 * has come after the given delay.
 */
public class BarcodeFragment extends BaseFragment {

    @NonNull
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance is kept in a field because removeCallbacks matches by identity; a
     * fresh method reference on each post would never be cancelled.
     */
    @NonNull
    private final Runnable showErrorRunnable = this::showError;
    @Nullable
    private FragmentBarcodeBinding binding;

    @NonNull
    public static BarcodeFragment newInstance(@NonNull final AndroidTalroVoSdk talrovoSdk) {
        final BarcodeFragment fragment = new BarcodeFragment();
        fragment.setArguments(createBundle(talrovoSdk));
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        binding = FragmentBarcodeBinding.inflate(inflater, container, false);
        // INVISIBLE rather than GONE keeps the image's space in the layout, so the area does not
        // shift when the barcode appears.
        binding.barcodeImageView.setVisibility(View.INVISIBLE);
        binding.barcodeErrorTextView.setVisibility(View.GONE);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(showErrorRunnable);
        binding = null;
    }

    /**
     * Shows the payload as a barcode of the format; a null payload shows the spinner, then the error text after
     * {@code errorDelaySeconds}.
     */
    public void update(@Nullable final String payload,
                       @NonNull final BarcodeFormat barcodeFormat,
                       final int errorDelaySeconds) {
        if (binding == null) {
            return;
        }
        // Cancels any error still pending, so a payload that arrives in time stops it, and a
        // repeated null restarts the full delay.
        handler.removeCallbacks(showErrorRunnable);

        if (payload == null) {
            binding.barcodeProgressSpinner.setVisibility(View.VISIBLE);
            binding.barcodeImageView.setVisibility(View.INVISIBLE);
            binding.barcodeErrorTextView.setVisibility(View.GONE);
            // With errorDelaySeconds 3, the error is posted for 3 × 1000 = 3000 ms later; the
            // int-times-long product is a long.
            handler.postDelayed(showErrorRunnable, errorDelaySeconds * DateUtils.SECOND_IN_MILLIS);
            return;
        }

        // The barcode height dimension is used for both width and height, which gives a square
        // bitmap.
        final int sizePixels =
                getResources().getDimensionPixelSize(R.dimen.com_belsavik_talrovo_sdk_validation_barcode_height);
        try {
            final Bitmap bitmap = UiElements.of(getTalrovoSDK()).get(BarcodeBitmapFactory.class)
                    .create(payload, barcodeFormat, sizePixels, sizePixels);
            final BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
            // Turning off antialiasing and filtering keeps the module edges hard when the bitmap
            // is scaled to fit the view.
            drawable.setAntiAlias(false);
            drawable.setFilterBitmap(false);
            binding.barcodeImageView.setImageDrawable(drawable);
            binding.barcodeImageView.setVisibility(View.VISIBLE);
            binding.barcodeProgressSpinner.setVisibility(View.GONE);
            binding.barcodeErrorTextView.setVisibility(View.GONE);
        } catch (final WriterException e) {
            // An encoding failure shows the error at once rather than after the delay.
            showError();
        }
    }

    private void showError() {
        if (binding == null) {
            return;
        }
        binding.barcodeProgressSpinner.setVisibility(View.GONE);
        binding.barcodeImageView.setVisibility(View.INVISIBLE);
        binding.barcodeErrorTextView.setVisibility(View.VISIBLE);
    }
}
