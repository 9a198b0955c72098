/*
 * Assembles the display configuration for a ticket by layering its sources. The brand
 * configuration from GetUniversalTicketBrandConfigurationJob comes first, then any values set on
 * the screen configuration, then a layout preset picked by LayoutPresetValidator. A second entry
 * point takes an existing configuration and writes per-ticket overrides onto it, but only when the
 * sole-sales-channel entitlement is held. Both paths finish in buildConfiguration, which turns a
 * builder exception into a JobResult carrying error 102. Colour strings from the brand data become
 * ints, and null or unparseable strings become null.
 */
package com.belsavik.talrovo.sdk.jobs.ticket.get;

import com.belsavik.talrovo.sdk.error.ticket.UniversalTicketError;
import com.belsavik.talrovo.sdk.helpers.ColourTransformer;
import com.belsavik.talrovo.sdk.helpers.ColourTransformerException;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.SelectedForValidationBrandConfiguration;
import com.belsavik.talrovo.sdk.internal.models.ticket.SelectedForValidationConfiguration;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketDisplayConfiguration;
import com.belsavik.talrovo.sdk.internal.models.ticket.UniversalTicketBrandConfiguration;
import com.belsavik.talrovo.sdk.internal.models.ticket.UniversalTicketScreenConfigurationInternal;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.brand_data.get.GetUniversalTicketBrandConfigurationJob;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.models.ticket.SelectedForValidationPerTicketConfiguration;
import com.belsavik.talrovo.sdk.models.ticket.UniversalTicketLayoutPreset;
import com.belsavik.talrovo.sdk.models.ticket.UniversalTicketPerTicketConfiguration;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Holds no mutable state of its own, only the three collaborators injected through the
 * constructor, so one instance can serve repeated calls.
 */
public class GetTicketDisplayConfigurationJob {

    /**
     * Supplies the brand-level defaults; getTicketDisplayConfiguration calls it once per
     * invocation, before anything else is built.
     */
    @Nonnull
    private final GetUniversalTicketBrandConfigurationJob getUniversalTicketBrandConfigurationJob;
    /**
     * Gates two things: whether the screen's hide-price value is applied, and whether
     * updateTicketDisplayConfiguration may run at all.
     */
    @Nonnull
    private final ApiEntitlements apiEntitlements;
    /**
     * Turns a TicketDisplayConfiguration.BuilderException into the SDK error that becomes the
     * cause of error 102.
     */
    @Nonnull
    private final ExceptionToErrorConverter exceptionToErrorConverter;

    public GetTicketDisplayConfigurationJob(
            @Nonnull final GetUniversalTicketBrandConfigurationJob getUniversalTicketBrandConfigurationJob,
            @Nonnull final ApiEntitlements apiEntitlements,
            @Nonnull final ExceptionToErrorConverter exceptionToErrorConverter
    ) {
        this.getUniversalTicketBrandConfigurationJob = getUniversalTicketBrandConfigurationJob;
        this.apiEntitlements = apiEntitlements;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
    }

