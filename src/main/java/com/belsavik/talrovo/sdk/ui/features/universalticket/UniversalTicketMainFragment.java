/*
 * Builds the main page once per `onCreateView` from the activity's display bundle. Top to bottom
 * it shows the status text, then validation views when the ticket is active or an activate button
 * when it is live, then the face. For an active ticket, a `RepeatTaskExecutor` refreshes the
 * barcode and the colours once a second. It is started in `onResume` and stopped in `onPause`, so
 * refreshes happen only while the page is resumed. `showingBarcode` switches between the barcode
 * panel and the visual validation panel. Activation runs on a background thread and, on success,
 * has the activity reload, which replaces this page with a new one.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.R;
import com.belsavik.talrovo.sdk.UseCaseResult;
import com.belsavik.talrovo.sdk.databinding.FragmentUniversalTicketBarcodeBinding;
import com.belsavik.talrovo.sdk.databinding.FragmentUniversalTicketFaceBinding;
import com.belsavik.talrovo.sdk.databinding.FragmentUniversalTicketMainBinding;
import com.belsavik.talrovo.sdk.databinding.FragmentUniversalTicketVisualValidationBinding;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketDisplayBundle;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketState;
import com.belsavik.talrovo.sdk.jobs.barcode.BarcodeGenerationResult;
import com.belsavik.talrovo.sdk.jobs.barcode.BarcodeInternalGenerator;
import com.belsavik.talrovo.sdk.jobs.visval.VisualValidationColoursGenerator;
import com.belsavik.talrovo.sdk.models.ticket.TicketDetails;
import com.belsavik.talrovo.sdk.models.wallet.TicketSummary;
import com.belsavik.talrovo.sdk.ui.UiElements;
import com.belsavik.talrovo.sdk.ui.configuration.DrawableFactory;
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.BarcodeFormat;
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.UniversalTicketAction;
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.UniversalTicketActionsProvider;
import com.belsavik.talrovo.sdk.ui.features.barcode.BarcodeFragment;
import com.belsavik.talrovo.sdk.ui.features.universalticket.components.RepeatTaskExecutor;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Unit;

/**
 * The main page of the universal ticket screen: the ticket's name and state, its face, and while it is active its
 * barcode or its visual validation colours; a live ticket can be activated here. The host app's actions and the
 * ticket's details are one press away.
 */
public class UniversalTicketMainFragment extends Fragment {

    /**
     * Passed to `BarcodeFragment.update` on every refresh.
     */
    private static final int BARCODE_ERROR_DELAY_SECONDS = 3;

