/*
 * Groups what is needed to present one ticket: its details and state, several generator objects,
 * the details as a JSON string, a template id, display configuration, a validation-selection
 * predicate, brand id and name, and a custom-face flag. All values are passed once to the
 * constructor and exposed only through getters, so an instance never changes apart from whatever
 * the held objects allow. Only the barcode and visual-validation generators may be null. equals
 * and hashCode cover all thirteen fields, comparing generators and the predicate through their own
 * equals.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.internal.generators.TicketStateGenerator;
import com.belsavik.talrovo.sdk.internal.generators.UsagePeriodInfoGenerator;
import com.belsavik.talrovo.sdk.jobs.barcode.BarcodeInternalGenerator;
import com.belsavik.talrovo.sdk.jobs.ticket.state.SelectedForValidationPredicate;
import com.belsavik.talrovo.sdk.jobs.visval.VisualValidationColoursGenerator;
import com.belsavik.talrovo.sdk.models.ticket.TicketDetails;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Internal SDK class.
 */
public class TicketDisplayBundle {

    @Nonnull private final TicketDetails ticketDetails;
    @Nonnull private final TicketState ticketState;
    /**
     * This and the next field are the only nullable members, so callers of their getters must
     * check for null before use.
     */
    @Nullable private final BarcodeInternalGenerator barcodeGenerator;
    @Nullable private final VisualValidationColoursGenerator visualValidationColoursGenerator;
    @Nonnull private final TicketStateGenerator ticketStateGenerator;
    @Nonnull private final UsagePeriodInfoGenerator usagePeriodInfoGenerator;
    /**
     * Stored alongside ticketDetails rather than derived from it here, so nothing in this class
     * keeps the two in step; whoever builds the bundle must supply matching values.
     */
    @Nonnull private final String ticketDetailsJsonString;
    @Nonnull private final String ticketFaceTemplateId;
    @Nonnull private final TicketDisplayConfiguration ticketDisplayConfiguration;
    @Nonnull private final SelectedForValidationPredicate selectedForValidationPredicate;
    @Nonnull private final String brandId;
    @Nonnull private final String brandName;
    /**
     * Primitive boolean, checked first in equals as the cheapest comparison.
     */
    private final boolean customTicketFaceEnabled;


    public TicketDisplayBundle(@Nonnull final TicketDetails ticketDetails,
                               @Nonnull final TicketState ticketState,
                               @Nullable final BarcodeInternalGenerator barcodeGenerator,
                               @Nullable final VisualValidationColoursGenerator visualValidationColoursGenerator,
                               @Nonnull final TicketStateGenerator ticketStateGenerator,
                               @Nonnull final UsagePeriodInfoGenerator usagePeriodInfoGenerator,
                               @Nonnull final String ticketDetailsJsonString,
                               @Nonnull final String ticketFaceTemplateId,
                               @Nonnull final TicketDisplayConfiguration ticketDisplayConfiguration,
                               @Nonnull final SelectedForValidationPredicate selectedForValidationPredicate,
                               @Nonnull final String brandId,
                               @Nonnull final String brandName,
                               final boolean customTicketFaceEnabled) {
        this.ticketDetails = ticketDetails;
        this.ticketState = ticketState;
        this.barcodeGenerator = barcodeGenerator;
        this.visualValidationColoursGenerator = visualValidationColoursGenerator;
        this.ticketStateGenerator = ticketStateGenerator;
        this.usagePeriodInfoGenerator = usagePeriodInfoGenerator;
        this.ticketDetailsJsonString = ticketDetailsJsonString;
        this.ticketFaceTemplateId = ticketFaceTemplateId;
        this.ticketDisplayConfiguration = ticketDisplayConfiguration;
        this.selectedForValidationPredicate = selectedForValidationPredicate;
        this.brandId = brandId;
        this.brandName = brandName;
        this.customTicketFaceEnabled = customTicketFaceEnabled;
    }

    @Nonnull
    public TicketDetails getTicketDetails() {
        return ticketDetails;
    }

    @Nonnull
    public TicketState getTicketState() {
        return ticketState;
    }

    @Nullable
    public BarcodeInternalGenerator getBarcodeGenerator() {
        return barcodeGenerator;
    }

    @Nullable
    public VisualValidationColoursGenerator getVisualValidationColoursGenerator() {
        return visualValidationColoursGenerator;
    }

    @Nonnull
    public TicketStateGenerator getTicketStateGenerator() {
        return ticketStateGenerator;
    }

    @Nonnull
    public UsagePeriodInfoGenerator getUsagePeriodInfoGenerator() {
        return usagePeriodInfoGenerator;
    }

    @Nonnull
    public String getTicketDetailsJsonString() {
        return ticketDetailsJsonString;
    }

    @Nonnull
    public String getTicketFaceTemplateId() {
        return ticketFaceTemplateId;
    }

    @Nonnull
    public TicketDisplayConfiguration getTicketDisplayConfiguration() {
        return ticketDisplayConfiguration;
    }

    @Nonnull
    public SelectedForValidationPredicate getSelectedForValidationPredicate() {
        return selectedForValidationPredicate;
    }

    @Nonnull
    public String getBrandId() {
        return brandId;
    }

    @Nonnull
    public String getBrandName() {
        return brandName;
    }

    public boolean isCustomTicketFaceEnabled() {
        return customTicketFaceEnabled;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final TicketDisplayBundle that = (TicketDisplayBundle) o;
        // Non-null fields call equals directly, the two nullable generators use Objects.equals so
        // two nulls match, and ticketState is compared by reference with ==. Generators and the
        // predicate match only as far as their own equals says, which for a class without an
        // override means the same instance.
        return customTicketFaceEnabled == that.customTicketFaceEnabled &&
                ticketDetails.equals(that.ticketDetails) &&
                ticketState == that.ticketState &&
                Objects.equals(barcodeGenerator, that.barcodeGenerator) &&
                Objects.equals(visualValidationColoursGenerator,
                               that.visualValidationColoursGenerator) &&
                ticketStateGenerator.equals(that.ticketStateGenerator) &&
                usagePeriodInfoGenerator.equals(that.usagePeriodInfoGenerator) &&
                ticketDetailsJsonString.equals(that.ticketDetailsJsonString) &&
                ticketFaceTemplateId.equals(that.ticketFaceTemplateId) &&
                ticketDisplayConfiguration.equals(that.ticketDisplayConfiguration) &&
                selectedForValidationPredicate.equals(that.selectedForValidationPredicate) &&
                brandId.equals(that.brandId) &&
                brandName.equals(that.brandName);
    }

    @Override
    public int hashCode() {
        // Uses the same thirteen fields as equals so equal bundles hash alike; a null generator
        // contributes 0 to the combined hash.
        return Objects.hash(ticketDetails,
                            ticketState,
                            barcodeGenerator,
                            visualValidationColoursGenerator,
                            ticketStateGenerator,
                            usagePeriodInfoGenerator,
                            ticketDetailsJsonString,
                            ticketFaceTemplateId,
                            ticketDisplayConfiguration,
                            selectedForValidationPredicate,
                            brandId,
                            brandName,
                            customTicketFaceEnabled);
    }
}