    /**
     * Precedence is brand first, then screen. Each screen value that is set overwrites the brand
     * value already on the builder. layoutPreset and fallbackLayoutPreset go unchanged to
     * LayoutPresetValidator together with the brand default.
     */
    @Nonnull
    public JobResult<TicketDisplayConfiguration> getTicketDisplayConfiguration(
        @Nonnull final UniversalTicketScreenConfigurationInternal screenConfiguration,
        @Nullable final String layoutPreset,
        @Nullable final String fallbackLayoutPreset
    ) {
        final JobResult<UniversalTicketBrandConfiguration> universalTicketBrandConfiguration =
            getUniversalTicketBrandConfigurationJob.getUniversalTicketBrandConfiguration();

        // A failed brand fetch stops the job before any building starts, and the brand job's
        // failure is wrapped as the cause of error 102.
        if (universalTicketBrandConfiguration.hasFailed()) {
            return notifyError(universalTicketBrandConfiguration.getFailure());
        }

        // A result that has not failed can still hold a null success. In that case the whole brand
        // block is skipped and only screen values and the layout preset reach the builder.
        final UniversalTicketBrandConfiguration brandConfiguration = universalTicketBrandConfiguration.getSuccess();

        final TicketDisplayConfiguration.Builder builder = new TicketDisplayConfiguration.Builder();

        // Declared outside the brand block so the layout preset step at the end gets the brand
        // default, or null when there is no brand configuration.
        String brandLayoutPreset = null;
        if (brandConfiguration != null) {

            brandLayoutPreset = brandConfiguration.getDefaultLayoutPreset();

            // Each converted colour is null when the brand string is null or ColourTransformer
            // rejects it. That null is still passed to the matching setter below.
            final Integer productNameBackgroundColour =
                convertHexStringToHexCode(brandConfiguration.getProductNameBackgroundColour());
            final Integer recentActivationIndicatorBackgroundColour =
                convertHexStringToHexCode(brandConfiguration.getRecentActivationIndicatorBackgroundColour());
            final Integer activateTicketButtonBackgroundColour =
                convertHexStringToHexCode(brandConfiguration.getActivateTicketButtonBackgroundColour());
            // The brand stores the corner radius as a Double, while the builder takes a Float.
            final Float cornerRadius =
                convertDoubleToFloat(brandConfiguration.getActivateTicketButtonCornerRadius());
            final Integer fullScreenBackgroundColour =
                convertHexStringToHexCode(brandConfiguration.getFullScreenBackgroundColour());
            final Integer navigationButtonsTintColour =
                convertHexStringToHexCode(brandConfiguration.getNavigationButtonsTintColour());
            final Integer dismissButtonTintColour =
                convertHexStringToHexCode(brandConfiguration.getDismissButtonTintColour());
            final String visualValidationDateTimeFormatLine1 = brandConfiguration.getVisualValidationDateTimeFormatLine1();
            final String visualValidationDateTimeFormatLine2 = brandConfiguration.getVisualValidationDateTimeFormatLine2();
            // The two-line date format is applied only as a pair. If either line is null, neither
            // setter is called and the builder keeps whatever it started with.
            if (visualValidationDateTimeFormatLine1 != null && visualValidationDateTimeFormatLine2 != null) {
                builder.setVisualValidationDateTimeFormatLine1(visualValidationDateTimeFormatLine1)
                    .setVisualValidationDateTimeFormatLine2(visualValidationDateTimeFormatLine2);
            }
            // These brand-derived values are the baseline. The screen checks that follow overwrite
            // the button colour, corner radius, full-screen background, the two tint colours and,
            // with entitlement, hide-price.
            builder.setTicketFaceHeights(brandConfiguration.getTicketFaceHeights())
                .setProductNameBackgroundColour(productNameBackgroundColour)
                .setRecentActivationIndicatorBackgroundColour(recentActivationIndicatorBackgroundColour)
                .setVisualValidationDateTimeFormat(brandConfiguration.getVisualValidationDateTimeFormat())
                .setRecentActivationIndicatorDurationInSeconds(
                    brandConfiguration.getRecentActivationIndicatorDurationInSeconds())
                .setSecondaryBarcodeNames(brandConfiguration.getSecondaryBarcodeNames())
                .setActivateTicketButtonBackgroundColour(activateTicketButtonBackgroundColour)
                .setActivateTicketButtonCornerRadius(cornerRadius)
                .setFullScreenBackgroundColour(fullScreenBackgroundColour)
                .setNavigationButtonsTintColour(navigationButtonsTintColour)
                .setDismissButtonTintColour(dismissButtonTintColour)
                .setHideTicketPrice(brandConfiguration.getHideTicketPrice());

            final SelectedForValidationBrandConfiguration selectedForValidationConfig =
                brandConfiguration.getSelectedForValidationConfig();
            // A nested selected-for-validation configuration is built only when the brand supplies
            // one. Otherwise the setter is never called on the outer builder.
            if (selectedForValidationConfig != null) {
                final SelectedForValidationConfiguration.Builder selectedForValidationBuilder =
                    new SelectedForValidationConfiguration.Builder();

                // The brand model's getColor string goes through the same lenient hex conversion,
                // so a bad value yields a null colour rather than an error.
                selectedForValidationBuilder.setColour(
                    convertHexStringToHexCode(selectedForValidationConfig.getColor())
                );
                selectedForValidationBuilder.setUnsyncedActivationEnabled(
                    selectedForValidationConfig.getUnsyncedActivationEnabled()
                );
                selectedForValidationBuilder.setRecentActivationDurationInSeconds(
                    selectedForValidationConfig.getRecentActivationDurationInSeconds()
                );
                builder.setSelectedForValidationConfiguration(selectedForValidationBuilder.build());
            }
        }
        // Each screen value that is null means "no override" and leaves the brand value, or the
        // builder's default, in place.
        final Integer activateTicketButtonBackgroundColour = screenConfiguration.getActivateTicketButtonBackgroundColour();
        if (activateTicketButtonBackgroundColour != null) {
            builder.setActivateTicketButtonBackgroundColour(activateTicketButtonBackgroundColour);
        }

        // The screen radius is a primitive float, so a negative number stands for "unset". For
        // example, -1 keeps the brand radius, while 0 or 8.0 replaces it.
        final float activateTicketButtonCornerRadius = screenConfiguration.getActivateTicketButtonCornerRadius();
        if (activateTicketButtonCornerRadius >= 0) {
            builder.setActivateTicketButtonCornerRadius(activateTicketButtonCornerRadius);
        }

        final Integer fullScreenBackgroundColour = screenConfiguration.getFullScreenBackgroundColour();
        if (fullScreenBackgroundColour != null) {
            builder.setFullScreenBackgroundColour(fullScreenBackgroundColour);
        }

        final Integer navigationButtonsTintColour = screenConfiguration.getNavigationButtonsTintColour();
        if (navigationButtonsTintColour != null) {
            builder.setNavigationButtonsTintColour(navigationButtonsTintColour);
        }

        final Integer dismissButtonTintColour = screenConfiguration.getDismissButtonTintColour();
        if (dismissButtonTintColour != null) {
            builder.setDismissButtonTintColour(dismissButtonTintColour);
        }

        final Boolean hideTicketPrice = screenConfiguration.getHideTicketPrice();
        // Without the sole-sales-channel entitlement the screen's hide-price choice is ignored and
        // the brand value set above stands.
        if (this.apiEntitlements.isSoleSalesChannel() && hideTicketPrice != null) {
            builder.setHideTicketPrice(hideTicketPrice);
        }

        // LayoutPresetValidator receives the caller's preset, the fallback and the brand default,
        // and its result is stored as the preset name.
        builder.setLayoutPreset(
            LayoutPresetValidator.validate(
                layoutPreset,
                fallbackLayoutPreset,
                brandLayoutPreset
            )
        );

        // Building happens only here, so any builder inconsistency shows up as a failed JobResult
        // instead of an exception to the caller.
        return buildConfiguration(builder);
    }

