package com.belsavik.talrovo.sdk.jobs.purchase.finalise;

import com.belsavik.talrovo.sdk.internal.models.purchase.CardInternal;
import com.belsavik.talrovo.sdk.models.purchase.Card;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Makes the saved cards offered to the user from the tokenized cards of the payment options, with the fields that
 * a card payment requires and that may be edited on a saved card.
 */
public class CardListFactory {

    /**
     * The required fields, editable fields and countries requiring a state are shared by every
     * card. Only the missing fields come from each card. Cards keep their input order, and an
     * empty list gives an empty list.
     */
    @Nonnull
    public List<Card> create(
            @Nonnull final List<CardInternal> cards,
            @Nonnull final List<String> requiredFields,
            @Nonnull final List<String> editableFields,
            @Nonnull final Map<String, List<String>> countriesRequiringState) {
        final List<Card> cardList = new ArrayList<>();
        for (final CardInternal card : cards) {
            cardList.add(new Card(
                    card.getCardType(),
                    card.getExpiryDate(),
                    card.getLabel(),
                    card.getLastFour(),
                    card.getSavedToken(),
                    requiredFields,
                    editableFields,
                    card.getMissingFields(),
                    countriesRequiringState));
        }
        return cardList;
    }
}
