/*
 * Immutable request value bundling seven required fields: brand, request reference, user identity,
 * upc, biller ID, restrictions and user email. Each is stored exactly as passed. Equality requires
 * every field to match and hashing uses the same seven fields, so equal requests hash alike.
 */
package com.belsavik.talrovo.sdk.internal.models.storedvalue;

import com.belsavik.talrovo.sdk.models.purchase.UserIdentity;

import java.util.Objects;

import javax.annotation.Nonnull;

public class InCommBarcodeRequest {

    @Nonnull
    private final String brand;

    @Nonnull
    private final String requestReference;

    @Nonnull
    private final UserIdentity userIdentity;

    @Nonnull
    private final String upc;

    @Nonnull
    private final String billerId;

    /**
     * The restrictions carry a currency code and long lower and upper limits, and they take part
     * in this request's equality through their own equals.
     */
    @Nonnull
    private final Restrictions restrictions;

    @Nonnull
    private final String userEmail;

    /**
     * Argument order matters because brand, requestReference, upc, billerId and userEmail are all
     * Strings, so swapping two of them compiles without error.
     */
    public InCommBarcodeRequest(
            @Nonnull final String brand,
            @Nonnull final String requestReference,
            @Nonnull final UserIdentity userIdentity,
            @Nonnull final String upc,
            @Nonnull final String billerId,
            @Nonnull final Restrictions restrictions,
            @Nonnull final String userEmail) {
        this.brand = brand;
        this.requestReference = requestReference;
        this.userIdentity = userIdentity;
        this.upc = upc;
        this.billerId = billerId;
        this.restrictions = restrictions;
        this.userEmail = userEmail;
    }

    @Nonnull
    public String getBrand() {
        return brand;
    }

    @Nonnull
    public String getRequestReference() {
        return requestReference;
    }

    @Nonnull
    public UserIdentity getUserIdentity() {
        return userIdentity;
    }

    @Nonnull
    public String getUpc() {
        return upc;
    }

    @Nonnull
    public String getBillerId() {
        return billerId;
    }

    @Nonnull
    public Restrictions getRestrictions() {
        return restrictions;
    }

    @Nonnull
    public String getUserEmail() {
        return userEmail;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final InCommBarcodeRequest that = (InCommBarcodeRequest) o;
        // Fields are dereferenced directly, so the comparison depends on none being null;
        // evaluation stops at the first unequal field.
        return brand.equals(that.brand)
                && requestReference.equals(that.requestReference)
                && userIdentity.equals(that.userIdentity)
                && upc.equals(that.upc)
                && billerId.equals(that.billerId)
                && restrictions.equals(that.restrictions)
                && userEmail.equals(that.userEmail);
    }

    @Override
    public int hashCode() {
        // The order of arguments to Objects.hash affects the hash values, but equal objects still
        // hash alike whatever the order.
        return Objects
                .hash(brand, requestReference, userIdentity, upc, billerId, restrictions, userEmail);
    }

}