    /**
     * Copies the existing configuration into a new builder and overwrites only the per-ticket
     * fields that are non-null. Null fields keep the values from ticketDisplayConfiguration.
     */
    @Nonnull
    public JobResult<TicketDisplayConfiguration> updateTicketDisplayConfiguration(
        @Nonnull final TicketDisplayConfiguration ticketDisplayConfiguration,
        @Nonnull final UniversalTicketPerTicketConfiguration perTicketConfiguration
    ) {
        // Without the entitlement it returns error 103 right away, and nothing from
        // perTicketConfiguration is applied.
        if (!apiEntitlements.isSoleSalesChannel()) {
            final UniversalTicketError error = new UniversalTicketError(
                Integer.valueOf(103),
                "Updating Universal Ticket requires the sole-sales-channel entitlement"
            );
            return new JobResult<>(null, error);
        }

        final TicketDisplayConfiguration.Builder builder = new TicketDisplayConfiguration.Builder(
            ticketDisplayConfiguration
        );

        final Boolean hideTicketPrice = perTicketConfiguration.getHideTicketPrice();
        if (hideTicketPrice != null) {
            builder.setHideTicketPrice(hideTicketPrice);
        }

        // The preset is stored by its getName value, the same string form that
        // getTicketDisplayConfiguration stores.
        final UniversalTicketLayoutPreset layoutPreset = perTicketConfiguration.getLayoutPreset();
        if (layoutPreset != null) {
            builder.setLayoutPreset(layoutPreset.getName());
        }

        final Integer productNameBackgroundColour = perTicketConfiguration.getProductNameBackgroundColour();
        if (productNameBackgroundColour != null) {
            builder.setProductNameBackgroundColour(productNameBackgroundColour);
        }

        final String visualValidationDateTimeFormat = perTicketConfiguration.getVisualValidationDateTimeFormat();
        if (visualValidationDateTimeFormat != null) {
            builder.setVisualValidationDateTimeFormat(visualValidationDateTimeFormat);
        }

        final String visualValidationDateTimeFormatLine1 = perTicketConfiguration.getVisualValidationDateTimeFormatLine1();
        if (visualValidationDateTimeFormatLine1 != null) {
            builder.setVisualValidationDateTimeFormatLine1(visualValidationDateTimeFormatLine1);
        }

        final String visualValidationDateTimeFormatLine2 = perTicketConfiguration.getVisualValidationDateTimeFormatLine2();
        if (visualValidationDateTimeFormatLine2 != null) {
            builder.setVisualValidationDateTimeFormatLine2(visualValidationDateTimeFormatLine2);
        }

        final Integer recentActivationIndicatorBackgroundColour =
            perTicketConfiguration.getRecentActivationIndicatorBackgroundColour();
        if (recentActivationIndicatorBackgroundColour != null) {
            builder.setRecentActivationIndicatorBackgroundColour(recentActivationIndicatorBackgroundColour);
        }

        final Long recentActivationIndicatorDurationInSeconds =
            perTicketConfiguration.getRecentActivationIndicatorDurationInSeconds();
        if (recentActivationIndicatorDurationInSeconds != null) {
            builder.setRecentActivationIndicatorDurationInSeconds(recentActivationIndicatorDurationInSeconds);
        }

        final Integer activateTicketButtonBackgroundColour =
            perTicketConfiguration.getActivateTicketButtonBackgroundColour();
        if (activateTicketButtonBackgroundColour != null) {
            builder.setActivateTicketButtonBackgroundColour(activateTicketButtonBackgroundColour);
        }

        // Here a null Float means "unset", whereas the screen path uses a negative primitive for
        // the same purpose.
        final Float activateTicketButtonCornerRadius = perTicketConfiguration.getActivateTicketButtonCornerRadius();
        if (activateTicketButtonCornerRadius != null) {
            builder.setActivateTicketButtonCornerRadius(activateTicketButtonCornerRadius);
        }

        final Integer fullScreenBackgroundColour = perTicketConfiguration.getFullScreenBackgroundColour();
        if (fullScreenBackgroundColour != null) {
            builder.setFullScreenBackgroundColour(fullScreenBackgroundColour);
        }

        final Integer navigationButtonsTintColour = perTicketConfiguration.getNavigationButtonsTintColour();
        if (navigationButtonsTintColour != null) {
            builder.setNavigationButtonsTintColour(navigationButtonsTintColour);
        }

        final Integer dismissButtonTintColour = perTicketConfiguration.getDismissButtonTintColour();
        if (dismissButtonTintColour != null) {
            builder.setDismissButtonTintColour(dismissButtonTintColour);
        }

        // The nested settings are merged field by field with the existing ones rather than
        // replaced wholesale. When the per-ticket object is null, the existing nested
        // configuration stays on the copied builder as it was.
        if (perTicketConfiguration.getSelectedForValidationPerTicketConfiguration() != null) {
            builder.setSelectedForValidationConfiguration(
                updateSelectedForValidationConfiguration(
                    ticketDisplayConfiguration.getSelectedForValidationConfiguration(),
                    perTicketConfiguration.getSelectedForValidationPerTicketConfiguration()
                )
            );
        }

        return buildConfiguration(builder);
    }

