package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.jobs.ticket.get.AvailableTicketsSortOrder;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetAllTicketDetailsUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetAvailableTicketsUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket.get.GetHistoricalTicketsUseCase;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletContentsUseCase;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletStatusUseCase;
import com.belsavik.talrovo.sdk.models.ticket.TicketDetails;
import com.belsavik.talrovo.sdk.models.wallet.TicketSummary;
import com.belsavik.talrovo.sdk.models.wallet.WalletContents;
import com.belsavik.talrovo.sdk.models.wallet.WalletStatus;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import java.util.List;

/**
 * Entry point for wallet and ticket operations. Each operation comes in two forms: one hands the
 * work to UseCaseExecutor and reports through a callback, and the other runs the use case on the
 * calling thread and wraps what it returns in a UseCaseResult.
 */
public class WalletUseCases {

    private final ServiceLocator serviceLocator;
    private final UseCaseExecutor useCaseExecutor;

    /**
     * Package-private, so only code in this package can construct it.
     */
    WalletUseCases(ServiceLocator serviceLocator, UseCaseExecutor useCaseExecutor) {
        this.serviceLocator = serviceLocator;
        this.useCaseExecutor = useCaseExecutor;
    }

    /**
     * Get the {@link String} for the wallet and provide the wallet id in the callback
     *
     * @param callback the callback to return the wallet id in
     */
    public void getWalletId(UseCaseCallback<String> callback) {
        // The use case is looked up on every call rather than held in a field, so whatever the
        // locator holds at call time is used.
        GetWalletIdUseCase gwiuc = serviceLocator.get(GetWalletIdUseCase.class);
        useCaseExecutor.execute(gwiuc::execute, callback);
    }

    /**
     * Get the {@link String} for the wallet and return a {@link UseCaseResult} that
     * could be a success or a failure
     *
     * @return the result with a wallet id String
     */
    public UseCaseResult<String> getWalletId() {
        GetWalletIdUseCase gwiuc = serviceLocator.get(GetWalletIdUseCase.class);
        // This blocks the calling thread until the use case returns.
        return new UseCaseResult<>(gwiuc.execute());
    }

    /**
     * Sync the wallet and provide the resulting {@link WalletStatus} in the callback
     *
     * @param callback the callback to return the {@link WalletStatus} in
     */
    public void syncWallet(UseCaseCallback<WalletStatus> callback) {
        // Syncing is done by SyncTicketsJobExecutor, but the value handed back is the resulting
        // WalletStatus.
        SyncTicketsJobExecutor executor = serviceLocator.get(SyncTicketsJobExecutor.class);
        useCaseExecutor.execute(executor::execute, callback);
    }

    /**
     * Sync the wallet and return a {@link UseCaseResult} that could be a
     * success or failure with the {@link WalletStatus}
     *
     * @return the use case result with a wallet status
     */
    public UseCaseResult<WalletStatus> syncWallet() {
        SyncTicketsJobExecutor executor = serviceLocator.get(SyncTicketsJobExecutor.class);
        return new UseCaseResult<>(executor.execute());
    }

    /**
     * Get the status of the wallet and provide it in the callback
     *
     * @param callback the callback to return the {@link WalletStatus} in
     */
    public void getWalletStatus(UseCaseCallback<WalletStatus> callback) {
        // Passes the use case class rather than a resolved instance, which uses a different
        // execute overload from getWalletId.
        useCaseExecutor.execute(GetWalletStatusUseCase.class, callback);
    }

    /**
     * Get the status of the wallet and return a {@link UseCaseResult} a success or failure
     * where success contains a {@link WalletStatus}
     *
     * @return the use case result with a wallet status
     */
    public UseCaseResult<WalletStatus> getWalletStatus() {
        GetWalletStatusUseCase gwsuc = serviceLocator.get(GetWalletStatusUseCase.class);
        return new UseCaseResult<>(gwsuc.execute());
    }

