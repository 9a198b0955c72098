package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.barcode.BarcodeGenerator;
import com.belsavik.talrovo.sdk.jobs.barcode.GetBarcodeGeneratorUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketDetailsUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetTicketSummaryUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket.receipt.ResendReceiptUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket.refund.RefundPreviewUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket.refund.RefundUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.activate.ActivateTicketUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.activate.ConfirmTicketActivationUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.activate.RequestTicketActivationPreviewUseCase;
import com.belsavik.talrovo.sdk.jobs.visval.GetVisualValidationColoursUseCase;
import com.belsavik.talrovo.sdk.jobs.visval.VisualValidationColoursGenerator;
import com.belsavik.talrovo.sdk.models.ticket.RefundPreview;
import com.belsavik.talrovo.sdk.models.ticket.TicketDetails;
import com.belsavik.talrovo.sdk.models.ticket_activation.TicketActivationPreview;
import com.belsavik.talrovo.sdk.models.wallet.TicketSummary;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/**
 * Methods for tickets.
 */
public class TicketUseCases {

    /**
     * Factory-built use cases bind their arguments at creation. The others take them when called
     * through a lambda.
     */
    private final ServiceLocator serviceLocator;
    private final UseCaseExecutor useCaseExecutor;

    /**
     * Package-private; instances come from within the sdk package.
     */
    TicketUseCases(final ServiceLocator serviceLocator,
                   final UseCaseExecutor useCaseExecutor) {
        this.serviceLocator = serviceLocator;
        this.useCaseExecutor = useCaseExecutor;
    }

    /**
     * Requests that a receipt be re-sent for the provided ticket.
     *
     * @param ticketId the identifier of the requested ticket
     * @param callback the {@link UseCaseCallback} that will receive updates on the progress of the request
     */
    public void requestTicketReceipt(final String ticketId,
                                     final UseCaseCallback<Void> callback) {
        // The factory creates a new use case bound to ticketId for every request.
        final ResendReceiptUseCase.Factory factory = serviceLocator.get(ResendReceiptUseCase.Factory.class);
        useCaseExecutor.execute(factory.create(ticketId), callback);
    }

    /**
     * Requests that a receipt be re-sent for the provided ticket.
     *
     * @param ticketId the identifier of the requested ticket
     * @return a {@link UseCaseResult}
     */
    public UseCaseResult<Void> requestTicketReceipt(final String ticketId) {
        // Blocking variant: the resend runs on the calling thread.
        final ResendReceiptUseCase rruc = serviceLocator.get(ResendReceiptUseCase.Factory.class).create(ticketId);
        return new UseCaseResult<>(rruc.execute());
    }

    /**
     * Gets the refund preview for the provided ticket.
     *
     * @param ticketId the identifier of the requested ticket
     * @param callback the {@link UseCaseCallback} that will receive updates on the progress of the request
     */
    public void requestTicketRefundPreview(final String ticketId,
                                           final UseCaseCallback<RefundPreview> callback) {

        // The refund preview use case takes the ticket id per call, so it is wrapped in a lambda
        // rather than built by a factory.
        final RefundPreviewUseCase rpuc = serviceLocator.get(RefundPreviewUseCase.class);
        final UseCase<RefundPreview> uc = () -> rpuc.getRefundPreview(ticketId);
        useCaseExecutor.execute(uc, callback);
    }

    /**
     * Gets the refund preview for the provided ticket.
     *
     * @param ticketId the identifier of the requested ticket
     * @return a {@link UseCaseResult}
     */
    public UseCaseResult<RefundPreview> requestTicketRefundPreview(final String ticketId) {
        final RefundPreviewUseCase rpuc = serviceLocator.get(RefundPreviewUseCase.class);
        // Blocking variant; the returned preview is what confirmTicketRefund expects.
        return new UseCaseResult<>(rpuc.getRefundPreview(ticketId));
    }

    /**
     * Confirms the refund described by the refund preview.
     *
     * @param refundPreview the {@link RefundPreview} to confirm
     * @param callback      the {@link UseCaseCallback} that will receive updates on the progress of the request
     */
    public void confirmTicketRefund(final RefundPreview refundPreview,
                                    final UseCaseCallback<Void> callback) {
        // Pass the preview obtained from requestTicketRefundPreview. The refund happens only when
        // the executor runs the lambda.
        final RefundUseCase ruc = serviceLocator.get(RefundUseCase.class);
        final UseCase<Void> uc = () ->
                ruc.refund(refundPreview);
        useCaseExecutor.execute(uc, callback);
    }

