/*
 * Registers a MigrateDataJob.Factory in the service locator. The factory is built from eleven
 * collaborators looked up in that same locator, so it depends on those entries being available
 * when populateDependencies is called.
 */
package com.belsavik.talrovo.sdk.jobs.data_migration;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.jobs.account.delete.DeleteUserAccountJob;
import com.belsavik.talrovo.sdk.jobs.account.get.GetUserAccountJob;
import com.belsavik.talrovo.sdk.jobs.account.save.SaveUserAccountJob;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.authentication.get.GetDeviceAccountJob;
import com.belsavik.talrovo.sdk.jobs.authentication.save.SaveAppIdAndPasswordJob;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.ticket.delete.DeleteAllTicketsJob;
import com.belsavik.talrovo.sdk.jobs.ticket.save.SaveTicketsJob;
import com.belsavik.talrovo.sdk.jobs.ticket_activation.save.SaveTicketActivationsJob;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/***
 * The MigrateDataModule handles the injection of MigrateDataJob.Factory into the ServiceLocator
 *
 * It takes its dependencies from the ServiceLocator and creates a MigrateDataJob.Factory.
 * Once created this MigrateDataJob.Factory is added back into the ServiceLocator for use
 * elsewhere.
 */
public class MigrateDataModule implements Module {

    /**
     * Arguments follow the Factory constructor's order, with DeleteUserAccountJob before
     * ApiEntitlements, which differs from the job constructor's order.
     */
    @Override
    public void populateDependencies(ServiceLocator mediator) {
        mediator.addService(new MigrateDataJob.Factory(
                mediator.get(JsonConverter.class),
                mediator.get(GetDeviceAccountJob.class),
                mediator.get(SaveAppIdAndPasswordJob.Factory.class),
                mediator.get(GetUserAccountJob.class),
                mediator.get(SaveUserAccountJob.Factory.class),
                mediator.get(AuthenticationTokenRepository.class),
                mediator.get(SaveTicketsJob.class),
                mediator.get(DeleteAllTicketsJob.class),
                mediator.get(SaveTicketActivationsJob.class),
                mediator.get(DeleteUserAccountJob.class),
                mediator.get(ApiEntitlements.class)
        ));
    }
}
