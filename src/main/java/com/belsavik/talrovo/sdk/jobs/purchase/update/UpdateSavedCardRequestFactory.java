/*
 * Turns the user-supplied UpdateCardData into the UpdateSavedCardRequest that
 * UpdateSavedCardUseCase serializes, grouping the address fields into an Address.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.update;

import com.belsavik.talrovo.sdk.internal.models.purchase.Address;
import com.belsavik.talrovo.sdk.internal.models.purchase.UpdateSavedCardRequest;
import com.belsavik.talrovo.sdk.models.purchase.UpdateCardData;

import javax.annotation.Nonnull;

public class UpdateSavedCardRequestFactory {

    @Nonnull
    UpdateSavedCardRequest create(@Nonnull final UpdateCardData updateCardData) {
        final Address address = new Address(
                updateCardData.getAddressLine1(),
                updateCardData.getCity(),
                updateCardData.getState(),
                updateCardData.getPostCode(),
                updateCardData.getCountryCode());

        return new UpdateSavedCardRequest(
                updateCardData.getCardholderName(),
                updateCardData.getFirstName(),
                updateCardData.getLastName(),
                address,
                updateCardData.getExpiryDate());
    }

}
