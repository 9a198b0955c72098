package com.belsavik.talrovo.sdk.internal.models.storedvalue;

/**
 * The smallest and largest amount, in minor units, that a stored value pot may be topped up by. {@link Restrictions}
 * (limits with their currency) is the class that carries them.
 */
public interface TopUpRestrictions {

    /**
     * Minor units: e.g. 100 is one whole unit of a two-decimal currency.
     */
    long getMin();

    long getMax();
}
