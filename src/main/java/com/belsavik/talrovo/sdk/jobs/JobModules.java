/*
 * Builds the list of job modules from a single SdkConfiguration. Each module receives the
 * configuration values it uses, such as hostname, brand id, brand name or time zone, or the whole
 * configuration object, and some modules take no arguments. A new list with new module instances
 * is created on every call, so modules are not shared between calls.
 */
package com.belsavik.talrovo.sdk.jobs;

import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.jobs.abt.AccountBarcodeDisplayModule;
import com.belsavik.talrovo.sdk.jobs.abt.AccountBasedTicketingJobsModule;
import com.belsavik.talrovo.sdk.jobs.account.AccountJobsModule;
import com.belsavik.talrovo.sdk.jobs.account.AccountLoginJobsModule;
import com.belsavik.talrovo.sdk.jobs.brand_data.BrandDataJobsModule;
import com.belsavik.talrovo.sdk.jobs.common.CommonJobsModule;
import com.belsavik.talrovo.sdk.jobs.data_migration.MigrateDataModule;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLoggingModule;
import com.belsavik.talrovo.sdk.jobs.fare_blocks.FareBlocksModule;
import com.belsavik.talrovo.sdk.jobs.inappmessaging.InAppMessagingModule;
import com.belsavik.talrovo.sdk.jobs.network.datastore.DataStoreHttpJobsModule;
import com.belsavik.talrovo.sdk.jobs.network.eta.ETAHttpJobsModule;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcHttpJobsModule;
import com.belsavik.talrovo.sdk.jobs.purchase.PurchaseJobsModule;
import com.belsavik.talrovo.sdk.jobs.storedvalue.StoredValueJobsModule;
import com.belsavik.talrovo.sdk.jobs.ticket.TicketDisplayBundleModule;
import com.belsavik.talrovo.sdk.jobs.ticket.TicketJobsModule;
import com.belsavik.talrovo.sdk.jobs.ticket.filter.strategy.StrategyModule;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.ActivateTicketsJobModule;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.TicketActivationJobsModule;
import com.belsavik.talrovo.sdk.jobs.token.TokenJobsModule;
import com.belsavik.talrovo.sdk.jobs.wallet.WalletJobsModule;
import com.belsavik.talrovo.sdk.service_locator.Module;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Utility providing modules to create Jobs
 */
public class JobModules {
    
    /**
     * The configuration must be non-null, since its getters are read inline for each module that
     * needs them.
     */
    @Nonnull
    public static List<Module> getModules(@Nonnull final SdkConfiguration sdkConfiguration) {
        // Arrays.asList returns a fixed-size list: entries can be replaced, but adding or removing
        // throws UnsupportedOperationException. Argument order differs between modules that take
        // the same two values. BrandDataJobsModule takes hostname and then brand id, while
        // AccountLoginJobsModule and InAppMessagingModule take brand id and then hostname, so both
        // are Strings and swapping them still compiles. Time zone goes to both FareBlocksModule
        // and TicketJobsModule, and brand id goes to five modules, so changing how the
        // configuration supplies these values affects all of them.
        return Arrays.asList(
                new BrandDataJobsModule(sdkConfiguration.getHostname(), sdkConfiguration.getBrandId()),
                new FareBlocksModule(sdkConfiguration.getTimeZone()),
                new StrategyModule(),
                new TicketActivationJobsModule(),
                new TicketJobsModule(sdkConfiguration.getTimeZone()),
                new WalletJobsModule(),
                new ActivateTicketsJobModule(),
                new AccountLoginJobsModule(sdkConfiguration.getBrandId(), sdkConfiguration.getHostname()),
                new TokenJobsModule(),
                new DataStoreHttpJobsModule(sdkConfiguration),
                new AccountJobsModule(),
                new ETAHttpJobsModule(sdkConfiguration),
                new AccountBasedTicketingJobsModule(sdkConfiguration),
                new CommonJobsModule(),
                new FOrcHttpJobsModule(sdkConfiguration),
                new PurchaseJobsModule(sdkConfiguration.getBrandId()),
                new StoredValueJobsModule(sdkConfiguration),
                new MigrateDataModule(),
                new TicketDisplayBundleModule(sdkConfiguration.getBrandId(), sdkConfiguration.getBrandName()),
                new AccountBarcodeDisplayModule(),
                new InAppMessagingModule(sdkConfiguration.getBrandId(), sdkConfiguration.getHostname()),
                new ErrorLoggingModule()
        );
    }
}
