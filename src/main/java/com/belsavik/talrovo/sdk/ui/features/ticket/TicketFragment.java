/*
 * Shows one ticket and lets the user activate it and present it for validation. Factory methods
 * put the ticket id, validation mode and visibility into the arguments bundle. onActivityCreated
 * binds every view, styles it from the presenter's screen configuration and wires the buttons.
 * After that the presenter drives the screen through the package-private callbacks: loading,
 * failure, success, barcode bitmap, visual validator drawables and text refreshes. On a successful
 * load the ticket state decides which of the status, validation, activate-button and warning areas
 * show. Switching between barcode and visual validator animates the area's height while
 * cross-fading both views, and the presenter learns the new mode only when the animation ends.
 */
package com.belsavik.talrovo.sdk.ui.features.ticket;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.R;
import com.belsavik.talrovo.sdk.helpers.StringUtils;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketState;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GenerateDisplayProductName;
import com.belsavik.talrovo.sdk.jobs.ticket.get.TicketSummaryBuilderException;
import com.belsavik.talrovo.sdk.ui.base.fragments.BasePresentedFragment;
import com.belsavik.talrovo.sdk.ui.configuration.DimensionsHelper;
import com.belsavik.talrovo.sdk.ui.configuration.screens.base.Font;
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.TicketConfigurableContent;
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.TicketScreenConfiguration;
import com.belsavik.talrovo.sdk.ui.features.ticket.custom_actions.TicketActionsFragment;
import com.belsavik.talrovo.sdk.ui.features.ticket.disclaimer.TicketActivationDisclaimerFragment;
import com.belsavik.talrovo.sdk.ui.features.ticket_info.TicketInfoActivity;

/**
 * Every view field stays null until onActivityCreated, so the presenter callbacks that touch views
 * assume that method has already run. The `presenter` used throughout is inherited from the base
 * class and is built from the factory class passed in the constructor.
 */
@SuppressWarnings("PMD.GodClass")
public class TicketFragment extends BasePresentedFragment<TicketFragment, TicketPresenter> {

    /**
     * Ties the activation disclaimer dialog, registered as target fragment with this code, back to
     * onActivityResult.
     */
    private static final int REQUEST_CODE_ACTIVATE_TICKET = 0;
    /**
     * Argument keys written by createBundle, one each for the ticket id, the validation mode
     * stored as the enum constant's name, and the visibility flag.
     */
    static final String KEY_TICKET_ID = "KEY_TICKET_ID";
    static final String KEY_VALIDATION_MODE = "KEY_VALIDATION_MODE";
    static final String KEY_VISIBLE = "KEY_VISIBLE";

    /**
     * Optional; when set, it receives the product name after each successful load.
     */
    private OnTicketLoadListener ticketLoadListener;
    private ViewGroup ticketStatusContainer;
    private ViewGroup validationContainer;
    private ImageView barcodeImageView;
    private VisualValidationView visValView;
    private ViewGroup validationToggleContainer;
    private ViewGroup validationViewContainer;
    private ImageView validationToggleUpImageView;
    private ImageView validationToggleDownImageView;
    private Button activateTicketButton;
    private Button ticketInfoButton;
    private View loadingContainer;
    private ImageView loadingHintIcon;
    private TextView loadingHintLabel;
    private View errorContainer;
    private ImageView errorHintIcon;
    private TextView errorHintLabel;
    private View ticketContentContainer;
    private View rootContainer;
    private TextView activationTimeTextView;
    private TextView pullToRevealTextView;
    private TextView ticketStatusHeaderTextView;
    private TextView ticketStatusSubHeaderTextView;
    private TextView ticketNameTextView;
    private TextView ticketStraplineTextView;
    private WebView ticketConfigurableContentWebView;
    private FrameLayout ticketFaceViewContainer;
    private ViewGroup ticketNameContainer;
    private ViewGroup ticketSection;
    private ViewGroup ticketStraplineContainer;
    private ViewGroup ticketWarningContainer;
    private TextView ticketWarningHeaderTextView;
    private ViewGroup ticketUseItOrLoseItContainer;
    private TextView ticketUseItOrLoseItTextView;
    private Button ticketActionButton;



    /**
     * Convenience overload: UNDEFINED validation mode and visible set to true.
     */
    public static TicketFragment create(@NonNull AndroidTalroVoSdk talrovoSdk, @NonNull String ticketId) {
        return create(talrovoSdk, ticketId, ValidationMode.UNDEFINED, true);
    }

    public static TicketFragment create(
        @NonNull AndroidTalroVoSdk talrovoSdk,
        @NonNull String ticketId,
        @NonNull ValidationMode validationMode,
        boolean visible) {
        // The bundle comes from the overload that also takes the SDK, so both public factories
        // produce the same argument layout.
        Bundle bundle = createBundle(talrovoSdk, ticketId, validationMode, visible);
        return create(bundle);
    }