    /**
     * Get the contents of the wallet and provide it in the callback
     *
     * @param callback the callback to return the {@link WalletContents} in
     */
    public void getWalletContents(UseCaseCallback<WalletContents> callback) {
        useCaseExecutor.execute(GetWalletContentsUseCase.class, callback);
    }

    /**
     * Get the contents of the wallet and return a {@link UseCaseResult} a success or failure
     * where success contains {@link WalletContents}
     *
     * @return the use case result with some wallet contents
     */
    public UseCaseResult<WalletContents> getWalletContents() {
        GetWalletContentsUseCase gwcuc = serviceLocator.get(GetWalletContentsUseCase.class);
        return new UseCaseResult<>(gwcuc.execute());
    }

    /**
     * Get available tickets and provide it in the callback
     *
     * @param sortOrder the sort order for returned tickets
     * @param callback  the callback to return the list of {@link TicketSummary}s in
     */
    public void getAvailableTickets(
            AvailableTicketsSortOrder sortOrder,
            UseCaseCallback<List<TicketSummary>> callback
    ) {
        // The sort order is fixed when the Factory creates the use case, so each call creates one
        // for its own order.
        GetAvailableTicketsUseCase gatuc = serviceLocator
                .get(GetAvailableTicketsUseCase.Factory.class).create(sortOrder);
        // Passes the use case instance itself rather than a method reference.
        useCaseExecutor.execute(gatuc, callback);
    }

    /**
     * Get available tickets and return a {@link UseCaseResult} a success or failure
     * where success contains a list of {@link TicketSummary}s
     *
     * @param sortOrder the sort order for returned tickets
     * @return the use case result with a list of ticket summaries.
     */
    public UseCaseResult<List<TicketSummary>> getAvailableTickets(
            AvailableTicketsSortOrder sortOrder
    ) {
        GetAvailableTicketsUseCase gatuc = serviceLocator
                .get(GetAvailableTicketsUseCase.Factory.class)
                .create(sortOrder);
        // Same as the callback form, but this runs on the calling thread.
        return new UseCaseResult<>(gatuc.execute());
    }

    /**
     * Get historical tickets and provide it in the callback
     *
     * @param callback the callback to return the list of {@link TicketSummary}s in
     */
    public void getHistoricalTickets(
            UseCaseCallback<List<TicketSummary>> callback
    ) {
        useCaseExecutor.execute(GetHistoricalTicketsUseCase.class, callback);
    }

    /**
     * Get historical tickets and return a {@link UseCaseResult} a success or failure
     * where success contains a list of {@link TicketSummary}s
     *
     * @return the use case result with a list of ticket summaries.
     */
    public UseCaseResult<List<TicketSummary>> getHistoricalTickets() {
        GetHistoricalTicketsUseCase ghtuc = serviceLocator
                .get(GetHistoricalTicketsUseCase.class);
        return new UseCaseResult<>(ghtuc.execute());
    }

    /**
     * Get a list of {@link TicketDetails} to show the details of all tickets in the wallet and
     * provide it in the callback
     *
     * @param callback the callback to return the list of ticket details in
     */
    public void getAllTicketDetails(
            UseCaseCallback<List<TicketDetails>> callback
    ) {
        // Resolved here before execution, unlike getHistoricalTickets, which passes the class.
        GetAllTicketDetailsUseCase gatduc = serviceLocator
                .get(GetAllTicketDetailsUseCase.class);
        useCaseExecutor.execute(gatduc, callback);
    }

    /**
     * Get a list of {@link TicketDetails} to show the details of all tickets in the wallet
     * and return a {@link UseCaseResult} a success or failure where the success contains a
     * list of {@link TicketDetails}s
     *
     * @return the use case result with a list of ticket details.
     */
    public UseCaseResult<List<TicketDetails>> getAllTicketDetails() {
        GetAllTicketDetailsUseCase gatduc = serviceLocator
                .get(GetAllTicketDetailsUseCase.class);
        return new UseCaseResult<>(gatduc.execute());
    }
}
