/*
 * Collects the parts of a version-1 purchase request through chained setters and assembles a
 * PurchaseRequestV1 in build. Payments accumulate in a list in the order they are added, so one
 * request can carry several. Every other setter replaces its field, and any field left unset
 * reaches the request as null.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.internal.models.purchase.NewCard;
import com.belsavik.talrovo.sdk.internal.models.purchase.Payment;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentModel;
import com.belsavik.talrovo.sdk.internal.models.purchase.PurchaseRequestV1;
import com.belsavik.talrovo.sdk.internal.models.purchase.SavedCard;
import com.belsavik.talrovo.sdk.jobs.purchase.get.OrderItemListFactory;
import com.belsavik.talrovo.sdk.models.purchase.LineItem;
import com.belsavik.talrovo.sdk.models.purchase.PaymentProducts;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.ArrayList;
import java.util.List;

class PurchaseRequestV1Builder {

    private Price amount;
    private String description;
    /**
     * Starts empty and only grows. Each addPayment, addNewCard or addSavedCard call appends one
     * entry.
     */
    private List<Payment> payments = new ArrayList<>();
    private PaymentProducts products;
    private String requestReference;
    private UserIdentity userIdentity;

    PurchaseRequestV1Builder setAmount(final Price amount) {
        this.amount = amount;
        return this;
    }

    PurchaseRequestV1Builder setDescription(final String description) {
        this.description = description;
        return this;
    }

    /**
     * Routes by model type. Wallet payments already arrive here as SavedCard, because
     * PaymentDataFactory packs them that way. Any other PaymentModel type raises
     * PaymentDataException.
     */
    PurchaseRequestV1Builder addPayment(final Price amount, final PaymentModel paymentModel) throws PaymentDataException {
        if (paymentModel instanceof NewCard) {
            return addNewCard(amount, (NewCard) paymentModel);
        } else if (paymentModel instanceof SavedCard) {
            return addSavedCard(amount, (SavedCard) paymentModel);
        } else {
            throw new PaymentDataException(
                "Unsupported payment with class "
                    + paymentModel.getClass()
                    + " to the request.");
        }
    }

    /**
     * Only the numeric amount of the Price goes into the Payment. The third argument, which the
     * version-2 builder fills with Auth3DSOptions, is null here.
     */
    PurchaseRequestV1Builder addNewCard(final Price amount, final NewCard newCard) {
        final Payment payment = new Payment(
            amount.getAmount(),
            newCard,
            null);
        payments.add(payment);
        return this;
    }

    PurchaseRequestV1Builder addSavedCard(final Price amount, final SavedCard savedCard) {
        final Payment payment = new Payment(
            amount.getAmount(),
            savedCard,
            null);
        payments.add(payment);
        return this;
    }

    /**
     * Converts the line items through OrderItemListFactory on each call. A second call replaces
     * the earlier products rather than adding to them.
     */
    PurchaseRequestV1Builder setProducts(final Integer passengerId,
                                         final Integer quantity,
                                         final List<LineItem> lineItems,
                                         final String fareReference,
                                         final Long accessProductId,
                                         final String discountApplicationStateToken,
                                         final String transferType,
                                         final String transferTriggerId) {
        this.products = new PaymentProducts(
            passengerId,
            quantity,
            new OrderItemListFactory().create(lineItems),
            fareReference,
            accessProductId,
            discountApplicationStateToken,
            transferType,
            transferTriggerId);
        return this;
    }

    PurchaseRequestV1Builder setRequestReference(final String requestReference) {
        this.requestReference = requestReference;
        return this;
    }

    /**
     * The identity type and the identity are wrapped together, and a later call replaces both.
     */
    PurchaseRequestV1Builder setUserIdentity(final String identityType, final String identity) {
        this.userIdentity = new UserIdentity(identityType, identity);
        return this;
    }

    /**
     * Reads the current field values each time it is called, so it can be called more than once.
     */
    PurchaseRequestV1 build() {
        return new PurchaseRequestV1(
            amount,
            description,
            payments,
            products,
            requestReference,
            userIdentity);
    }

}