    /**
     * Confirms the refund described by the refund preview.
     *
     * @param refundPreview the {@link RefundPreview} to confirm
     * @return a {@link UseCaseResult}
     */
    public UseCaseResult<Void> confirmTicketRefund(final RefundPreview refundPreview) {
        final RefundUseCase ruc = serviceLocator.get(RefundUseCase.class);
        // Blocking variant: the refund runs on the calling thread, and any failure is returned in
        // the result's error.
        return new UseCaseResult<>(ruc.refund(refundPreview));
    }

    /**
     * Activates the provided ticket and returns the result to the provided callback.
     *
     * @param ticketId the ID of the ticket to be activated
     * @param callback the {@link UseCaseCallback} that will receive updates on the progress of the request
     */
    public void activateTicket(final String ticketId, final UseCaseCallback<Void> callback) {
        // The factory binds ticketId. With a null callback, the activation still runs, but its
        // outcome is not reported.
        final ActivateTicketUseCase.Factory factory = serviceLocator.get(ActivateTicketUseCase.Factory.class);
        useCaseExecutor.execute(factory.create(ticketId), callback);
    }

    /**
     * Activates the provided ticket.
     *
     * @param ticketId the ID of the ticket to be activated
     * @return a {@link UseCaseResult}
     */
    public UseCaseResult<Void> activateTicket(final String ticketId) {
        final ActivateTicketUseCase atuc = serviceLocator.get(ActivateTicketUseCase.Factory.class).create(ticketId);
        // Blocking variant of the activation.
        return new UseCaseResult<>(atuc.execute());
    }

    /**
     * Get details for a ticket.
     *
     * @param ticketId the ID of the ticket that should be returned
     * @param callback the {@link UseCaseCallback} that will receive updates on the progress of the request
     */
    public void getTicketDetails(final String ticketId,
                                 final UseCaseCallback<TicketDetails> callback) {

        // GetTicketDetailsUseCase.execute takes the ticket id as an argument, so it cannot be
        // handed to the executor directly. The lambda supplies the id at run time.
        final GetTicketDetailsUseCase gtduc = serviceLocator.get(GetTicketDetailsUseCase.class);
        final UseCase<TicketDetails> uc = () ->
                gtduc.execute(ticketId);
        useCaseExecutor.execute(uc, callback);
    }

    /**
     * Get details for a ticket.
     *
     * @param ticketId the ID of the ticket that should be returned
     * @return a {@link UseCaseResult}
     */
    public UseCaseResult<TicketDetails> getTicketDetails(final String ticketId) {
        // Calls the same execute(ticketId) synchronously and wraps its job result.
        final JobResult<TicketDetails> result = serviceLocator.get(GetTicketDetailsUseCase.class).execute(ticketId);
        return new UseCaseResult<>(result);
    }

    /**
     * Get a barcode generator for a ticket.
     *
     * @param ticketId the ID of the ticket
     * @param callback the {@link UseCaseCallback} that will receive updates on the progress of the request
     */
    public void getBarcodeGenerator(final String ticketId,
                                    final UseCaseCallback<BarcodeGenerator> callback) {
        // The generator arrives on the main thread through the callback.
        final GetBarcodeGeneratorUseCase.Factory factory = serviceLocator.get(GetBarcodeGeneratorUseCase.Factory.class);
        useCaseExecutor.execute(factory.create(ticketId), callback);
    }

    /**
     * Get a barcode generator for a ticket.
     *
     * @param ticketId the ID of the ticket
     * @return a {@link UseCaseResult}
     */
    public UseCaseResult<BarcodeGenerator> getBarcodeGenerator(final String ticketId) {
        final GetBarcodeGeneratorUseCase.Factory factory = serviceLocator.get(GetBarcodeGeneratorUseCase.Factory.class);
        // Blocking variant: creates the bound use case and runs it at once.
        return new UseCaseResult<>(factory.create(ticketId).execute());
    }