    /**
     * Starts from a copy of the current selected-for-validation settings and replaces the colour,
     * unsynced-activation flag and recent-activation duration only where the per-ticket value is
     * non-null.
     */
    private SelectedForValidationConfiguration updateSelectedForValidationConfiguration(
        @Nonnull final SelectedForValidationConfiguration selectedForValidationConfiguration,
        @Nonnull final SelectedForValidationPerTicketConfiguration perTicketConfiguration
    ) {
        final SelectedForValidationConfiguration.Builder builder =
            new SelectedForValidationConfiguration.Builder(selectedForValidationConfiguration);

        final Integer colour = perTicketConfiguration.getColour();
        if (colour != null) {
            builder.setColour(colour);
        }

        // Read through isUnsyncedActivationEnabled, which returns a Boolean, so null means "leave
        // as is".
        final Boolean unsyncedActivationEnabled = perTicketConfiguration.isUnsyncedActivationEnabled();
        if (unsyncedActivationEnabled != null) {
            builder.setUnsyncedActivationEnabled(unsyncedActivationEnabled);
        }

        final Long recentActivationDurationInSeconds = perTicketConfiguration.getRecentActivationDurationInSeconds();
        if (recentActivationDurationInSeconds != null) {
            builder.setRecentActivationDurationInSeconds(recentActivationDurationInSeconds);
        }

        // Any exception from this nested build is not caught here, unlike the outer build in
        // buildConfiguration.
        return builder.build();
    }