    /**
     * Arguments are set straight after construction, before the fragment can be added to a host,
     * as Android requires for setArguments.
     */
    @NonNull
    static TicketFragment create(@NonNull Bundle bundle) {
        TicketFragment ticketFragment = new TicketFragment();
        ticketFragment.setArguments(bundle);
        return ticketFragment;
    }

    @NonNull
    static Bundle createBundle(
        @Nullable AndroidTalroVoSdk talrovoSdk,
        @NonNull String ticketId,
        @NonNull ValidationMode validationMode,
        boolean visible) {
        // The single-argument createBundle comes from the base class and starts the bundle; the
        // ticket keys are added on top of it.
        Bundle bundle = createBundle(talrovoSdk);
        bundle.putString(KEY_TICKET_ID, ticketId);
        // Stored as name() so it fits in a plain string entry and can be turned back into the
        // constant with valueOf.
        bundle.putString(KEY_VALIDATION_MODE, validationMode.name());
        bundle.putBoolean(KEY_VISIBLE, visible);
        return bundle;
    }

    public TicketFragment() {
        // The base class receives the presenter factory type rather than an instance.
        super(TicketPresenter.Factory.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Nullable
    @Override
    public View onCreateView(
        @NonNull LayoutInflater layoutInflater,
        @Nullable ViewGroup viewGroup,
        @Nullable Bundle bundle) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return layoutInflater.inflate(R.layout.fragment_ticket, viewGroup, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rootContainer = getViewById(R.id.ticket_root_container);
        loadingContainer = getViewById(R.id.ticket_loading_container);
        // The loading and error containers reuse the same hint_icon and hint_label ids, so each
        // lookup is scoped to its own container to get the right child.
        loadingHintIcon = loadingContainer.findViewById(R.id.hint_icon);
        loadingHintLabel = loadingContainer.findViewById(R.id.hint_label);
        errorContainer = getViewById(R.id.ticket_error_container);
        errorHintIcon = errorContainer.findViewById(R.id.hint_icon);
        errorHintLabel = errorContainer.findViewById(R.id.hint_label);
        ticketContentContainer = getViewById(R.id.ticket_content_container);
        ticketStatusContainer = getViewById(R.id.ticket_status_container);
        ticketStatusHeaderTextView =
            getViewById(R.id.ticket_status_header_text_view);
        ticketStatusSubHeaderTextView =
            getViewById(R.id.ticket_status_sub_header_text_view);
        validationContainer = getViewById(R.id.validation_container);
        validationViewContainer = getViewById(R.id.validation_view_container);
        barcodeImageView = getViewById(R.id.barcode_image_view);
        visValView = getViewById(R.id.vis_val_view);
        pullToRevealTextView = getViewById(R.id.pull_to_reveal_text_view);
        validationToggleContainer = getViewById(R.id.validation_toggle_container);
        validationToggleUpImageView = getViewById(R.id.validation_toggle_up_image_view);
        validationToggleDownImageView =
            getViewById(R.id.validation_toggle_down_image_view);
        activateTicketButton = getViewById(R.id.activate_ticket_button);
        activationTimeTextView = getViewById(R.id.activation_time_text_view);
        ticketNameTextView = getViewById(R.id.ticket_name_text_view);
        ticketConfigurableContentWebView =
            getViewById(R.id.ticket_configurable_content_web_view);
        ticketSection = getViewById(R.id.ticket_section);
        ticketInfoButton = getViewById(R.id.ticket_info_button);
        ticketActionButton = getViewById(R.id.ticket_actions_button);
        ticketWarningContainer = getViewById(R.id.ticket_warning_container);
        ticketWarningHeaderTextView = getViewById(R.id.ticket_warning_header_text_view);
        ticketUseItOrLoseItTextView = getViewById(R.id.ticket_use_it_or_lose_it_text);
        ticketUseItOrLoseItContainer = getViewById(R.id.ticket_use_it_or_lose_it_container);
        ticketNameContainer = getViewById(R.id.ticket_name_container);
        ticketStraplineContainer = getViewById(R.id.ticket_strapline_container);
        ticketStraplineTextView = getViewById(R.id.ticket_strapline_text_view);
        ticketFaceViewContainer = getViewById(R.id.ticket_face_container);

        // Needs every field above to be assigned first, because it styles nearly all of them.
        // Click listeners are attached after styling.
        applyUiConfiguration();

        // Tapping the toggle flips between barcode and visual validator with the animated path,
        // not the instant setValidationMode path.
        validationToggleContainer.setOnClickListener(view -> animateValidationModeChange());
        activateTicketButton.setOnClickListener(view -> activateTicket());
        ticketInfoButton.setOnClickListener(view -> navigateToTicketInfo());
        ticketActionButton.setOnClickListener(view -> showTicketActions());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code identifies the disclaimer dialog from showActivationDisclaimer. On it,
        // activation goes to the presenter without showing the disclaimer again.
        if (requestCode == REQUEST_CODE_ACTIVATE_TICKET) {
            presenter.activateTicket();
        }
    }

    public void setValidationMode(@NonNull ValidationMode validationMode) {
        // Returns early when the mode is unchanged, so the height reset and the barcode and visual
        // validator refresh only run on a real change. Unlike the toggle, this switch is instant.
        if (validationMode == presenter.getValidationMode()) {
            return;
        }
        presenter.setValidationMode(validationMode);
        initialiseValidationView();
    }

    public void setVisible(boolean visible) {
        presenter.setVisible(visible);
    }

    private void applyUiConfiguration() {
        // Pushes the barcode refresh interval into the presenter first, then paints backgrounds,
        // icons, the toggle and fonts. Some section backgrounds use fixed colour strings instead
        // of configuration values, but they still take the configured corner radius.
        TicketScreenConfiguration config = presenter.getScreenConfiguration();
        presenter.setBarcodeUpdateIntervalMilliseconds(config.getBarcodeRefreshIntervalMilliseconds());
        applyBackgroundColor(rootContainer, config.getBackgroundColour());
        applyDrawable(
            loadingHintIcon,
            R.drawable.com_belsavik_talrovo_sdk_icon_sync_white,
            config.getHintLabelFont().getColor());
        applyDrawable(
            errorHintIcon,
            R.drawable.com_belsavik_talrovo_sdk_icon_error_white,
            config.getHintLabelFont().getColor());
        applyActivateTicketButtonBackgroundColour(config.getActivateButtonBackgroundColour());
        applyBackgroundColor(
            activationTimeTextView,
            "#DE2A42",
            config.getTicketSectionCornerRadius());
        applyBackgroundColor(
            ticketNameContainer,
            "#FFFFFF",
            config.getTicketSectionCornerRadius());
        applyBackgroundColor(
            ticketConfigurableContentWebView,
            "#FFFFFF",
            config.getTicketSectionCornerRadius());
        applyBackgroundColor(
            ticketInfoButton,
            config.getTicketButtonBackgroundColour(),
            config.getTicketButtonCornerRadius());
        applyBackgroundColor(
            ticketActionButton,
            config.getTicketButtonBackgroundColour(),
            config.getTicketButtonCornerRadius());
        applyBackgroundColor(
            ticketSection,
            "#FFFFFF",
            config.getTicketSectionCornerRadius());
        applyBackgroundColor(
            ticketUseItOrLoseItContainer,
            config.getTicketUseItOrLoseItBackgroundColour());
        // The toggle background is built in code as a SemiCircleDrawable, not taken from a layout
        // resource.
        applyValidationToggleDrawable();
        // Runs here once, so the actions button reflects whether a provider existed when the view
        // was created.
        checkTicketActionsAvailability();
        applyFont(activateTicketButton, config.getActivateButtonFont());
        applyFont(activationTimeTextView, config.getRecentActivationIndicatorFont());
        applyFont(errorHintLabel, config.getHintLabelFont());
        applyFont(loadingHintLabel, config.getHintLabelFont());
        applyFont(pullToRevealTextView, config.getPullToRevealFont());
        applyFont(ticketInfoButton, config.getTicketButtonFont());
        applyFont(ticketActionButton, config.getTicketButtonFont());
        applyFont(ticketNameTextView, config.getTicketNameFont());
        applyFont(ticketStatusHeaderTextView, config.getTicketStatusHeaderFont());
        applyFont(ticketStatusSubHeaderTextView, config.getTicketStatusSubHeaderFont());
        applyFont(ticketWarningHeaderTextView, config.getTicketWarningHeaderFont());
        applyFont(ticketUseItOrLoseItTextView, config.getTicketUseItOrLoseItFont());
        applyFont(ticketStraplineTextView, config.getTicketStraplineFont());
    }

    private void checkTicketActionsAvailability(){
        // Visibility and the enabled flag move together: no provider gives a GONE, disabled
        // button; any provider gives a visible, enabled one.
        if(presenter.getTicketActionsProvider() != null) {
            ticketActionButton.setVisibility(View.VISIBLE);
            ticketActionButton.setEnabled(true);
        }else{
            ticketActionButton.setVisibility(View.GONE);
            ticketActionButton.setEnabled(false);
        }
    }

    private void configureTicketConfigurableContent() {
        try {
            // A custom face view from the presenter takes the place of the web view. Without one,
            // the face container is hidden and the web view gets its configured height.
            View view = presenter.getTicketFaceView();
            if (view != null) {
                ticketConfigurableContentWebView.setVisibility(View.GONE);
                // The view is added on each call, and onTicketLoadSuccess calls this method on
                // every successful load.
                ticketFaceViewContainer.addView(view);
            } else {
                ticketFaceViewContainer.setVisibility(View.GONE);
                applyTicketConfigurableContentHeight();
            }
        } catch (TicketSummaryBuilderException e) {
            Toast.makeText(
                getActivity(),
                R.string.com_belsavik_talrovo_sdk_get_ticket_face_error,
                Toast.LENGTH_LONG).show();
        }
    }

    private void applyTicketConfigurableContentHeight() {
        TicketConfigurableContent ticketConfigurableContent =
            presenter.getScreenConfiguration().getTicketConfigurableContent();
        // dpToPx returns a float that the int cast truncates toward zero; for example, a result of
        // 262.5 becomes 262 pixels.
        int pixelsHeight =
            (int) presenter.getDimensionsHelper().dpToPx(ticketConfigurableContent.getHeightDp());
        ViewGroup.LayoutParams layoutParams = ticketConfigurableContentWebView.getLayoutParams();
        layoutParams.height = pixelsHeight;
        ticketConfigurableContentWebView.setLayoutParams(layoutParams);
    }

    private void applyValidationToggleDrawable() {
        TicketScreenConfiguration config = presenter.getScreenConfiguration();
        DimensionsHelper dimensionsHelper = presenter.getDimensionsHelper();
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // configured toggle colour must be a valid colour string.
        int colour = Color.parseColor(config.getVisValBarcodeToggleBackgroundColour());
        // Both arrow images get their drawables here; updateValidationToggleArrow later decides
        // which one is visible.
        validationToggleDownImageView.setImageResource(R.drawable.com_belsavik_talrovo_sdk_arrow_down_white);
        validationToggleUpImageView.setImageResource(R.drawable.com_belsavik_talrovo_sdk_arrow_up_white);
        SemiCircleDrawable background =
            new SemiCircleDrawable(colour, dimensionsHelper);
        validationToggleContainer.setBackground(background);
    }

    private void applyBackgroundColor(@NonNull View view, @Nullable String colour) {
        // Colour and radius handling is delegated to the presenter's UiConfigurationHelper, and a
        // null colour is passed through unchanged.
        presenter.getUiConfigurationHelper().applyBackgroundColour(view, colour);
    }

    private void applyBackgroundColor(
        @NonNull View view,
        @Nullable String colour,
        int radius) {
        presenter.getUiConfigurationHelper()
            .applyBackgroundColour(view, colour, radius);
    }

    private void applyDrawable(
        @NonNull ImageView view,
        int drawableId,
        @Nullable String colour) {
        presenter.getUiConfigurationHelper()
            .applyDrawable(view, getResources(), drawableId, colour);
    }

    private void applyActivateTicketButtonBackgroundColour(@Nullable String colour) {
        // Uses the ticket button corner radius, so the activate button matches the info and
        // actions buttons. Called at setup, for the live state, and with a fixed grey for the
        // live-unusable state.
        applyBackgroundColor(
            activateTicketButton,
            colour,
            presenter.getScreenConfiguration().getTicketButtonCornerRadius());
    }

    private void applyFont(@NonNull TextView view, @NonNull Font font) {
        // The Font object also carries a colour (getColor is read for the hint icons), and the
        // helper applies it to the view.
        presenter.getUiConfigurationHelper().applyFont(view, font);
    }

    void navigateToTicketInfo() {
        // Opens the info screen for the presenter's ticket id. overridePendingTransition comes
        // right after the start so the custom enter animation applies to that transition.
        TicketInfoActivity.startActivity(getTalrovoSDK(), getContext(), presenter.getTicketId());
        getActivity().overridePendingTransition(
            R.anim.animate_sub_navigation_enter_in,
            R.anim.animate_sub_navigation_static);
    }

    void setTicketLoadListener(@Nullable OnTicketLoadListener callback) {
        // Passing null removes the listener; onTicketLoadSuccess checks for null before calling
        // it.
        this.ticketLoadListener = callback;
    }

    void showLoadingTicketView() {
        // Exactly one of the loading, error and content containers is visible in each of the three
        // load callbacks, and the warning is hidden in the first two.
        ticketWarningContainer.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.VISIBLE);
        errorContainer.setVisibility(View.GONE);
        ticketContentContainer.setVisibility(View.GONE);
    }

    void onTicketLoadFailure() {
        ticketWarningContainer.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.GONE);
        errorContainer.setVisibility(View.VISIBLE);
        ticketContentContainer.setVisibility(View.GONE);
    }