    /**
     * Both bindings stay null unless the ticket is active, and the visual validation binding also
     * stays null without a colours generator; later code checks them for that reason.
     */
    @Nullable
    private FragmentUniversalTicketBarcodeBinding barcodeBinding;
    @Nullable
    private FragmentUniversalTicketVisualValidationBinding visualValidationBinding;
    /**
     * Created only in `addValidationViews`. It stays null otherwise, and then `onResume` and
     * `onPause` do nothing.
     */
    @Nullable
    private RepeatTaskExecutor validationRepeatTaskExecutor;
    /**
     * Recomputed in `addValidationViews` from which generators exist.
     */
    private boolean showingBarcode = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        final UniversalTicketActivity activity = (UniversalTicketActivity) requireActivity();
        final TicketDisplayBundle bundle = activity.getTicketDisplayBundle();
        final FragmentUniversalTicketMainBinding binding =
                FragmentUniversalTicketMainBinding.inflate(inflater, container, false);
        final LinearLayout contentLayout = new LinearLayout(requireContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        binding.frostedScrollView.addView(contentLayout);
        // Without a bundle the page is empty: no status, no face, no button listeners.
        if (bundle == null) {
            return binding.getRoot();
        }

        final TicketDetails details = bundle.getTicketDetails();
        binding.productNameTextView.setText(details.getProductDisplayName());
        // The bar colour changes only when the configuration sets one; otherwise the layout's own
        // background stays.
        final Integer productNameBackgroundColour =
                bundle.getTicketDisplayConfiguration().getProductNameBackgroundColour();
        if (productNameBackgroundColour != null) {
            binding.navigationLayout.setBackgroundColor(productNameBackgroundColour);
        }

        final TextView statusTextView = new TextView(requireContext());
        statusTextView.setId(R.id.universalTicketStatusTextView);
        statusTextView.setText(getStatusText(bundle.getTicketState(), details));
        contentLayout.addView(statusTextView);

        // Active is checked before live, so an active ticket never gets the activate button. A
        // ticket in neither state gets neither view.
        if (bundle.getTicketState().isActive()) {
            addValidationViews(inflater, contentLayout, bundle);
        } else if (bundle.getTicketState().isLive()) {
            addActivateButton(contentLayout, activity);
        }
        // Added last, so the face sits below the status and the validation views or the button.
        addFace(inflater, contentLayout, bundle);

        setUpActionsButton(binding.actionsButton, activity);
        binding.detailsButton.setOnClickListener(view -> activity.showDetails());
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The executor is created in `onCreateView`, which runs before `onResume`, so it is ready
        // here.
        if (validationRepeatTaskExecutor != null) {
            validationRepeatTaskExecutor.startRunning();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (validationRepeatTaskExecutor != null) {
            // Stopping on pause keeps the barcode and colours from being regenerated while the
            // page is not resumed.
            validationRepeatTaskExecutor.stopRunning();
        }
    }

    @NonNull
    private String getStatusText(@NonNull final TicketState state, @NonNull final TicketDetails details) {
        // A new formatter is made on each call: medium date, short time, default locale.
        final DateFormat dateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        switch (state) {
            // Before the validity period, the sub header carries the valid-from date. Live has two
            // fixed lines, while active and live-unusable have a header only. The four final
            // states go through `getFinalStatusText`, and any other state gives an empty status.
            case BEFORE_VP:
                return getString(R.string.com_belsavik_talrovo_sdk_ticket_status_before_valid_header) + "\n"
                        + getString(R.string.com_belsavik_talrovo_sdk_ticket_status_before_valid_sub_header,
                                    dateTimeFormat.format(details.getValidFrom()));
            case LIVE:
                return getString(R.string.com_belsavik_talrovo_sdk_ticket_status_live_header) + "\n"
                        + getString(R.string.com_belsavik_talrovo_sdk_ticket_status_live_sub_header);
            case ACTIVE:
                return getString(R.string.com_belsavik_talrovo_sdk_ticket_status_active_header);
            case LIVE_UNUSABLE:
                return getString(R.string.com_belsavik_talrovo_sdk_ticket_status_live_unusable_header);
            case USED:
                return getFinalStatusText(R.string.com_belsavik_talrovo_sdk_ticket_status_used_header,
                        R.string.com_belsavik_talrovo_sdk_ticket_status_used_sub_header, details, dateTimeFormat);
            case EXPIRED:
                return getFinalStatusText(R.string.com_belsavik_talrovo_sdk_ticket_status_expired_header,
                        R.string.com_belsavik_talrovo_sdk_ticket_status_expired_sub_header, details, dateTimeFormat);
            case REFUNDED:
                return getFinalStatusText(R.string.com_belsavik_talrovo_sdk_ticket_status_refunded_header,
                        R.string.com_belsavik_talrovo_sdk_ticket_status_refunded_sub_header, details, dateTimeFormat);
            case CANCELLED:
                return getFinalStatusText(R.string.com_belsavik_talrovo_sdk_ticket_status_cancelled_header,
                        R.string.com_belsavik_talrovo_sdk_ticket_status_cancelled_sub_header, details, dateTimeFormat);
            default:
                return "";
        }
    }

    @NonNull
    private String getFinalStatusText(final int headerResId,
                                      final int subHeaderResId,
                                      @NonNull final TicketDetails details,
                                      @NonNull final DateFormat dateTimeFormat) {
        // Without a finalisation date only the header is shown; with one, the header, a newline,
        // then the sub header carrying the formatted date.
        final Date finalisationDate = details.getFinalisationDate();
        if (finalisationDate == null) {
            return getString(headerResId);
        }
        return getString(headerResId) + "\n" + getString(subHeaderResId, dateTimeFormat.format(finalisationDate));
    }

    private void addValidationViews(@NonNull final LayoutInflater inflater,
                                    @NonNull final LinearLayout contentLayout,
                                    @NonNull final TicketDisplayBundle bundle) {
        final BarcodeInternalGenerator barcodeGenerator = bundle.getBarcodeGenerator();
        final VisualValidationColoursGenerator coloursGenerator = bundle.getVisualValidationColoursGenerator();

        barcodeBinding = FragmentUniversalTicketBarcodeBinding.inflate(inflater, contentLayout, false);
        // Both selected-for-validation images follow the same flag, so they are shown or hidden
        // together.
        final boolean selected = bundle.getSelectedForValidationPredicate().isTicketSelectedForValidation();
        barcodeBinding.selectedForValidationImageView1.setVisibility(selected ? View.VISIBLE : View.GONE);
        barcodeBinding.selectedForValidationImageView2.setVisibility(selected ? View.VISIBLE : View.GONE);
        barcodeBinding.primaryBarcodeButton.setOnClickListener(view -> showBarcode(true));
        barcodeBinding.secondaryBarcodeButton.setOnClickListener(view -> showBarcode(false));
        contentLayout.addView(barcodeBinding.getRoot());

        // Without a colours generator, only the barcode can be shown, so the switch buttons and
        // their divider are hidden.
        if (coloursGenerator != null) {
            visualValidationBinding =
                    FragmentUniversalTicketVisualValidationBinding.inflate(inflater, contentLayout, false);
            contentLayout.addView(visualValidationBinding.getRoot());
        } else {
            barcodeBinding.barcodeButtonsContainer.setVisibility(View.GONE);
            barcodeBinding.barcodeButtonsDivider.setVisibility(View.GONE);
        }
        // With a barcode generator, the barcode shows first. With only a colours generator, the
        // colours show. With neither, it stays true and the empty barcode container is shown.
        showingBarcode = barcodeGenerator != null || coloursGenerator == null;

        final AndroidTalroVoSdk sdk = ((UniversalTicketActivity) requireActivity()).getSdk();
        if (barcodeGenerator != null) {
            // `commitNow` makes the `BarcodeFragment` exist at once, so `updateValidation` can
            // find it by container id.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.barcodeFragmentContainer, BarcodeFragment.newInstance(sdk))
                    .commitNow();
        }
        // Applies the choice just made, showing one panel and starting or stopping the visual
        // validation animations.
        updateValidationVisibility();

        // The task is a Kotlin `() -> Unit`, so from Java it must return `Unit.INSTANCE`. It
        // repeats every `SECOND_IN_MILLIS`, which is 1000 ms.
        validationRepeatTaskExecutor = new RepeatTaskExecutor(() -> {
            updateValidation(barcodeGenerator, coloursGenerator);
            return Unit.INSTANCE;
        }, DateUtils.SECOND_IN_MILLIS);
    }

    private void showBarcode(final boolean barcode) {
        showingBarcode = barcode;
        updateValidationVisibility();
    }

    private void updateValidationVisibility() {
        if (barcodeBinding != null) {
            barcodeBinding.barcodeFragmentContainer.setVisibility(showingBarcode ? View.VISIBLE : View.GONE);
        }
        if (visualValidationBinding != null) {
            visualValidationBinding.visualValidationView.setVisibility(showingBarcode ? View.GONE : View.VISIBLE);
            // Animations run only while the visual validation panel is visible.
            if (showingBarcode) {
                visualValidationBinding.visualValidationView.stopVisValAnimations();
            } else {
                visualValidationBinding.visualValidationView.startVisValAnimations();
            }
        }
    }

    private void updateValidation(@Nullable final BarcodeInternalGenerator barcodeGenerator,
                                  @Nullable final VisualValidationColoursGenerator coloursGenerator) {
        // A tick can arrive after the fragment has been detached. `getChildFragmentManager` and
        // `requireActivity` would then throw `IllegalStateException`.
        if (!isAdded()) {
            return;
        }
        if (barcodeGenerator != null) {
            final BarcodeFragment barcodeFragment =
                    (BarcodeFragment) getChildFragmentManager().findFragmentById(R.id.barcodeFragmentContainer);
            if (barcodeFragment != null) {
                // A new primary barcode is generated on each tick. On failure the fragment gets a
                // null payload with `AZTEC` as the format.
                final BarcodeGenerationResult result = barcodeGenerator.generatePrimaryBarcode();
                barcodeFragment.update(
                        result.hasFailed() ? null : result.getBarcode().getPayload(),
                        result.hasFailed() ? BarcodeFormat.AZTEC : toBarcodeFormat(result.getBarcode().getSymbology()),
                        BARCODE_ERROR_DELAY_SECONDS);
            }
        }
        if (coloursGenerator != null && visualValidationBinding != null) {
            // One drawable per colour, in the generator's order, each with a radius of 0.
            final List<Integer> colours = coloursGenerator.calculateColours();
            final DrawableFactory drawableFactory = UiElements.of(
                    ((UniversalTicketActivity) requireActivity()).getSdk()).get(DrawableFactory.class);
            final Drawable[] drawables = new Drawable[colours.size()];
            for (int i = 0; i < colours.size(); i++) {
                drawables[i] = drawableFactory.create(colours.get(i), 0f);
            }
            visualValidationBinding.visualValidationView.setCellDrawables(drawables);
            // Stamped with the current time in medium style, so the text changes on every tick.
            visualValidationBinding.visualValidationView.setDateTimeText(
                    DateFormat.getTimeInstance(DateFormat.MEDIUM).format(new Date()));
        }
    }

    @NonNull
    private static BarcodeFormat toBarcodeFormat(@NonNull final String symbology) {
        for (final BarcodeFormat format : BarcodeFormat.values()) {
            if (format.name().equalsIgnoreCase(symbology)) {
                return format;
            }
        }
        return BarcodeFormat.AZTEC;
    }

    private void addActivateButton(@NonNull final LinearLayout contentLayout,
                                   @NonNull final UniversalTicketActivity activity) {
        final Button activateButton = new Button(requireContext());
        activateButton.setId(R.id.universalTicketActivateButton);
        activateButton.setText(R.string.com_belsavik_talrovo_sdk_ticket_activate);
        // The button is disabled while the request runs, so repeated taps cannot start more
        // activations. It is enabled again only on failure, with a toast. Success calls `reload`,
        // which replaces this whole page.
        activateButton.setOnClickListener(view -> {
            activateButton.setEnabled(false);
            new Thread(() -> {
                final UseCaseResult<Void> result =
                        activity.getSdk().getTicketUseCases().activateTicket(activity.getTicketId());
                // Posted through the activity captured at setup. `reload` itself drops its result
                // if the activity is finishing or destroyed.
                activity.runOnUiThread(() -> {
                    if (result.hasFailed()) {
                        activateButton.setEnabled(true);
                        Toast.makeText(activity, R.string.com_belsavik_talrovo_sdk_ticket_activation_error,
                                       Toast.LENGTH_LONG).show();
                    } else {
                        activity.reload();
                    }
                });
            }).start();
        });
        contentLayout.addView(activateButton);
    }

    private void addFace(@NonNull final LayoutInflater inflater,
                         @NonNull final LinearLayout contentLayout,
                         @NonNull final TicketDisplayBundle bundle) {
        final FragmentUniversalTicketFaceBinding faceBinding =
                FragmentUniversalTicketFaceBinding.inflate(inflater, contentLayout, false);
        final TicketFaceLoader ticketFaceLoader = UiElements.of(
                ((UniversalTicketActivity) requireActivity()).getSdk()).get(TicketFaceLoader.class);
        // The face is loaded with the templates directory as its base URL, so relative references
        // in a template resolve to files there. `loadTicketFace` reads the template file here, on
        // the UI thread.
        faceBinding.ticketFaceWebView.loadDataWithBaseURL(
                ticketFaceLoader.getBaseUrl(),
                ticketFaceLoader.loadTicketFace(bundle),
                "text/html",
                "UTF-8",
                null);
        // The spinner is hidden as soon as the data is handed to the WebView, not when the page
        // finishes rendering.
        faceBinding.ticketFaceProgressSpinner.setVisibility(View.GONE);
        contentLayout.addView(faceBinding.getRoot());
    }

    private void setUpActionsButton(@NonNull final Button actionsButton,
                                    @NonNull final UniversalTicketActivity activity) {
        // No provider or no summary leaves the list empty, and null actions from the provider are
        // skipped. An empty list hides the button.
        final UniversalTicketActionsProvider actionsProvider =
                activity.getSdk().getUiConfiguration().getUniversalTicketActionsProvider();
        final TicketSummary ticketSummary = activity.getTicketSummary();
        final List<UniversalTicketAction> actions = new ArrayList<>();
        if (actionsProvider != null && ticketSummary != null) {
            for (final UniversalTicketAction action : actionsProvider.getActionsForUniversalTicket(ticketSummary)) {
                if (action != null) {
                    actions.add(action);
                }
            }
        }
        if (actions.isEmpty()) {
            actionsButton.setVisibility(View.GONE);
            return;
        }

        // `titles[i]` comes from `actions.get(i)`, so the `which` index of a click selects the
        // matching action.
        final CharSequence[] titles = new CharSequence[actions.size()];
        for (int i = 0; i < actions.size(); i++) {
            titles[i] = actions.get(i).getTitle();
        }
        // Each press builds a new dialog. A chosen action receives the activity and the summary
        // captured when this page was built.
        actionsButton.setOnClickListener(view -> new AlertDialog.Builder(activity)
                .setItems(titles, (dialog, which) -> actions.get(which)
                        .getOnActionSelectedListener()
                        .onActionSelected(activity, ticketSummary))
                .show());
    }
}
