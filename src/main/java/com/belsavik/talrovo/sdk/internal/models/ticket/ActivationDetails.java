/*
 * Tracks a ticket's activation settings and progress. Duration, disclaimer and the implicit flag
 * are fixed at construction, while the activation count, the cap and three timestamps can be
 * changed later through setters. All eight fields feed equals and hashCode, so an instance's hash
 * changes whenever a setter changes a value.
 */
package com.belsavik.talrovo.sdk.internal.models.ticket;

import com.belsavik.talrovo.sdk.models.common.TextBlock;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ActivationDetails {

    @Nullable private final TextBlock activationDisclaimer;
    @Nonnull private final Integer activationDurationMinutes;
    /**
     * Neither constructor sets this, so it stays null until setMaxActivations is called.
     */
    private Integer maxActivations;
    @Nonnull private Integer activations;
    private final boolean implicitActivation;

    /**
     * The three timestamps start as null and are filled only by their setters; equals treats two
     * nulls as matching.
     */
    private Long firstActivationTimestamp;
    private Long activationStartTimestamp;
    private Long activationEndTimestamp;

    /**
     * Shorter form for callers without a disclaimer: delegates with a null disclaimer and
     * implicitActivation false.
     */
    public ActivationDetails(@Nonnull final Integer activationDurationMinutes,
                             @Nonnull final Integer activations) {
        this(null, activationDurationMinutes, activations, false);
    }

    public ActivationDetails(@Nullable final TextBlock activationDisclaimer,
                             @Nonnull final Integer activationDurationMinutes,
                             @Nonnull final Integer activations,
                             final boolean implicitActivation) {
        this.activationDurationMinutes = activationDurationMinutes;
        this.activationDisclaimer = activationDisclaimer;
        this.activations = activations;
        this.implicitActivation = implicitActivation;
    }

    @Nonnull
    public Integer getActivations() {
        return activations;
    }

    /**
     * Changing this after the object is placed in a hash-based set, or used as a map key, moves it
     * to a different hash, so lookups can miss it. The same holds for every setter here.
     */
    public void setActivations(@Nonnull final Integer activations) {
        this.activations = activations;
    }

    @SuppressWarnings("WeakerAccess")
    public Integer getMaxActivations() {
        return maxActivations;
    }

    public void setMaxActivations(final Integer maxActivations) {
        this.maxActivations = maxActivations;
    }

    @Nullable
    public TextBlock getActivationDisclaimer() {
        return activationDisclaimer;
    }

    @Nonnull
    public Integer getActivationDurationMinutes() {
        return activationDurationMinutes;
    }

    public Long getFirstActivationTimestamp() {
        return firstActivationTimestamp;
    }

    public void setFirstActivationTimestamp(final Long firstActivationTimestamp) {
        this.firstActivationTimestamp = firstActivationTimestamp;
    }

    public Long getActivationStartTimestamp() {
        return activationStartTimestamp;
    }

    public void setActivationStartTimestamp(final Long activationStartTimestamp) {
        this.activationStartTimestamp = activationStartTimestamp;
    }

    public Long getActivationEndTimestamp() {
        return activationEndTimestamp;
    }

    public void setActivationEndTimestamp(final Long activationEndTimestamp) {
        this.activationEndTimestamp = activationEndTimestamp;
    }

    public boolean isImplicitActivation() {
        return implicitActivation;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final ActivationDetails that = (ActivationDetails) o;
        // Checks the primitive flag first, then each field. The two Integer fields annotated
        // @Nonnull are compared with equals directly and must not be null. The rest go through
        // Objects.equals, so null matches null.
        return !(implicitActivation != that.implicitActivation
            || !Objects.equals(activationDisclaimer, that.activationDisclaimer)
            || !activationDurationMinutes.equals(that.activationDurationMinutes)
            || !Objects.equals(activationStartTimestamp, that.activationStartTimestamp)
            || !activations.equals(that.activations)
            || !Objects.equals(firstActivationTimestamp, that.firstActivationTimestamp)
            || !Objects.equals(maxActivations, that.maxActivations)
            || !Objects.equals(activationEndTimestamp, that.activationEndTimestamp));
    }

    @Override
    public int hashCode() {
        // Includes the mutable fields, so the value returned differs before and after any setter
        // call that changes a field.
        return Objects.hash(
            activationDisclaimer,
            activationDurationMinutes,
            implicitActivation,
            activationStartTimestamp,
            activations,
            firstActivationTimestamp,
            maxActivations,
            activationEndTimestamp
        );
    }
}