    void onTicketLoadSuccess(@NonNull Ticket ticket) {
        loadingContainer.setVisibility(View.GONE);
        errorContainer.setVisibility(View.GONE);
        ticketContentContainer.setVisibility(View.VISIBLE);
        // The face or web view is set up before the listener runs and before any state-dependent
        // visibility is applied.
        configureTicketConfigurableContent();

        if (ticketLoadListener != null) {
            // The listener gets the raw product name, while the on-screen name goes through
            // GenerateDisplayProductName together with the fare type.
            ticketLoadListener.onTicketLoad(ticket.getProductName());
        }

        updateTicketStatusContainerColours(ticket);
        updateTicketStatusText(ticket);
        ticketNameTextView.setText(
            GenerateDisplayProductName.generateDisplayProductName(
                ticket.getFareType(),
                ticket.getProductName()));

        updateTicketStrapline(ticket);

        // The state predicates are checked in order: isLive, isActive, isLiveUnusable, then the
        // fallback. The first true one wins, and each branch sets visibility for every area it
        // controls.
        TicketState state = ticket.getState();
        // The use-it-or-lose-it banner is decided apart from the branches below, from the
        // presenter flag and an exact LIVE match.
        updateUseItOrLoseItWarningView(state);

        if (state.isLive()) {
            ticketStatusContainer.setVisibility(View.VISIBLE);
            validationContainer.setVisibility(View.GONE);
            activateTicketButton.setVisibility(View.VISIBLE);
            // Re-enables the button and reapplies the configured background and font, undoing the
            // disabled state, grey text and grey background that the live-unusable branch puts on
            // the same button.
            activateTicketButton.setEnabled(true);
            applyActivateTicketButtonBackgroundColour(
                presenter.getScreenConfiguration().getActivateButtonBackgroundColour());
            applyFont(activateTicketButton, presenter.getScreenConfiguration().getActivateButtonFont());
            activationTimeTextView.setVisibility(View.GONE);
            ticketWarningContainer.setVisibility(View.GONE);
        } else if (state.isActive()) {
            ticketStatusContainer.setVisibility(View.GONE);
            validationContainer.setVisibility(View.VISIBLE);
            activateTicketButton.setVisibility(View.GONE);
            ticketWarningContainer.setVisibility(View.GONE);
            // The activation time label only shows when the presenter reports a recent activation;
            // otherwise it is hidden even for an active ticket.
            if (presenter.isTicketRecentlyActivated()) {
                activationTimeTextView.setVisibility(View.VISIBLE);
                updateActivatedTimeText(ticket);
            } else {
                activationTimeTextView.setVisibility(View.GONE);
            }
            // An active ticket is the only case that shows the validation area, so height and
            // content are set up here.
            initialiseValidationView();
        } else if (state.isLiveUnusable()) {
            validationContainer.setVisibility(View.GONE);
            activateTicketButton.setVisibility(View.VISIBLE);
            // The button stays visible but disabled, with fixed grey text and background, and the
            // warning container explains why.
            activateTicketButton.setEnabled(false);
            activateTicketButton.setTextColor(Color.parseColor("#767676"));
            applyActivateTicketButtonBackgroundColour("#D3D3D3");
            activationTimeTextView.setVisibility(View.GONE);
            ticketStatusContainer.setVisibility(View.GONE);
            ticketWarningContainer.setVisibility(View.VISIBLE);
        } else {
            // Fallback for all other states: only the status header and sub-header show, with the
            // text set by updateTicketStatusText above.
            ticketStatusContainer.setVisibility(View.VISIBLE);
            validationContainer.setVisibility(View.GONE);
            activateTicketButton.setVisibility(View.GONE);
            activationTimeTextView.setVisibility(View.GONE);
            ticketWarningContainer.setVisibility(View.GONE);
            ticketWarningContainer.setVisibility(View.GONE);
        }
    }

