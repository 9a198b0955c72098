/*
 * Turns a Price into localized currency text: the integer amount is read as minor units and scaled
 * by the currency's default fraction digits. For example, amount 240 in a two-digit currency
 * becomes 2.40, shown as "$2.40" in a US locale.
 */
package com.belsavik.talrovo.sdk.helpers;

import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

import javax.annotation.Nonnull;

public class PriceFormatter {

    /**
     * Formats price as text in users default language. e.g $2.40
     *
     * @param price to format
     * @return a String of formatted price
     */
    public @Nonnull String format(@Nonnull final Price price) {
        // Uses the device's default locale; the overload below lets callers pick the locale.
        return format(price, Locale.getDefault());
    }

    @Nonnull String format(@Nonnull final Price price, @Nonnull final Locale locale) {
        final BigInteger amount = BigInteger.valueOf(price.getAmount().intValue());
        // Currency.getInstance throws IllegalArgumentException when the code is not a known ISO
        // 4217 currency.
        final Currency currency = Currency.getInstance(price.getCurrencyCode());
        final int decimalPlaces = currency.getDefaultFractionDigits();
        final double priceAsDouble = new BigDecimal(amount, decimalPlaces).doubleValue();
        final NumberFormat numberFormat = NumberFormat.getCurrencyInstance(locale);
        numberFormat.setCurrency(currency);
        // Fixing both min and max to the currency's digits gives, for example, two decimals for
        // euros and none for yen.
        numberFormat.setMinimumFractionDigits(decimalPlaces);
        numberFormat.setMaximumFractionDigits(decimalPlaces);
        return numberFormat.format(priceAsDouble);
    }
}
