package com.belsavik.talrovo.sdk.jobs.config;

/**
 * The ways of paying that the brand's configuration makes available: through the SDK itself, through an external
 * MPG payment, or through external provisioning.
 */
public class PurchaseModes {

    /**
     * Fixed at construction. The three modes are independent, so any combination can be available,
     * including none.
     */
    private final boolean sdkPurchaseModeAvailable;
    private final boolean externalMPGPurchaseModeAvailable;
    private final boolean externalProvisioningPurchaseModeAvailable;

    /**
     * The argument order is SDK, external MPG, external provisioning. All three are booleans, so
     * swapping two still compiles.
     */
    public PurchaseModes(final boolean sdkPurchaseModeAvailable,
                         final boolean externalMPGPurchaseModeAvailable,
                         final boolean externalProvisioningPurchaseModeAvailable) {
        this.sdkPurchaseModeAvailable = sdkPurchaseModeAvailable;
        this.externalMPGPurchaseModeAvailable = externalMPGPurchaseModeAvailable;
        this.externalProvisioningPurchaseModeAvailable = externalProvisioningPurchaseModeAvailable;
    }

    public boolean isSDKPurchaseModeAvailable() {
        return sdkPurchaseModeAvailable;
    }

    public boolean isExternalMPGPurchaseModeAvailable() {
        return externalMPGPurchaseModeAvailable;
    }

    public boolean isExternalProvisioningPurchaseModeAvailable() {
        return externalProvisioningPurchaseModeAvailable;
    }
}