    private void updateTicketStrapline(Ticket ticket) {
        String ticketStrapline = ticket.getTicketStrapline();
        // Hidden when StringUtils.isEmpty reports the strapline empty. Otherwise the container
        // shows with the text read again from the ticket.
        if (StringUtils.isEmpty(ticketStrapline)) {
            ticketStraplineContainer.setVisibility(View.GONE);
        } else {
            ticketStraplineTextView.setText(ticket.getTicketStrapline());
            ticketStraplineContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refreshes only the banner text. Whether the banner is visible stays as
     * updateUseItOrLoseItWarningView last left it.
     */
    void onTicketTextUpdate() {
        updateUseItOrLoseItWarningViewText();
    }

    private void updateUseItOrLoseItWarningView(TicketState state) {
        // Requires both the presenter's flag and state equal to TicketState.LIVE exactly, which is
        // a direct enum comparison rather than the isLive() predicate used in onTicketLoadSuccess.
        if (presenter.isUseItOrLoseItWarningNeeded() && state == TicketState.LIVE) {
            updateUseItOrLoseItWarningViewText();
            ticketUseItOrLoseItContainer.setVisibility(View.VISIBLE);
        } else {
            ticketUseItOrLoseItContainer.setVisibility(View.GONE);
        }
    }

    private void updateUseItOrLoseItWarningViewText() {
        ticketUseItOrLoseItTextView.setText(presenter.getUseItOrLoseItText());
    }

    private void updateTicketStatusContainerColours(Ticket ticket) {
        TicketState state = ticket.getState();
        // BEFORE_VP, LIVE and ACTIVE get black text on white. Every other state, such as USED or
        // EXPIRED, gets the inverse.
        switch (state) {
            case BEFORE_VP:
            case LIVE:
            case ACTIVE:
                ticketStatusContainer.setBackgroundColor(Color.WHITE);
                ticketStatusHeaderTextView.setTextColor(Color.BLACK);
                ticketStatusSubHeaderTextView.setTextColor(Color.BLACK);
                break;
            default:
                ticketStatusContainer.setBackgroundColor(Color.BLACK);
                ticketStatusHeaderTextView.setTextColor(Color.WHITE);
                ticketStatusSubHeaderTextView.setTextColor(Color.WHITE);
                break;
        }
    }

    private void updateTicketStatusText(@NonNull Ticket ticket) {
        // Both strings start empty, so a state with no case below, ACTIVE included, clears both
        // status labels.
        String statusHeader = "";
        String statusSubHeader = "";
        TicketState state = ticket.getState();
        switch (state) {
            case BEFORE_VP:
                // The before-valid sub-header uses the validity start, while used, expired,
                // cancelled and refunded use the finalization timestamp.
                Long beforeVpTimestamp = ticket.getValidityPeriod().getValidFromTimestamp();
                statusHeader = getString(R.string.com_belsavik_talrovo_sdk_ticket_status_before_valid_header);
                statusSubHeader = getTicketStatusSubHeaderText(
                    R.string.com_belsavik_talrovo_sdk_ticket_status_before_valid_sub_header,
                    beforeVpTimestamp);
                break;
            case LIVE:
                statusHeader = getString(R.string.com_belsavik_talrovo_sdk_ticket_status_live_header);
                statusSubHeader = getString(R.string.com_belsavik_talrovo_sdk_ticket_status_live_sub_header);
                break;
            case USED:
                Long usedTimestamp = ticket.getFinalizationTimestamp();
                statusHeader = getString(R.string.com_belsavik_talrovo_sdk_ticket_status_used_header);
                statusSubHeader = getTicketStatusSubHeaderText(
                    R.string.com_belsavik_talrovo_sdk_ticket_status_used_sub_header,
                    usedTimestamp);
                break;
            case EXPIRED:
                Long expiredTimestamp = ticket.getFinalizationTimestamp();
                statusHeader = getString(R.string.com_belsavik_talrovo_sdk_ticket_status_expired_header);
                statusSubHeader = getTicketStatusSubHeaderText(
                    R.string.com_belsavik_talrovo_sdk_ticket_status_expired_sub_header,
                    expiredTimestamp);
                break;
            case CANCELLED:
                Long cancelledTimestamp = ticket.getFinalizationTimestamp();
                statusHeader = getString(R.string.com_belsavik_talrovo_sdk_ticket_status_cancelled_header);
                statusSubHeader = getTicketStatusSubHeaderText(
                    R.string.com_belsavik_talrovo_sdk_ticket_status_cancelled_sub_header,
                    cancelledTimestamp);
                break;
            case REFUNDED:
                Long refundedTimestamp = ticket.getFinalizationTimestamp();
                statusHeader = getString(R.string.com_belsavik_talrovo_sdk_ticket_status_refunded_header);
                statusSubHeader = getTicketStatusSubHeaderText(
                    R.string.com_belsavik_talrovo_sdk_ticket_status_refunded_sub_header,
                    refundedTimestamp);
                break;
        }
        ticketStatusHeaderTextView.setText(statusHeader);
        ticketStatusSubHeaderTextView.setText(statusSubHeader);
    }

    private String getTicketStatusSubHeaderText(int subHeaderResId, Long timestamp) {
        // A null timestamp yields an empty sub-header instead of a format string with a missing
        // argument. Otherwise the presenter's formatted date-time fills the resource's
        // placeholder.
        String ticketRevokedStatusSubHeader = "";
        if (timestamp != null) {
            ticketRevokedStatusSubHeader =
                getString(subHeaderResId, presenter.formatDateTime(timestamp));
        }
        return ticketRevokedStatusSubHeader;
    }

    void updateTicketConfigurableContentWebView(
        @NonNull String baseUrl,
        @NonNull String ticketConfigurableContent) {
        // baseUrl lets relative links in the HTML resolve. The MIME type is fixed to text/html;
        // encoding and history URL are left null.
        ticketConfigurableContentWebView.loadDataWithBaseURL(
            baseUrl,
            ticketConfigurableContent,
            "text/html",
            null,
            null);
    }

    private void initialiseValidationView() {
        // Height comes from the current mode's pixel size, then refreshValidationView picks the
        // visible view and asks the presenter to update both.
        int height = presenter.getValidationMode().getHeightPixels(getResources());
        setValidationViewHeight(height);
        refreshValidationView();
    }

    private void setValidationViewHeight(int height) {
        // Changing the height of the existing LayoutParams and setting them back makes the
        // container lay out again. The animation calls this on every frame.
        ViewGroup.LayoutParams lp = validationViewContainer.getLayoutParams();
        lp.height = height;
        validationViewContainer.setLayoutParams(lp);
    }

    private void refreshValidationView() {
        // BARCODE shows the barcode image. Any other mode, UNDEFINED included, shows the visual
        // validator. INVISIBLE keeps the hidden view's layout space, unlike GONE.
        if (presenter.getValidationMode() == ValidationMode.BARCODE) {
            barcodeImageView.setVisibility(View.VISIBLE);
            visValView.setVisibility(View.INVISIBLE);
        } else {
            barcodeImageView.setVisibility(View.INVISIBLE);
            visValView.setVisibility(View.VISIBLE);
        }
        // Make sure we reset the alpha on any previous animations
        barcodeImageView.setAlpha(1);
        visValView.setAlpha(1);
        updateValidationToggleArrow(presenter.getValidationMode());
        // Both the barcode and the visual validator are refreshed no matter which one is visible.
        presenter.updateBarcode();
        presenter.updateVisVal();
    }

    void updateValidationToggleArrow(ValidationMode validationMode) {
        // The label names the mode the toggle would switch to: colour bars while the barcode
        // shows, barcode otherwise.
        if (validationMode == ValidationMode.BARCODE) {
            validationToggleUpImageView.setVisibility(View.VISIBLE);
            validationToggleDownImageView.setVisibility(View.INVISIBLE);
            pullToRevealTextView.setText(R.string.com_belsavik_talrovo_sdk_ticket_show_colour_bars);
        } else {
            validationToggleUpImageView.setVisibility(View.INVISIBLE);
            validationToggleDownImageView.setVisibility(View.VISIBLE);
            pullToRevealTextView.setText(R.string.com_belsavik_talrovo_sdk_ticket_show_barcode);
        }
    }

    private void updateActivatedTimeText(@NonNull Ticket ticket) {
        // A null activation start gives an empty label; otherwise the presenter's formatted time
        // fills the activated-at string.
        Long activationStartTimestamp = ticket.getActivationDetails().getActivationStartTimestamp();
        String activatedTimeText = "";
        if (activationStartTimestamp != null) {
            String activatedTime = presenter.formatTime(activationStartTimestamp);
            activatedTimeText =
                getString(R.string.com_belsavik_talrovo_sdk_ticket_activated_at, activatedTime);
        }
        activationTimeTextView.setText(activatedTimeText);
    }

    void animateValidationModeChange() {
        ValidationMode newValidationMode;
        // Only BARCODE flips to VISUAL_VALIDATOR; every other current mode, UNDEFINED included,
        // goes to BARCODE.
        if (presenter.getValidationMode() == ValidationMode.BARCODE) {
            newValidationMode = ValidationMode.VISUAL_VALIDATOR;
        } else {
            newValidationMode = ValidationMode.BARCODE;
        }
        animateValidationModeChange(newValidationMode);
    }

    private void animateValidationModeChange(@NonNull ValidationMode newValidationMode) {

        // Starts from the container's measured height, not from the old mode's nominal height, so
        // a tap straight after an earlier animation still begins where the view really is.
        int currentHeight = validationViewContainer.getHeight();
        int newHeight = newValidationMode.getHeightPixels(getResources());
        ValueAnimator animator = ValueAnimator.ofInt(currentHeight, newHeight);

        // The overshoot interpolator runs the height briefly past the target before it settles, so
        // the cross-fade ratios pass beyond 0 and 1 for those frames.
        animator.setInterpolator(new OvershootInterpolator());
        animator.setDuration(
            getResources().getInteger(R.integer.com_belsavik_talrovo_sdk_ui_default_animation_duration));
        // The listener locks the toggle for the whole run, and only onAnimationEnd commits the new
        // mode to the presenter.
        animator.addListener(new ValidationModeAnimatorListener(newValidationMode));
        animator.addUpdateListener(
            valueAnimator -> resizeValidationView((Integer) valueAnimator.getAnimatedValue()));
        animator.start();
    }

    // Cross-fades barcode and visual validator according to how far the height is between their sizes
    private void resizeValidationView(int height) {
        // For example, with a visual validator height of 200 px and a barcode height of 400 px, a
        // frame at 300 px gives barcode alpha (300-200)/(400-200) = 0.5 and visual validator alpha
        // 0.5; at 400 px the barcode is fully opaque.
        setValidationViewHeight(height);
        barcodeImageView.setVisibility(View.VISIBLE);
        visValView.setVisibility(View.VISIBLE);
        int visValHeight = ValidationMode.VISUAL_VALIDATOR.getHeightPixels(getResources());
        int barcodeHeight = ValidationMode.BARCODE.getHeightPixels(getResources());
        float heightDifference = height - (float) visValHeight;
        float totalDifference = barcodeHeight - (float) visValHeight;

        float barcodeTransparency = heightDifference / totalDifference;
        float visualValidatorTransparency = 1.f - barcodeTransparency;

        visValView.setAlpha(visualValidatorTransparency);
        barcodeImageView.setAlpha(barcodeTransparency);
    }

    void onValidationModeChanged(@NonNull ValidationMode newValidationMode) {
        // Commits the mode first, so refreshValidationView reads the new value. The refresh resets
        // the visibility and alpha left by the cross-fade, and the presenter then resumes its
        // timers.
        presenter.setValidationMode(newValidationMode);
        refreshValidationView();
        presenter.resumeTimers();
    }

    void showActivationFailed() {
        Toast.makeText(getContext(), R.string.com_belsavik_talrovo_sdk_ticket_activation_error, Toast.LENGTH_LONG)
            .show();
    }

    void setBarcodeBitmap(@NonNull Bitmap bitmap) {
        // Anti-aliasing and dithering are turned off so the barcode's hard module edges stay sharp
        // when the bitmap is scaled.
        BitmapDrawable barcodeDrawable = new BitmapDrawable(getResources(), bitmap);
        barcodeDrawable.setAntiAlias(false);
        barcodeDrawable.setDither(false);
        barcodeImageView.setImageDrawable(barcodeDrawable);
    }

    void setVisValDateTimeText(@NonNull String text) {
        // These visual validator methods forward straight to VisualValidationView and are called
        // by the presenter.
        visValView.setDateTimeText(text);
    }

    void setVisValDrawables(@NonNull Drawable[] drawables) {
        visValView.setCellDrawables(drawables);
    }

    void startVisValAnimations() {
        visValView.startVisValAnimations();
    }

    void stopVisValAnimations() {
        visValView.stopVisValAnimations();
    }

    @SuppressWarnings("PMD.CollapsibleIfStatements")
    void activateTicket() {
        // With a disclaimer, activation waits for the dialog's result in onActivityResult; without
        // one, the presenter activates at once.
        if (presenter.hasActivationDisclaimer()) {
            showActivationDisclaimer();
        } else {
            presenter.activateTicket();
        }
    }

    void showActivationDisclaimer() {
        String title = presenter.getActivationDisclaimerTitle();
        String body = presenter.getActivationDisclaimerBody();
        String warning = presenter.getDisclaimerWarningText();
        TicketActivationDisclaimerFragment fragment =
            TicketActivationDisclaimerFragment.create(getTalrovoSDK(), title, body, warning);
        // The target fragment and request code send the dialog's result back to this fragment's
        // onActivityResult.
        fragment.setTargetFragment(this, REQUEST_CODE_ACTIVATE_TICKET);
        fragment.show(getParentFragmentManager(), "ticket_activation_disclaimer_dialog_fragment");
    }

    void showTicketActions(){
        // Opens the actions sheet for the current ticket id. The button that leads here is only
        // enabled when an actions provider exists.
        TicketActionsFragment ticketActionsFragment = TicketActionsFragment.create(getTalrovoSDK(), presenter.getTicketId());
        ticketActionsFragment.show(getParentFragmentManager(), "ticket_action_fragment");
    }

    void setValidationToggleContainerEnabled(boolean enabled) {
        // Used by the animation listener to block taps on the toggle while a height animation
        // runs.
        validationToggleContainer.setEnabled(enabled);
    }

    /**
     * Listener for one toggle animation. It holds the target mode so the arrow can flip as soon as
     * the animation starts, while the presenter and views are updated only when it ends.
     */
    private class ValidationModeAnimatorListener extends AnimatorListenerAdapter {

        /**
         * The mode this animation moves to; it is fixed for the listener's lifetime.
         */
        private final ValidationMode validationMode;

        ValidationModeAnimatorListener(@NonNull ValidationMode validationMode) {
            this.validationMode = validationMode;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            setValidationToggleContainerEnabled(false);
            // The arrow and label switch at the start, before the presenter's mode changes, so
            // they already offer the next toggle.
            updateValidationToggleArrow(validationMode);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            setValidationToggleContainerEnabled(true);
            // Re-enables the toggle and then commits the mode through onValidationModeChanged.
            onValidationModeChanged(validationMode);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // A cancelled run only re-enables the toggle. onValidationModeChanged is not called,
            // so the presenter keeps its previous mode.
            setValidationToggleContainerEnabled(true);
        }
    }

}