    /**
     * Shared last step of both public paths. Only TicketDisplayConfiguration.BuilderException is
     * caught; it is converted and wrapped as error 102, and on success the result carries the
     * configuration with a null error.
     */
    public JobResult<TicketDisplayConfiguration> buildConfiguration(TicketDisplayConfiguration.Builder builder) {
        final TicketDisplayConfiguration configuration;
        try {
            configuration = builder.build();
        } catch (TicketDisplayConfiguration.BuilderException exception) {
            return notifyError(exceptionToErrorConverter.convertExceptionToError(exception));
        }

        return new JobResult<>(configuration, null);
    }

    /**
     * Both a brand-fetch failure and a build failure produce the same code 102 and message, and
     * only the cause tells them apart. The cause may be null.
     */
    @Nonnull
    private JobResult<TicketDisplayConfiguration> notifyError(@Nullable final com.belsavik.talrovo.sdk.error.Error error) {
        final UniversalTicketError ticketError = new UniversalTicketError(
            Integer.valueOf(102),
            "Failed getting Ticket Display Configuration",
            error
        );
        return new JobResult<>(null, ticketError);
    }

    /**
     * Null input returns null without calling ColourTransformer. A string ColourTransformer
     * rejects with ColourTransformerException also returns null, so a bad brand colour is dropped
     * without failing the job.
     */
    @Nullable
    private Integer convertHexStringToHexCode(@Nullable final String colourString) {

        if (colourString == null) {
            return null;
        }

        try {
            return ColourTransformer.transformToInt(colourString);
        } catch (ColourTransformerException exception) {
            return null;
        }
    }

    /**
     * Null passes through as null. Other values are narrowed to float, so 12.5 becomes 12.5f,
     * while a value with more precision than float can hold is rounded.
     */
    @Nullable
    private Float convertDoubleToFloat(@Nullable final Double value) {
        return value == null ? null : value.floatValue();
    }
}
