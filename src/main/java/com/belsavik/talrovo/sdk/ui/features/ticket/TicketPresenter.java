/*
 * Drives a single ticket screen. It restores the ticket id, validation mode and visibility from a
 * bundle, loads the ticket through the job executor and pushes the result to the fragment. While
 * the screen is visible, three self-reposting main-thread timers run through a Handler: one
 * re-checks the ticket state every second, one redraws the visual validation tiles every second,
 * and one regenerates the barcode at a configurable interval. Job results come back through
 * listener fields, which are unregistered on pause. The ticket field is set only after a
 * successful load, and many methods dereference it, so they assume a load has completed. A Factory
 * builds the presenter from shared dependencies, and MessageHandler holds it weakly.
 */
package com.belsavik.talrovo.sdk.ui.features.ticket;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.belsavik.talrovo.sdk.R;
import com.belsavik.talrovo.sdk.exception.TalroVoSdkException;
import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketState;
import com.belsavik.talrovo.sdk.jobs.AndroidJobExecutor;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.OnJobExecutedListener;
import com.belsavik.talrovo.sdk.jobs.barcode.GetBarcodeJob;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetImplicitlyActivatedTicketUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket.get.TicketSummaryBuilderException;
import com.belsavik.talrovo.sdk.jobs.ticket.get.TicketSummaryFactory;
import com.belsavik.talrovo.sdk.jobs.ticket.state.GetTicketStateFunction;
import com.belsavik.talrovo.sdk.jobs.ticket.state.IsTicketRecentlyActivatedPredicate;
import com.belsavik.talrovo.sdk.jobs.ticket.usage_period.UsagePeriodProcessorJob;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.activate.ActivateTicketJob;
import com.belsavik.talrovo.sdk.jobs.visval.GetVisualValidationColoursJob;
import com.belsavik.talrovo.sdk.jobs.visval.VisualValidationColoursGenerator;
import com.belsavik.talrovo.sdk.models.ticket.UsagePeriodInfo;
import com.belsavik.talrovo.sdk.platform.jobs.CallBackOn;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.talrovo.sdk.ui.base.presenter.BaseFragmentPresenter;
import com.belsavik.talrovo.sdk.ui.configuration.DimensionsHelper;
import com.belsavik.talrovo.sdk.ui.configuration.DrawableFactory;
import com.belsavik.talrovo.sdk.ui.configuration.UiConfiguration;
import com.belsavik.talrovo.sdk.ui.configuration.UiConfigurationHelper;
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.TicketActionsProvider;
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.TicketFaceProvider;
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.TicketScreenConfiguration;
import com.belsavik.talrovo.sdk.ui.configuration.screens.ticket.VisualValidationFormat;
import com.belsavik.talrovo.sdk.ui.features.universalticket.components.UsagePeriodInfoExtensionsKt;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class TicketPresenter extends BaseFragmentPresenter<TicketFragment> {
    /**
     * Message "what" codes that tell the three timers apart in MessageHandler, so removeMessages
     * can cancel one timer and leave the others queued.
     */
    private static final int MESSAGE_WHAT_UPDATE_VIS_VAL = 0;
    private static final int MESSAGE_WHAT_UPDATE_BARCODE = 1;
    private static final int MESSAGE_WHAT_UPDATE_TICKET_STATE = 2;
    private final UiConfiguration uiConfiguration;
    private final UiConfigurationHelper uiConfigurationHelper;
    private final DrawableFactory drawableFactory;
    private final AndroidJobExecutor platformJobExecutor;
    private final GetImplicitlyActivatedTicketUseCase.Factory getImplicitlyActivatedTicketUseCaseFactory;
    private final GetTicketStateFunction getTicketStateFunction;
    private final IsTicketRecentlyActivatedPredicate isTicketRecentlyActivatedPredicate;
    private final ActivateTicketJob activateTicketJob;
    private final GetVisualValidationColoursJob.Factory visualValidationColoursJobFactory;
    private final CurrentTimeProvider currentTimeProvider;
    private final Handler handler;
    private final GetBarcodeJob.Factory getBarcodeJobFactory;
    private final DateFormat timeFormat;
    private final DateFormat dateFormat;
    private final DateFormat dateTimeFormat;
    private final DimensionsHelper dimensionsHelper;
    private final UsagePeriodProcessorJob usagePeriodProcessorJob;
    private final ConfigurableContentRenderer.Factory configurableContentRendererFactory;
    private final TicketSummaryFactory ticketSummaryFactory;
    /**
     * Set by restoreState from the bundle; loadTicket reports failure without running a job if it
     * is still null.
     */
    private String ticketId;
    /**
     * Null until the first successful load, then replaced on every reload or state change.
     */
    private Ticket ticket;
    /**
     * Restored from the bundle; a null or UNDEFINED value is replaced with the ticket's default
     * method on each successful load.
     */
    private ValidationMode validationMode;
    /**
     * Whether the timers may run; saved in onSaveInstanceState so recreation keeps it.
     */
    private boolean visible;
    /**
     * The running flags do two jobs: resume methods skip posting when the flag is already set, so
     * no second message chain starts, and MessageHandler reposts only while the flag is set, so
     * clearing it ends a chain even if a message is already being handled.
     */
    private boolean visValUpdateTimerRunning;
    private boolean barcodeUpdateTimerRunning;
    private boolean ticketStateUpdateTimerRunning;
    /**
     * Stays 0 until setBarcodeUpdateIntervalMilliseconds is called; it is read each time a barcode
     * message is posted, so a change applies from the next tick.
     */
    private long barcodeUpdateIntervalMilliseconds;
    /**
     * Built lazily from the screen configuration on first use and then kept for the presenter's
     * lifetime.
     */
    private DateFormat visValLine1DateFormat;
    private DateFormat visValLine2DateFormat;
    /**
     * Null when the colours job fails, in which case getVisValTricolour falls back to three black
     * tiles.
     */
    private VisualValidationColoursGenerator visualValidationColoursGenerator;
    /**
     * The recently-activated result from the previous state tick; it starts false, so the first
     * tick that finds the ticket recently activated counts as a change.
     */
    private boolean wasTicketRecentlyActivated;

    /**
     * Delivered on the main thread because every load passes CallBackOn.MAIN_THREAD.
     */
    private final OnJobExecutedListener<Ticket> getTicketJobListener = result -> {
        if (result.hasFailed()) {
            onTicketLoadFailure();
        } else {
            onTicketLoadSuccess(result.getSuccess());
        }
    };

    private final OnJobExecutedListener<Void> activateTicketJobListener = result -> {
        if (result.hasFailed()) {
            onActivateTicketUseFailure();
        } else {
            onActivateTicketUseCaseSuccess();
        }
    };
    /**
     * A failed barcode job clears the image by passing null instead of keeping the previous
     * bitmap.
     */
    private final OnJobExecutedListener<Bitmap> getBarcodeJobListener = result -> {
        if (result.hasFailed()) {
            fragment.setBarcodeBitmap(null);
        } else {
            fragment.setBarcodeBitmap(result.getSuccess());
        }
    };

    private TicketPresenter(
            TicketFragment fragment,
            UiConfiguration uiConfiguration,
            UiConfigurationHelper uiConfigurationHelper,
            DrawableFactory drawableFactory,
            AndroidJobExecutor platformJobExecutor,
            GetImplicitlyActivatedTicketUseCase.Factory getImplicitlyActivatedTicketUseCaseFactory,
            GetTicketStateFunction getTicketStateFunction,
            IsTicketRecentlyActivatedPredicate isTicketRecentlyActivatedPredicate,
            ActivateTicketJob activateTicketJob,
            GetVisualValidationColoursJob.Factory visualValidationColoursJobFactory,
            CurrentTimeProvider currentTimeProvider,
            GetBarcodeJob.Factory getBarcodeJobFactory,
            ConfigurableContentRenderer.Factory configurableContentRendererFactory,
            UsagePeriodProcessorJob usagePeriodProcessorJob,
            DimensionsHelper dimensionsHelper,
            TicketSummaryFactory ticketSummaryFactory
    ) {
        super(fragment);
        this.uiConfiguration = uiConfiguration;
        this.uiConfigurationHelper = uiConfigurationHelper;
        this.drawableFactory = drawableFactory;
        this.platformJobExecutor = platformJobExecutor;
        this.getImplicitlyActivatedTicketUseCaseFactory = getImplicitlyActivatedTicketUseCaseFactory;
        this.getTicketStateFunction = getTicketStateFunction;
        this.isTicketRecentlyActivatedPredicate = isTicketRecentlyActivatedPredicate;
        this.activateTicketJob = activateTicketJob;
        this.visualValidationColoursJobFactory = visualValidationColoursJobFactory;
        this.currentTimeProvider = currentTimeProvider;
        this.getBarcodeJobFactory = getBarcodeJobFactory;
        this.configurableContentRendererFactory = configurableContentRendererFactory;
        this.usagePeriodProcessorJob = usagePeriodProcessorJob;
        this.dimensionsHelper = dimensionsHelper;
        // Created once per presenter in the default locale; the SHORT date-time format is shared
        // by formatDateTime and the configurable content renderer.
        dateTimeFormat = SimpleDateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        timeFormat = SimpleDateFormat.getTimeInstance(DateFormat.SHORT);
        dateFormat = SimpleDateFormat.getDateInstance(DateFormat.MEDIUM);
        // Bound to the main looper and holding only a weak reference, so pending delayed messages
        // do not keep the presenter reachable.
        handler = new MessageHandler(this);
        this.ticketSummaryFactory = ticketSummaryFactory;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the fragment arguments are read; after recreation the saved state is
        // read, and onSaveInstanceState writes the same three keys.
        restoreState(savedInstanceState == null ? fragment.getArguments() : savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 1.0f forces the window to full brightness while resumed; onPause sets a negative value,
        // which WindowManager.LayoutParams treats as no override.
        setBrightnessLevel(1.0f);
        // The ticket is reloaded on every resume; the timers restart from onTicketLoadSuccess only
        // if the screen is visible.
        loadTicket();
    }

    @Override
    public void onPause() {
        super.onPause();
        setBrightnessLevel(-1.0f);
        // The listener fields are the same instances passed to execute, so unregistering them
        // stops results of jobs still running after pause from reaching the fragment.
        platformJobExecutor.unregisterListener(activateTicketJobListener);
        platformJobExecutor.unregisterListener(getBarcodeJobListener);
        platformJobExecutor.unregisterListener(getTicketJobListener);
        // Clears all three running flags and removes pending messages, so no timer fires while
        // paused.
        pauseTimers();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("KEY_TICKET_ID", ticketId);
        // validationMode is non-null here because restoreState either sets it through valueOf or
        // throws.
        outState.putString("KEY_VALIDATION_MODE", validationMode.name());
        outState.putBoolean("KEY_VISIBLE", visible);
    }

    /**
     * All three keys are required: a null bundle or any missing key throws TalroVoSdkException. An
     * unknown mode name makes valueOf throw IllegalArgumentException, and a null mode string makes
     * it throw NullPointerException.
     */
    private void restoreState(Bundle bundle) {
        if (bundle == null) {
            throw new TalroVoSdkException("Cannot load Ticket screen with null bundle.");
        }

        if (!bundle.containsKey("KEY_TICKET_ID")) {
            throw new TalroVoSdkException("Cannot load Ticket screen without \"ticket ID\" value.");
        } else {
            ticketId = bundle.getString("KEY_TICKET_ID");
        }

        if (!bundle.containsKey("KEY_VALIDATION_MODE")) {
            throw new TalroVoSdkException("Cannot load Ticket screen without \"validation "
                    + "mode\" value.");
        } else {
            validationMode =
                    ValidationMode.valueOf(bundle.getString("KEY_VALIDATION_MODE"));
        }

        if (!bundle.containsKey("KEY_VISIBLE")) {
            throw new TalroVoSdkException("Cannot load Ticket screen without \"visible\" value.");
        } else {
            visible = bundle.getBoolean("KEY_VISIBLE");
        }
    }

    TicketActionsProvider getTicketActionsProvider() {
        return getScreenConfiguration().getTicketActionsProvider();
    }

    /**
     * Returns null when no face provider is configured; it needs a loaded ticket, and converting
     * it to a summary may throw TicketSummaryBuilderException.
     */
    View getTicketFaceView() throws TicketSummaryBuilderException {
        TicketFaceProvider ticketFaceProvider = getScreenConfiguration().getTicketFaceProvider();

        if (ticketFaceProvider != null) {
            return ticketFaceProvider.getTicketFace(fragment.getContext(), ticketSummaryFactory.convert(ticket));
        }

        return null;
    }

    /**
     * The state timer is resumed for any ticket; the barcode and visual validation timers are
     * switched only for an active ticket, and only one of them runs at a time.
     */
    void resumeTimers() {
        resumeTicketStateUpdateTimer();

        // Example: an active ticket in BARCODE mode starts the barcode chain and stops the visual
        // validation chain and its animations; in any other mode the reverse happens.
        if (ticket.getState().isActive()) {
            if (validationMode == ValidationMode.BARCODE) {
                resumeBarcodeUpdateTimer();
                pauseVisValUpdateTimer();
            } else {
                pauseBarcodeUpdateTimer();
                resumeVisValUpdateTimer();
            }
        }
    }

    private void pauseTimers() {
        pauseTicketStateUpdateTimer();
        pauseBarcodeUpdateTimer();
        pauseVisValUpdateTimer();
    }

    /**
     * A null id is reported as a load failure at once, without showing the loading view or running
     * a job.
     */
    private void loadTicket() {
        if (ticketId == null) {
            fragment.onTicketLoadFailure();
            return;
        }

        // The loading view is shown only on this path; state-driven reloads call
        // loadTicketWithoutShowingLoadingText so the screen is not replaced every time the state
        // changes.
        fragment.showLoadingTicketView();

        loadTicketWithoutShowingLoadingText();
    }

    private void loadTicketWithoutShowingLoadingText() {
        platformJobExecutor.execute(
                getImplicitlyActivatedTicketUseCaseFactory.create(ticketId),
                CallBackOn.MAIN_THREAD,
                getTicketJobListener
        );
    }

    /**
     * Activation runs through the executor with its result on the main thread; success reloads the
     * ticket with the loading view, and failure shows the activation-failed state.
     */
    void activateTicket() {
        platformJobExecutor.execute(
                () -> activateTicketJob.execute(ticketId),
                CallBackOn.MAIN_THREAD,
                activateTicketJobListener
        );
    }

    private void onTicketLoadFailure() {
        fragment.onTicketLoadFailure();
    }

    /**
     * Order matters: the ticket is stored first, because the colours, validation mode,
     * configurable content and timers all read it, and timers resume last, only when visible.
     */
    private void onTicketLoadSuccess(Ticket ticket) {
        this.ticket = ticket;

        // Runs synchronously on the calling main thread rather than through platformJobExecutor.
        JobResult<VisualValidationColoursGenerator> visValColoursJobResult =
                visualValidationColoursJobFactory.create(ticket, false).execute();

        if (visValColoursJobResult.hasFailed()) {
            visualValidationColoursGenerator = null;
        } else {
            visualValidationColoursGenerator = visValColoursJobResult.getSuccess();
        }

        // Must run before resumeTimers, which branches on validationMode.
        initialiseValidationMode();

        String scriptUrl = getTicketConfigurableContentBaseUrl();
        String scriptContent = getTicketConfigurableContentRenderedHtml(this.ticket);
        // The base URL and rendered HTML are recomputed on every load, so content that depends on
        // ticket fields follows state changes.
        fragment.updateTicketConfigurableContentWebView(scriptUrl, scriptContent);

        fragment.onTicketLoadSuccess(this.ticket);
        if (visible) {
            // resumeTimers is guarded by the running flags, so repeated loads do not stack message
            // chains.
            resumeTimers();
        }
    }

    /**
     * Fills the mode only when it is unset, so a mode restored from the bundle or set by the
     * fragment survives reloads. Example: a default method of "BARCODE" gives BARCODE; any other
     * value, including null, gives VISUAL_VALIDATOR.
     */
    private void initialiseValidationMode() {
        if (validationMode == null || validationMode == ValidationMode.UNDEFINED) {
            if ("BARCODE".equals(ticket.getDefaultValidationMethod())) {
                validationMode = ValidationMode.BARCODE;
            } else {
                validationMode = ValidationMode.VISUAL_VALIDATOR;
            }
        }
    }

    private void onActivateTicketUseFailure() {
        fragment.showActivationFailed();
    }

    private void onActivateTicketUseCaseSuccess() {
        loadTicket();
    }

    TicketScreenConfiguration getScreenConfiguration() {
        return uiConfiguration.getTicketScreenConfiguration();
    }

    UiConfigurationHelper getUiConfigurationHelper() {
        return uiConfigurationHelper;
    }

    DimensionsHelper getDimensionsHelper() {
        return dimensionsHelper;
    }

    ValidationMode getValidationMode() {
        return validationMode;
    }

    void setValidationMode(ValidationMode validationMode) {
        this.validationMode = validationMode;
    }

    /**
     * Becoming visible before any ticket has loaded pauses rather than resumes; the stored flag
     * then lets onTicketLoadSuccess start the timers once the ticket arrives.
     */
    void setVisible(boolean visible) {
        this.visible = visible;

        if (visible && ticket != null) {
            resumeTimers();
        } else {
            pauseTimers();
        }
    }

    /**
     * True if the ticket carries an activation disclaimer or the usage period needs a warning;
     * each call runs the usage period job again.
     */
    boolean hasActivationDisclaimer() {
        return (ticket.getActivationDetails() != null && ticket.getActivationDetails().getActivationDisclaimer() != null) || isDisclaimerWarningNeeded();
    }

    /**
     * Returns an empty string when the ticket has no disclaimer title, including when
     * hasActivationDisclaimer is true only because of a usage period warning.
     */
    String getActivationDisclaimerTitle() {
        return hasActivationDisclaimer() && ticket.getActivationDetails() != null
                && ticket.getActivationDetails().getActivationDisclaimer() != null
                && ticket.getActivationDetails().getActivationDisclaimer().getTitle() != null
                ? ticket.getActivationDetails().getActivationDisclaimer().getTitle()
                : "";
    }

    String getActivationDisclaimerBody() {
        return hasActivationDisclaimer() && ticket.getActivationDetails() != null
                && ticket.getActivationDetails().getActivationDisclaimer() != null
                && ticket.getActivationDetails().getActivationDisclaimer().getBody() != null
                ? ticket.getActivationDetails().getActivationDisclaimer().getBody()
                : "";
    }

    /**
     * A duration warning takes precedence over a use-it-or-lose-it warning; a failed usage period
     * job or no needed warning yields an empty string.
     */
    String getDisclaimerWarningText() {
        UsagePeriodInfo usagePeriodInfo = getUsagePeriodInfo();
        if (usagePeriodInfo == null) {
            return "";
        } else if (usagePeriodInfo.isDurationWarningNeeded()) {
            return UsagePeriodInfoExtensionsKt.getDurationWarningText(usagePeriodInfo, fragment.getResources());
        } else if (usagePeriodInfo.isUseItOrLoseItWarningNeeded()) {
            return getUseItOrLoseItText(usagePeriodInfo);
        } else {
            return "";
        }
    }

    String getUseItOrLoseItText() {
        UsagePeriodInfo usagePeriodInfo = getUsagePeriodInfo();
        if (usagePeriodInfo != null && usagePeriodInfo.isUseItOrLoseItWarningNeeded()) {
            return getUseItOrLoseItText(usagePeriodInfo);
        }
        return "";
    }

    /**
     * DateUtils.isToday compares against the device's current day. Example: an expiry later today
     * uses the "today" string with the short time, while an expiry on a later day uses the
     * future-date string with the medium date.
     */
    private String getUseItOrLoseItText(UsagePeriodInfo usagePeriodInfo) {
        if (DateUtils.isToday(usagePeriodInfo.getExpiryDate().getTime())) {
            return fragment.getString(
                    R.string.com_belsavik_talrovo_sdk_ticket_use_it_or_lose_it_disclaimer_today,
                    formatTime(usagePeriodInfo.getExpiryDate())
            );
        }
        return fragment.getString(
                R.string.com_belsavik_talrovo_sdk_ticket_use_it_or_lose_it_disclaimer_future_date,
                formatDate(usagePeriodInfo.getExpiryDate())
        );
    }

    boolean isUseItOrLoseItWarningNeeded() {
        UsagePeriodInfo usagePeriodInfo = getUsagePeriodInfo();
        return usagePeriodInfo != null && usagePeriodInfo.isUseItOrLoseItWarningNeeded();
    }

    long getBarcodeUpdateIntervalMilliseconds() {
        return barcodeUpdateIntervalMilliseconds;
    }

    void setBarcodeUpdateIntervalMilliseconds(long barcodeUpdateIntervalMilliseconds) {
        this.barcodeUpdateIntervalMilliseconds = barcodeUpdateIntervalMilliseconds;
    }

    boolean isBarcodeUpdateTimerRunning() {
        return barcodeUpdateTimerRunning;
    }

    /**
     * Same condition as the second half of hasActivationDisclaimer; the usage period job runs
     * again on each call.
     */
    private boolean isDisclaimerWarningNeeded() {
        UsagePeriodInfo usagePeriodInfo = getUsagePeriodInfo();
        return usagePeriodInfo != null
                && (
                usagePeriodInfo.isDurationWarningNeeded()
                        || usagePeriodInfo.isUseItOrLoseItWarningNeeded()
        );
    }

    /**
     * Runs the job synchronously on every call with the current ticket; a failure maps to null,
     * which every caller treats as no warning.
     */
    private UsagePeriodInfo getUsagePeriodInfo() {
        JobResult<UsagePeriodInfo> jobResult = usagePeriodProcessorJob.execute(ticket);
        if (jobResult.hasFailed()) {
            return null;
        }
        return jobResult.getSuccess();
    }

    /**
     * The first barcode update happens after one interval, not immediately; the flag check stops a
     * second call from posting a parallel chain.
     */
    private void resumeBarcodeUpdateTimer() {
        if (!barcodeUpdateTimerRunning) {
            barcodeUpdateTimerRunning = true;
            handler.sendEmptyMessageDelayed(MESSAGE_WHAT_UPDATE_BARCODE,
                    getBarcodeUpdateIntervalMilliseconds());
        }
    }

    /**
     * Clearing the flag and removing queued messages are both needed: removal drops pending ticks,
     * and the flag stops a tick already in handleMessage from reposting.
     */
    private void pauseBarcodeUpdateTimer() {
        barcodeUpdateTimerRunning = false;
        handler.removeMessages(MESSAGE_WHAT_UPDATE_BARCODE);
    }

    /**
     * The job runs through the executor, and the bitmap or null reaches the fragment through
     * getBarcodeJobListener on the main thread. The height always comes from the BARCODE mode
     * dimensions.
     */
    void updateBarcode() {
        GetBarcodeJob job = getBarcodeJobFactory.create(
                ticket,
                getScreenConfiguration().getBarcodeFormat(),
                getBarcodeHeightPixels()
        );

        platformJobExecutor.execute(job::execute, CallBackOn.MAIN_THREAD, getBarcodeJobListener);
    }

    private int getBarcodeHeightPixels() {
        return ValidationMode.BARCODE.getHeightPixels(fragment.getResources());
    }

    /**
     * Animations start together with the timer, but the first redraw comes one interval later.
     */
    private void resumeVisValUpdateTimer() {
        if (!visValUpdateTimerRunning) {
            visValUpdateTimerRunning = true;
            fragment.startVisValAnimations();
            handler.sendEmptyMessageDelayed(MESSAGE_WHAT_UPDATE_VIS_VAL, getVisValUpdateIntervalMillis());
        }
    }

    /**
     * Animations stop even if the timer was not running, because resumeTimers calls this whenever
     * BARCODE mode is active.
     */
    private void pauseVisValUpdateTimer() {
        visValUpdateTimerRunning = false;
        fragment.stopVisValAnimations();
        handler.removeMessages(MESSAGE_WHAT_UPDATE_VIS_VAL);
    }

    private void resumeTicketStateUpdateTimer() {
        if (!ticketStateUpdateTimerRunning) {
            ticketStateUpdateTimerRunning = true;
            handler.sendEmptyMessageDelayed(MESSAGE_WHAT_UPDATE_TICKET_STATE, getTicketStateUpdateIntervalMillis());
        }
    }

    private void pauseTicketStateUpdateTimer() {
        ticketStateUpdateTimerRunning = false;
        handler.removeMessages(MESSAGE_WHAT_UPDATE_TICKET_STATE);
    }

    /**
     * Only the first and third drawables get rounded corners. Example with a radius of 8: index 0
     * passes (8, 0, 0, 8), index 1 passes all zeros, and index 2 passes (0, 8, 8, 0); any further
     * index also gets zeros.
     */
    void updateVisVal() {
        int visValCornerRadiusPx = getScreenConfiguration().getVisValCornerRadius();

        String dateTimeText = getVisValDateTimeText();

        List<Integer> tricolour = getVisValTricolour();

        Drawable[] visValDrawables = new Drawable[tricolour.size()];
        for (int i = 0; i < tricolour.size(); i++) {
            visValDrawables[i] = drawableFactory.create(
                    tricolour.get(i),
                    i == 0 ? visValCornerRadiusPx : 0,
                    i == 2 ? visValCornerRadiusPx : 0,
                    i == 2 ? visValCornerRadiusPx : 0,
                    i == 0 ? visValCornerRadiusPx : 0,
                    null
            );
        }

        fragment.setVisValDateTimeText(dateTimeText);
        fragment.setVisValDrawables(visValDrawables);
    }

    boolean isVisValUpdateTimerRunning() {
        return visValUpdateTimerRunning;
    }

    /**
     * Falls back to three black tiles when no colours generator was obtained on the last load.
     */
    private List<Integer> getVisValTricolour() {
        if (visualValidationColoursGenerator == null) {
            return Arrays.asList(Color.BLACK, Color.BLACK, Color.BLACK);
        }
        return visualValidationColoursGenerator.calculateColours();
    }

    /**
     * Uses the injected time provider rather than the system clock. If one line formats to an
     * empty string, only the other is returned; otherwise both are joined with a newline, for
     * example "14:05:09" and "Mon" give "14:05:09\nMon".
     */
    private String getVisValDateTimeText() {
        Date now = new Date(currentTimeProvider.provide());

        DateFormat line1DateFormat = getVisValLine1DateFormat();
        DateFormat line2DateFormat = getVisValLine2DateFormat();

        String line1Text = line1DateFormat.format(now);
        String line2Text = line2DateFormat.format(now);

        if (line1Text.isEmpty()) {
            return line2Text;
        } else if (line2Text.isEmpty()) {
            return line1Text;
        }

        return String.format("%s\n%s", line1Text, line2Text);
    }

    /**
     * Cached after the first call, so later configuration changes are not picked up; the pattern
     * uses SimpleDateFormat syntax in the default locale.
     */
    private DateFormat getVisValLine1DateFormat() {
        if (visValLine1DateFormat == null) {
            VisualValidationFormat format = getScreenConfiguration().getVisualValidationTextFormatLine1();
            visValLine1DateFormat = new SimpleDateFormat(format.getPattern());
        }
        return visValLine1DateFormat;
    }

    private DateFormat getVisValLine2DateFormat() {
        if (visValLine2DateFormat == null) {
            VisualValidationFormat format = getScreenConfiguration().getVisualValidationTextFormatLine2();
            visValLine2DateFormat = new SimpleDateFormat(format.getPattern());
        }
        return visValLine2DateFormat;
    }

    /**
     * The display duration is a boxed Long that may be null, and it is passed to the predicate
     * unchanged; a loaded ticket is required.
     */
    boolean isTicketRecentlyActivated() {
        Long recentActivationIndicatorDisplayDuration =
                getScreenConfiguration().getRecentActivationIndicatorDisplayDurationMilliseconds();

        return isTicketRecentlyActivatedPredicate.isTicketRecentlyActivated(
                ticket.getActivationDetails(),
                recentActivationIndicatorDisplayDuration
        );
    }

    boolean isTicketStateUpdateTimerRunning() {
        return ticketStateUpdateTimerRunning;
    }

    /**
     * One state tick. Example: if the ticket moves from active to another state, the ticket is
     * silently reloaded through the job. If the state is unchanged but the recently-activated flag
     * flips, the state is set locally and the success path re-runs. Otherwise only the ticket text
     * refreshes.
     */
    void updateTicketState() {
        TicketState newState = getTicketStateFunction.apply(ticket);
        boolean nowIsTicketRecentlyActivated = isTicketRecentlyActivated();


        if (!newState.equals(ticket.getState())) {
            loadTicketWithoutShowingLoadingText();
        } else if (nowIsTicketRecentlyActivated != wasTicketRecentlyActivated) {
            changeTicketState(newState);
        } else {
            updateTicketText();
        }

        // Recorded on every tick so each flip of the flag is acted on once.
        wasTicketRecentlyActivated = nowIsTicketRecentlyActivated;
    }

    /**
     * Mutates the loaded ticket in place, then re-runs the success path, which recomputes the
     * colours and web content and calls the guarded resumeTimers.
     */
    private void changeTicketState(TicketState newState) {
        ticket.setState(newState);

        onTicketLoadSuccess(ticket);
    }

    private void updateTicketText() {
        fragment.onTicketTextUpdate();
    }

    private String getTicketConfigurableContentBaseUrl() {
        return getScreenConfiguration().getTicketConfigurableContent().getBaseURL();
    }

    private String getTicketConfigurableContentRenderedHtml(Ticket ticket) {
        String html = getScreenConfiguration().getTicketConfigurableContent().getHtml();
        // The renderer gets the same SHORT date-time format used by formatDateTime, so dates in
        // the configurable content match the rest of the screen.
        ConfigurableContentRenderer renderer = configurableContentRendererFactory.create(dateTimeFormat);
        return renderer.renderContent(html, ticket);
    }

    String getTicketId() {
        return ticketId;
    }

    String formatDateTime(long milliseconds) {
        return dateTimeFormat.format(new Date(milliseconds));
    }

    String formatDate(Date date) {
        return dateFormat.format(date);
    }

    String formatTime(long milliseconds) {
        return timeFormat.format(new Date(milliseconds));
    }

    String formatTime(Date date) {
        return timeFormat.format(date);
    }

    /**
     * Returns without effect when the activity has no window; a value of 1.0f is full brightness
     * and a negative value removes the override.
     */
    private void setBrightnessLevel(float brightnessLevelValues) {
        Window window = fragment.getActivity().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.screenBrightness = brightnessLevelValues;
        window.setAttributes(layoutParams);
    }

    /**
     * Both intervals are fixed at 1000 ms; MessageHandler reads them again on each repost.
     */
    long getTicketStateUpdateIntervalMillis() {
        return 1000;
    }

    long getVisValUpdateIntervalMillis() {
        return 1000;
    }

    /**
     * Holds the dependencies shared by every ticket screen so the fragment can get a presenter by
     * passing only itself; create maps them to the constructor, whose parameter order differs from
     * this constructor's.
     */
    public static class Factory extends BaseFragmentPresenter.Factory<TicketFragment, TicketPresenter> {
        private final UiConfiguration uiConfiguration;
        private final UiConfigurationHelper uiConfigurationHelper;
        private final DrawableFactory drawableFactory;
        private final AndroidJobExecutor platformJobExecutor;
        private final GetImplicitlyActivatedTicketUseCase.Factory getImplicitlyActivatedTicketUseCaseFactory;
        private final UsagePeriodProcessorJob usagePeriodProcessorJob;
        private final GetTicketStateFunction getTicketStateFunction;
        private final IsTicketRecentlyActivatedPredicate isTicketRecentlyActivatedPredicate;
        private final ActivateTicketJob activateTicketJob;
        private final GetVisualValidationColoursJob.Factory visualValidationColoursJobFactory;
        private final CurrentTimeProvider currentTimeProvider;
        private final GetBarcodeJob.Factory getBarcodeJobFactory;
        private final ConfigurableContentRenderer.Factory configurableContentRendererFactory;
        private final DimensionsHelper dimensionsHelper;
        private final TicketSummaryFactory ticketSummaryFactory;

        public Factory(
                UiConfiguration uiConfiguration,
                UiConfigurationHelper uiConfigurationHelper,
                DrawableFactory drawableFactory,
                AndroidJobExecutor platformJobExecutor,
                GetImplicitlyActivatedTicketUseCase.Factory getImplicitlyActivatedTicketUseCaseFactory,
                UsagePeriodProcessorJob usagePeriodProcessorJob,
                GetTicketStateFunction getTicketStateFunction,
                IsTicketRecentlyActivatedPredicate isTicketRecentlyActivatedPredicate,
                ActivateTicketJob activateTicketJob,
                GetVisualValidationColoursJob.Factory visualValidationColoursJobFactory,
                CurrentTimeProvider currentTimeProvider,
                GetBarcodeJob.Factory getBarcodeJobFactory,
                ConfigurableContentRenderer.Factory configurableContentRendererFactory,
                DimensionsHelper dimensionsHelper,
                TicketSummaryFactory ticketSummaryFactory
        ) {
            this.uiConfiguration = uiConfiguration;
            this.uiConfigurationHelper = uiConfigurationHelper;
            this.drawableFactory = drawableFactory;
            this.platformJobExecutor = platformJobExecutor;
            this.getImplicitlyActivatedTicketUseCaseFactory = getImplicitlyActivatedTicketUseCaseFactory;
            this.usagePeriodProcessorJob = usagePeriodProcessorJob;
            this.getTicketStateFunction = getTicketStateFunction;
            this.isTicketRecentlyActivatedPredicate = isTicketRecentlyActivatedPredicate;
            this.activateTicketJob = activateTicketJob;
            this.visualValidationColoursJobFactory = visualValidationColoursJobFactory;
            this.currentTimeProvider = currentTimeProvider;
            this.getBarcodeJobFactory = getBarcodeJobFactory;
            this.configurableContentRendererFactory = configurableContentRendererFactory;
            this.dimensionsHelper = dimensionsHelper;
            this.ticketSummaryFactory = ticketSummaryFactory;
        }

        @Override
        public TicketPresenter create(TicketFragment fragment) {
            return new TicketPresenter(
                    fragment,
                    uiConfiguration,
                    uiConfigurationHelper,
                    drawableFactory,
                    platformJobExecutor,
                    getImplicitlyActivatedTicketUseCaseFactory,
                    getTicketStateFunction,
                    isTicketRecentlyActivatedPredicate,
                    activateTicketJob,
                    visualValidationColoursJobFactory,
                    currentTimeProvider,
                    getBarcodeJobFactory,
                    configurableContentRendererFactory,
                    usagePeriodProcessorJob,
                    dimensionsHelper,
                    ticketSummaryFactory
            );
        }
    }

    /**
     * Runs on the main looper and holds the presenter weakly. A message is dropped once the
     * presenter is collected or the fragment is no longer added. Otherwise each case runs its
     * update and reposts itself only while its running flag is set, which turns single delayed
     * messages into repeating timers.
     */
    public static class MessageHandler extends Handler {
        private final WeakReference<TicketPresenter> weakReferenceTicketPresenter;

        private MessageHandler(TicketPresenter presenter) {
            super(Looper.getMainLooper());
            this.weakReferenceTicketPresenter = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            TicketPresenter presenter = weakReferenceTicketPresenter.get();
            if (presenter == null) {
                return;
            }
            // A dropped message is not reposted, so that chain ends here.
            if (!presenter.fragment.isAdded()) {
                return;
            }
            switch (msg.what) {
                case MESSAGE_WHAT_UPDATE_VIS_VAL:
                    if (presenter.isVisValUpdateTimerRunning()) {
                        presenter.updateVisVal();
                        sendEmptyMessageDelayed(MESSAGE_WHAT_UPDATE_VIS_VAL,
                                presenter.getVisValUpdateIntervalMillis());
                    }
                    break;

                case MESSAGE_WHAT_UPDATE_BARCODE:
                    if (presenter.isBarcodeUpdateTimerRunning()) {
                        presenter.updateBarcode();
                        sendEmptyMessageDelayed(MESSAGE_WHAT_UPDATE_BARCODE,
                                presenter.getBarcodeUpdateIntervalMilliseconds());
                    }
                    break;

                case MESSAGE_WHAT_UPDATE_TICKET_STATE:
                    if (presenter.isTicketStateUpdateTimerRunning()) {
                        // A state tick may start a silent reload; the next tick is still posted,
                        // and the interval is read fresh each time.
                        presenter.updateTicketState();
                        sendEmptyMessageDelayed(MESSAGE_WHAT_UPDATE_TICKET_STATE,
                                presenter.getTicketStateUpdateIntervalMillis());
                    }
                    break;
            }
        }
    }
}