    /**
     * Gets a visual validation colours generator for a ticket. <p>
     * See {@link VisualValidationColoursGenerator}.
     *
     * @param ticketId             the ID of the ticket
     * @param isMultiCodeRequested whether a multi code is requested
     * @param callback             the {@link UseCaseCallback} that will receive the response
     */
    public void getVisualValidationColoursGenerator(final String ticketId,
                                                    final boolean isMultiCodeRequested,
                                                    final UseCaseCallback<VisualValidationColoursGenerator> callback) {
        // Both ticketId and isMultiCodeRequested are fixed when the factory creates the use case.
        final GetVisualValidationColoursUseCase.Factory factory =
                serviceLocator.get(GetVisualValidationColoursUseCase.Factory.class);
        useCaseExecutor.execute(factory.create(ticketId, isMultiCodeRequested), callback);
    }

    /**
     * Gets a visual validation colours generator for a ticket. <p>
     * See {@link VisualValidationColoursGenerator}.
     *
     * @param ticketId             the ID of the ticket
     * @param isMultiCodeRequested whether a multi code is requested
     * @return a {@link UseCaseResult}
     */
    public UseCaseResult<VisualValidationColoursGenerator> getVisualValidationColoursGenerator(
            final String ticketId,
            final boolean isMultiCodeRequested) {
        final GetVisualValidationColoursUseCase.Factory factory =
                serviceLocator.get(GetVisualValidationColoursUseCase.Factory.class);
        // Blocking variant with the same two bound arguments.
        return new UseCaseResult<>(factory.create(ticketId, isMultiCodeRequested).execute());
    }

    /**
     * Requests an activation preview for a ticket.
     *
     * @param ticketId the identifier of the ticket to get an activation preview for
     * @param callback the {@link UseCaseCallback} that will receive updates on the progress of the request
     */
    public void requestTicketActivationPreview(
            final String ticketId,
            final UseCaseCallback<TicketActivationPreview> callback) {

        // The preview returned here is the input to confirmTicketActivation.
        final RequestTicketActivationPreviewUseCase.Factory factory =
                serviceLocator.get(RequestTicketActivationPreviewUseCase.Factory.class);
        useCaseExecutor.execute(factory.create(ticketId), callback);
    }

    /**
     * Requests an activation preview for a ticket.
     *
     * @param ticketId the identifier of the ticket to get an activation preview for
     * @return a {@link UseCaseResult}
     */
    public UseCaseResult<TicketActivationPreview> requestTicketActivationPreview(
            final String ticketId) {

        final RequestTicketActivationPreviewUseCase.Factory factory =
                serviceLocator.get(RequestTicketActivationPreviewUseCase.Factory.class);
        // Blocking variant of the activation preview request.
        return new UseCaseResult<>(factory.create(ticketId).execute());
    }

    /**
     * Confirms a ticket activation from its preview.
     *
     * @param activationPreview the {@link TicketActivationPreview} to confirm
     * @param callback          the {@link UseCaseCallback} that will receive updates on the progress of the request
     */
    public void confirmTicketActivation(
            final TicketActivationPreview activationPreview,
            final UseCaseCallback<Void> callback) {

        // The factory binds the whole preview object, so confirm with the preview obtained from
        // requestTicketActivationPreview.
        final ConfirmTicketActivationUseCase.Factory factory =
                serviceLocator.get(ConfirmTicketActivationUseCase.Factory.class);
        useCaseExecutor.execute(factory.create(activationPreview), callback);
    }

    /**
     * Confirms a ticket activation from its preview.
     *
     * @param activationPreview the {@link TicketActivationPreview} to confirm
     * @return a {@link UseCaseResult}
     */
    public UseCaseResult<Void> confirmTicketActivation(
            final TicketActivationPreview activationPreview) {

        final ConfirmTicketActivationUseCase.Factory factory =
                serviceLocator.get(ConfirmTicketActivationUseCase.Factory.class);
        // Blocking variant: the confirmation runs on the calling thread.
        return new UseCaseResult<>(factory.create(activationPreview).execute());
    }

    /**
     * Gets the ticket summary for the provided ticket ID.
     *
     * @param ticketId the identifier of the requested ticket
     * @return a {@link UseCaseResult}
     */
    public UseCaseResult<TicketSummary> getTicketSummary(final String ticketId) {
        // Only a blocking variant exists for the ticket summary.
        final GetTicketSummaryUseCase gtsuc = serviceLocator.get(GetTicketSummaryUseCase.class);
        return new UseCaseResult<>(gtsuc.getTicketSummary(ticketId));
    }

}
