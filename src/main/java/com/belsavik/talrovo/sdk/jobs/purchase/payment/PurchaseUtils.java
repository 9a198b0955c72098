/*
 * Static helpers for the purchase flow that read optional PurchaseOptions, the LoginStatus and the
 * first transaction of a PurchaseV2 response. Where an input is absent they return null, false or
 * an empty list instead of throwing.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.helpers.StringUtils;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentTransaction;
import com.belsavik.talrovo.sdk.internal.models.purchase.PurchaseResponseV2;
import com.belsavik.talrovo.sdk.models.account.LoginStatus;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseOptions;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class PurchaseUtils {

    @Nullable
    static Long getEffectivePurchaseDateUTC(@Nullable final PurchaseOptions purchaseOptions) {
        Long effectivePurchaseDateUTC = null;

        // The null checks are delegated to isEffectivePurchaseDateSet, so the dereference below
        // runs only when both the options and the date are non-null.
        if (isEffectivePurchaseDateSet(purchaseOptions)) {
            effectivePurchaseDateUTC = purchaseOptions.getEffectivePurchaseDate().getTime();
        }
        return effectivePurchaseDateUTC;
    }

    @Nonnull
    static List<String> getSupported3DSVersions(@Nullable final PurchaseOptions purchaseOptions) {
        if (purchaseOptions != null) {
            // The options' own list is returned directly, not a copy.
            return purchaseOptions.getSupported3DSVersions();
        }

        // Collections.emptyList is immutable, so a caller that adds to the result gets
        // UnsupportedOperationException.
        return Collections.emptyList();
    }

    static boolean isEffectivePurchaseDateSet(@Nullable final PurchaseOptions purchaseOptions) {
        return purchaseOptions != null && purchaseOptions.getEffectivePurchaseDate() != null;
    }

    /**
     * @return the account ID of the user account, or null if there is no user account.
     */
    @Nullable
    public static String getAccountIdNullSafe(@Nonnull final LoginStatus loginStatus) {
        // getUserAccount is called twice. The second call relies on it returning the same non-null
        // account.
        return loginStatus.getUserAccount() == null ? null : loginStatus.getUserAccount().getAccountId();
    }

    static boolean isEmailAddressAvailable(@Nonnull final LoginStatus loginStatus, @Nullable final String emailAddress) {
        // The result is true when a non-empty address was passed or the user is logged in. An
        // empty address with a logged-out user gives false.
        return StringUtils.isNotEmpty(emailAddress) || loginStatus.isLoggedIn();
    }

    @Nullable
    static String getMerchantReference(@Nonnull final PurchaseResponseV2 purchaseResponse) {
        final List<PaymentTransaction> transactions = purchaseResponse.getTransactions();
        // Only the first transaction's reference is returned, and an empty list gives null.
        if (transactions.isEmpty()) {
            return null;
        }

        return transactions.get(0).getMerchantReference();
    }
}
