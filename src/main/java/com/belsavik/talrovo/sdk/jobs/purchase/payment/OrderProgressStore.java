/*
 * Tracks a payment state for each order in a concurrent map so that an order cannot be paid twice
 * or by two overlapping attempts. A caller first asks initiatePayment for permission, which
 * atomically claims the order. It then reports the outcome with succeedPayment or
 * incompletePayment. An incomplete order may be claimed again; a succeeded one is refused.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.jobs.JobResult;

import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;

public class OrderProgressStore {

    /**
     * Keyed by order ID, and an absent key means no payment has been tried yet. ConcurrentHashMap
     * rejects a null ID with NullPointerException.
     */
    private final ConcurrentHashMap<String, OrderProgress> orderProgressMap = new ConcurrentHashMap<>();

    public OrderProgressStore() {}

    public JobResult<Void> initiatePayment(String orderId) {
        // putIfAbsent returns the previous state, so null means this call has just claimed a new
        // order and falls through to success.
        OrderProgress orderProgress = orderProgressMap.putIfAbsent(orderId, OrderProgress.IN_PROGRESS);
        if (orderProgress == OrderProgress.SUCCEEDED) {
            return notifyError(
                PurchaseError.CODE_PURCHASE_ALREADY_SUCCEEDED,
                "The purchase for this order has already succeeded");
        } else if (orderProgress == OrderProgress.IN_PROGRESS) {
            return notifyError(
                PurchaseError.CODE_PURCHASE_ALREADY_IN_PROGRESS,
                "The purchase for this order is already in progress");
        } else if (orderProgress == OrderProgress.INCOMPLETE) {
            // The atomic replace succeeds only while the state is still INCOMPLETE. If another
            // thread reclaimed the order in between, it returns false and the caller gets the
            // conflict error.
            boolean updateSuccessful = orderProgressMap.replace(
                orderId,
                OrderProgress.INCOMPLETE,
                OrderProgress.IN_PROGRESS);
            if (!updateSuccessful) {
                return notifyError(
                    PurchaseError.CODE_CONCURRENT_PURCHASE_ERROR,
                    "Multiple concurrent purchases for the same order have conflicted");
            }
        }
        return new JobResult<>(null, null);
    }

    public void succeedPayment(String orderId) {
        orderProgressMap.put(orderId, OrderProgress.SUCCEEDED);
    }

    /**
     * Moves only IN_PROGRESS to INCOMPLETE and leaves an absent or succeeded order untouched.
     * succeedPayment, by contrast, overwrites any state.
     */
    public void incompletePayment(String orderId) {
        orderProgressMap.replace(orderId, OrderProgress.IN_PROGRESS, OrderProgress.INCOMPLETE);
    }

    /**
     * The order must already have an entry, since get returns null otherwise and the equals call
     * then throws NullPointerException.
     */
    protected boolean isInProgress(String orderId) {
        return orderProgressMap.get(orderId).equals(OrderProgress.IN_PROGRESS);
    }

    protected boolean isSucceeded(String orderId) {
        return orderProgressMap.get(orderId).equals(OrderProgress.SUCCEEDED);
    }

    protected boolean isIncomplete(String orderId) {
        return orderProgressMap.get(orderId).equals(OrderProgress.INCOMPLETE);
    }

    @Nonnull
    private JobResult<Void> notifyError(Integer errorCode, String message) {
        final PurchaseError error = new PurchaseError(
            errorCode,
            message,
            null);
        return new JobResult<>(null, error);
    }

    private enum OrderProgress {
        IN_PROGRESS,
        SUCCEEDED,
        INCOMPLETE
    }

}
