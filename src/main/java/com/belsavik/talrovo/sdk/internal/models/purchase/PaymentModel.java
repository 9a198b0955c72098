package com.belsavik.talrovo.sdk.internal.models.purchase;

/**
 * Card data a Payment is built from: either a new card or a saved card.
 */
public interface PaymentModel {
}
