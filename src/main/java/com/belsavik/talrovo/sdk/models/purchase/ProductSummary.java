/*
 * Turns internal purchase Product records into read-only ProductSummary values. Factory.create
 * copies each product field across, resolves the product's station ids into Station objects
 * through the factory's StationsRepository, and derives a transaction-fee flag from the product's
 * fee amount. The collection overload applies the single-product create in iteration order.
 * ProductSummary only stores what it is given and compares by every field, so two summaries built
 * from identical products with identical station lookups are equal.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import com.belsavik.talrovo.sdk.helpers.CollectionUtils;
import com.belsavik.talrovo.sdk.helpers.ImmutableLists;
import com.belsavik.talrovo.sdk.internal.models.brand_data.StationInternal;
import com.belsavik.talrovo.sdk.internal.models.purchase.Product;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.brand_data.StationsRepository;
import com.belsavik.talrovo.sdk.models.brand_data.Station;
import com.belsavik.talrovo.sdk.models.common.TextBlock;
import com.belsavik.talrovo.sdk.models.ticket.Price;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ProductSummary {

    private final boolean accountRequired;
    @Nonnull
    private final String fareType;
    @Nullable
    private final TextBlock helpText;
    @Nonnull
    private final Integer productId;
    @Nonnull
    private final Integer maxQuantity;
    @Nonnull
    private final String name;
    @Nonnull
    private final Price price;
    @Nullable
    private final TextBlock purchaseDisclaimer;
    @Nonnull
    private final String externalProductReference;
    @Nonnull
    private final String journeyId;
    @Nonnull
    private final List<Station> availableViaStations;
    @Nullable
    private final String subBrandId;
    @Nullable
    private final String productStrapline;
    @Nonnull
    private final List<String> ticketSymbols;
    @Nonnull
    private final List<Integer> transportModes;
    /**
     * Factory.create sets this to true only for a present fee above zero; the public constructor
     * stores whatever value is passed.
     */
    private final boolean mayHaveTransactionFee;

    public ProductSummary(
            final boolean accountRequired,
            @Nonnull final String fareType,
            @Nullable final TextBlock helpText,
            @Nonnull final Integer productId,
            @Nonnull final Integer maxQuantity,
            @Nonnull final String name,
            @Nonnull final Price price,
            @Nullable final TextBlock purchaseDisclaimer,
            @Nonnull final String externalProductReference,
            @Nonnull final String journeyId,
            @Nonnull final List<Station> availableViaStations,
            @Nullable final String subBrandId,
            @Nullable final String productStrapline,
            @Nonnull final List<String> ticketSymbols,
            @Nonnull final List<Integer> transportModes,
            final boolean mayHaveTransactionFee) {

        this.accountRequired = accountRequired;
        this.fareType = fareType;
        this.helpText = helpText;
        this.productId = productId;
        this.maxQuantity = maxQuantity;
        this.name = name;
        this.price = price;
        this.purchaseDisclaimer = purchaseDisclaimer;
        this.externalProductReference = externalProductReference;
        this.journeyId = journeyId;
        // The three list arguments go through ImmutableLists.copyOf before being stored; every
        // other field, including the TextBlock and Price objects, is stored as given.
        this.availableViaStations = ImmutableLists.copyOf(availableViaStations);
        this.subBrandId = subBrandId;
        this.productStrapline = productStrapline;
        this.ticketSymbols = ImmutableLists.copyOf(ticketSymbols);
        this.transportModes = ImmutableLists.copyOf(transportModes);
        this.mayHaveTransactionFee = mayHaveTransactionFee;

    }

    public boolean isAccountRequired() {
        return accountRequired;
    }

    @Nonnull
    public String getFareType() {
        return fareType;
    }

    @Nullable
    public TextBlock getHelpText() {
        return helpText;
    }

    @Nonnull
    public Integer getProductId() {
        return productId;
    }

    @Nonnull
    public Integer getMaxQuantity() {
        return maxQuantity;
    }

    @Nonnull
    public String getName() {
        return name;
    }

    @Nonnull
    public Price getPrice() {
        return price;
    }

    @Nullable
    public TextBlock getPurchaseDisclaimer() {
        return purchaseDisclaimer;
    }

    @Nonnull
    public String getExternalProductReference() {
        return externalProductReference;
    }

    @Nonnull
    public String getJourneyId() {
        return journeyId;
    }

    @Nullable
    public String getSubBrandId() {
        return subBrandId;
    }

    @Nullable
    public String getProductStrapline() {
        return productStrapline;
    }

    @Nonnull
    public List<String> getTicketSymbols() {
        // Unlike the station and transport-mode getters, this returns the stored field directly
        // without another copyOf call.
        return ticketSymbols;
    }

    @Nonnull
    public List<Station> getAvailableViaStations() {
        // Each call returns the result of ImmutableLists.copyOf on the stored list rather than the
        // field reference, as getTransportModes does below.
        return ImmutableLists.copyOf(availableViaStations);
    }

    @Nonnull
    public List<Integer> getTransportModes() {
        return ImmutableLists.copyOf(transportModes);
    }

    public boolean mayHaveTransactionFee() {
        return mayHaveTransactionFee;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ProductSummary that = (ProductSummary) o;
        return accountRequired == that.accountRequired
                && mayHaveTransactionFee == that.mayHaveTransactionFee
                && fareType.equals(that.fareType)
                && Objects.equals(helpText, that.helpText)
                && productId.equals(that.productId)
                && maxQuantity.equals(that.maxQuantity)
                && name.equals(that.name)
                && price.equals(that.price)
                && Objects.equals(purchaseDisclaimer, that.purchaseDisclaimer)
                && externalProductReference.equals(that.externalProductReference)
                && journeyId.equals(that.journeyId)
                && availableViaStations.equals(that.availableViaStations)
                && Objects.equals(subBrandId, that.subBrandId)
                && Objects.equals(productStrapline, that.productStrapline)
                && ticketSymbols.equals(that.ticketSymbols)
                && transportModes.equals(that.transportModes);
    }

    @Override
    public int hashCode() {
        // Hashes the same sixteen fields that equals compares, so equal summaries get equal hash
        // codes; Objects.hash accepts nulls in any of them.
        return Objects.hash(
                accountRequired,
                fareType,
                helpText,
                productId,
                maxQuantity,
                name,
                price,
                purchaseDisclaimer,
                externalProductReference,
                journeyId,
                availableViaStations,
                subBrandId,
                productStrapline,
                ticketSymbols,
                transportModes,
                mayHaveTransactionFee
        );
    }

    /**
     * One factory can build any number of summaries; station lookups run at create time, so each
     * summary reflects what the repository returns at that moment.
     */
    public static class Factory {

        private StationsRepository stationsRepository;

        public Factory(final StationsRepository stationsRepository) {
            this.stationsRepository = stationsRepository;
        }

        @Nonnull
        public ProductSummary create(@Nonnull final Product product) {
            // A null fee gives false, a fee of 0 gives false, a fee of 150 gives true, and a
            // negative fee gives false. getTransactionFee is read twice, once for the null check
            // and once for the value.
            final boolean mayHaveTransactionFee = product.getTransactionFee() != null
                    && product.getTransactionFee().intValue() > 0;
            // Arguments follow the constructor's parameter order exactly. Station ids become
            // Station objects through convertStationList and transport modes go through
            // CollectionUtils.emptyIfNull; every other field is passed on unchanged.
            return new ProductSummary(
                    product.isAccountRequired(),
                    product.getFareType(),
                    product.getHelpText(),
                    product.getId(),
                    product.getMaxQuantity(),
                    product.getName(),
                    product.getPrice(),
                    product.getPurchaseDisclaimer(),
                    product.getExternalProductReference(),
                    product.getJourneyId(),
                    convertStationList(product.getAvailableViaStationIds()),
                    product.getSubBrandId(),
                    product.getProductStrapline(),
                    product.getTicketSymbols(),
                    CollectionUtils.emptyIfNull(product.getTransportModes()),
                    mayHaveTransactionFee);
        }

        @Nonnull
        public List<ProductSummary>  create(@Nonnull final Collection<Product> products) {
            final List<ProductSummary> productSummaries = new ArrayList<>(products.size());
            for (final Product product : products) {
                productSummaries.add(create(product));
            }
            return productSummaries;
        }

        /**
         * Routes the id list through CollectionUtils.emptyIfNull and looks up each id with
         * getStationInstantly, keeping only results that did not fail and carry a non-null
         * success. For ids [10, 20, 30] where 20 fails, the result holds the stations for 10 and
         * 30 in that order. A repeated id that resolves appears once per occurrence.
         */
        private List<Station> convertStationList(final List<Integer> stationIds) {
            final List<Station> stationList = new ArrayList<>();

            for (final Integer stationId : CollectionUtils.emptyIfNull(stationIds)) {
                final JobResult<StationInternal> jobResult = stationsRepository.getStationInstantly(stationId);
                // Both checks are needed: a result that has not failed is still skipped when its
                // success value is null, so getStation is never called on null.
                if (!jobResult.hasFailed() && jobResult.getSuccess() != null) {
                    stationList.add(jobResult.getSuccess().getStation());
                }
            }

            return stationList;
        }
    }
}
