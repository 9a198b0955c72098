/*
 * Assembles a version-2 purchase request, which pairs one 3DS authorisation request with the
 * products being bought. Each setAuthRequest variant builds an Auth3DSRequest holding a single
 * Payment that carries the redirect URLs in Auth3DSOptions. The variants differ only in how the
 * payment model is typed. Calling any of them again replaces the earlier request, and build passes
 * null for any part never set.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.internal.models.purchase.Auth3DSOptions;
import com.belsavik.talrovo.sdk.internal.models.purchase.Auth3DSRequest;
import com.belsavik.talrovo.sdk.internal.models.purchase.NewCard;
import com.belsavik.talrovo.sdk.internal.models.purchase.Payment;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentModel;
import com.belsavik.talrovo.sdk.internal.models.purchase.PurchaseRequestV2;
import com.belsavik.talrovo.sdk.internal.models.purchase.SavedCard;
import com.belsavik.talrovo.sdk.jobs.purchase.get.OrderItemListFactory;
import com.belsavik.talrovo.sdk.models.purchase.LineItem;
import com.belsavik.talrovo.sdk.models.purchase.PaymentProducts;
import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.Collections;
import java.util.List;

public class PurchaseRequestV2Builder {

    /**
     * Holds one request at a time. Whichever setAuthRequest variant ran last wins.
     */
    private Auth3DSRequest auth3DSRequest;
    private PaymentProducts paymentProducts;

    /**
     * Accepts any PaymentModel without a type check, unlike the version-1 addPayment, which
     * rejects anything other than NewCard or SavedCard.
     */
    PurchaseRequestV2Builder setAuthRequest(
        final Price amount,
        final String description,
        final PaymentModel paymentModel,
        final String requestReference,
        final String identityType,
        final String identity,
        final List<String> redirectUrls) throws PaymentDataException {
        // The whole Price goes to the request and its numeric amount to the Payment, so both are
        // taken from the same value. The list holds exactly one payment, so split payments cannot
        // be expressed in this request form.
        auth3DSRequest = new Auth3DSRequest(
            amount,
            description,
            Collections.singletonList(new Payment(
                amount.getAmount(),
                paymentModel,
                new Auth3DSOptions(redirectUrls))),
            requestReference,
            new UserIdentity(identityType, identity));
        return this;
    }

    /**
     * Same request shape as setAuthRequest, with the model typed as NewCard.
     */
    PurchaseRequestV2Builder setAuthRequestForNewCard(
        final Price amount,
        final String description,
        final NewCard newCard,
        final String requestReference,
        final String identityType,
        final String identity,
        final List<String> redirectUrls) {
        auth3DSRequest = new Auth3DSRequest(
            amount,
            description,
            Collections.singletonList(new Payment(
                amount.getAmount(),
                newCard,
                new Auth3DSOptions(redirectUrls))),
            requestReference,
            new UserIdentity(identityType, identity));
        return this;
    }

    /**
     * Same request shape as setAuthRequest, with the model typed as SavedCard.
     */
    PurchaseRequestV2Builder setAuthRequestForSavedCard(
        final Price amount,
        final String description,
        final SavedCard savedCard,
        final String requestReference,
        final String identityType,
        final String identity,
        final List<String> redirectUrls) {
        auth3DSRequest = new Auth3DSRequest(
            amount,
            description,
            Collections.singletonList(new Payment(
                amount.getAmount(),
                savedCard,
                new Auth3DSOptions(redirectUrls))),
            requestReference,
            new UserIdentity(identityType, identity));
        return this;
    }

    /**
     * Converts the line items through OrderItemListFactory exactly as the version-1 builder does,
     * and replaces any earlier products.
     */
    PurchaseRequestV2Builder setProducts(final Integer passengerId,
                                         final Integer quantity,
                                         final List<LineItem> lineItems,
                                         final String fareReference,
                                         final Long accessProductId,
                                         final String discountApplicationStateToken,
                                         final String transferType,
                                         final String transferTriggerId) {
        this.paymentProducts = new PaymentProducts(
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

    /**
     * Pairs the current auth request and products. Either one is null if its setter was never
     * called.
     */
    PurchaseRequestV2 build() {
        return new PurchaseRequestV2(
            auth3DSRequest,
            paymentProducts);
    }

}
