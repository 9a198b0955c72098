package com.belsavik.talrovo.sdk.converters;

import com.belsavik.talrovo.sdk.converters.authentication.AuthenticationTokenConverter;
import com.belsavik.talrovo.sdk.converters.network.NetworkConverters;
import com.belsavik.talrovo.sdk.converters.purchase.PurchaseConverters;
import com.belsavik.talrovo.sdk.converters.ticket.TicketConverters;
import com.belsavik.talrovo.sdk.internal.models.abt.AccountStatusConverter;
import com.belsavik.talrovo.sdk.internal.models.abt.AccountTokenInternalConverter;
import com.belsavik.talrovo.sdk.internal.models.abt.AssociateSmartCardRequestConverter;
import com.belsavik.talrovo.sdk.internal.models.abt.BarcodeTokenInternalConverter;
import com.belsavik.talrovo.sdk.internal.models.abt.EnrolBarcodeTokenRequestConverter;
import com.belsavik.talrovo.sdk.internal.models.abt.GetTokensResponseConverter;
import com.belsavik.talrovo.sdk.internal.models.abt.PassInternalConverter;
import com.belsavik.talrovo.sdk.internal.models.abt.UpdateTokenLabelRequestConverter;
import com.belsavik.talrovo.sdk.internal.models.account.AccountLoginRequestConverter;
import com.belsavik.talrovo.sdk.internal.models.account.AccountLoginResponseConverter;
import com.belsavik.talrovo.sdk.internal.models.account.AccountPasswordChangeRequestConverter;
import com.belsavik.talrovo.sdk.internal.models.account.AccountPasswordResetRequestConverter;
import com.belsavik.talrovo.sdk.internal.models.account.CreateEntitlementRequestConverter;
import com.belsavik.talrovo.sdk.internal.models.account.CreateEntitlementResponseConverter;
import com.belsavik.talrovo.sdk.internal.models.account.CreateUserAccountRequestConverter;
import com.belsavik.talrovo.sdk.internal.models.account.CreateUserAccountResponseConverter;
import com.belsavik.talrovo.sdk.internal.models.account.EntitlementConverter;
import com.belsavik.talrovo.sdk.internal.models.account.EntitlementResponseConverter;
import com.belsavik.talrovo.sdk.internal.models.account.ProductRestrictionInternalConverter;
import com.belsavik.talrovo.sdk.internal.models.account.ProductRestrictionResponseConverter;
import com.belsavik.talrovo.sdk.internal.models.account.UpdateEntitlementRequestConverter;
import com.belsavik.talrovo.sdk.internal.models.account.UpdateEntitlementResponseConverter;
import com.belsavik.talrovo.sdk.internal.models.account.UserAccountConverter;
import com.belsavik.talrovo.sdk.internal.models.brand_data.TicketFaceMetadataConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.ActivationDetailsConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.CompositeConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.CriticalTicketDetailsConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.IdentityInformationConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.LocalTicketsMetadataConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.PaymentCardInfoConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.RawTicketConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.TextBlockConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketSyncDataConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketSyncRequestConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketSyncResponseConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.TypedPayloadConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.UniversalTicketBrandConfigurationConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.ValidityPeriodConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket.VisValConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket_activation.TicketActivationExtraInfoConverter;
import com.belsavik.talrovo.sdk.internal.models.ticket_activation.TicketActivationRecordListConverter;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/**
 * Registers the {@link JsonConverter} with every model converter. A converter registers itself with the
 * JsonConverter when it is created, so each further converter takes one line here:
 * {@code new XConverter(jsonConverter);}.
 */
public class ConvertersModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        final JsonConverter jsonConverter = new JsonConverter();

        NetworkConverters.register(jsonConverter);
        PurchaseConverters.register(jsonConverter);
        TicketConverters.register(jsonConverter);
        new AuthenticationTokenConverter(jsonConverter);
        new TicketFaceMetadataConverter(jsonConverter);
        new AccountLoginRequestConverter(jsonConverter);
        new AccountLoginResponseConverter(jsonConverter);
        new AccountPasswordChangeRequestConverter(jsonConverter);
        new AccountPasswordResetRequestConverter(jsonConverter);
        new CreateEntitlementRequestConverter(jsonConverter);
        new CreateEntitlementResponseConverter(jsonConverter);
        new CreateUserAccountRequestConverter(jsonConverter);
        new CreateUserAccountResponseConverter(jsonConverter);
        new EntitlementConverter(jsonConverter);
        new EntitlementResponseConverter(jsonConverter);
        new ProductRestrictionInternalConverter(jsonConverter);
        new ProductRestrictionResponseConverter(jsonConverter);
        new UpdateEntitlementRequestConverter(jsonConverter);
        new UpdateEntitlementResponseConverter(jsonConverter);
        new UserAccountConverter(jsonConverter);
        new AccountStatusConverter(jsonConverter);
        new AccountTokenInternalConverter(jsonConverter);
        new AssociateSmartCardRequestConverter(jsonConverter);
        new BarcodeTokenInternalConverter(jsonConverter);
        new EnrolBarcodeTokenRequestConverter(jsonConverter);
        new GetTokensResponseConverter(jsonConverter);
        new PassInternalConverter(jsonConverter);
        new UpdateTokenLabelRequestConverter(jsonConverter);
        new ActivationDetailsConverter(jsonConverter);
        new CompositeConverter(jsonConverter);
        new CriticalTicketDetailsConverter(jsonConverter);
        new IdentityInformationConverter(jsonConverter);
        new LocalTicketsMetadataConverter(jsonConverter);
        new PaymentCardInfoConverter(jsonConverter);
        new RawTicketConverter(jsonConverter);
        new TextBlockConverter(jsonConverter);
        new TicketConverter(jsonConverter);
        new TicketSyncDataConverter(jsonConverter);
        new TicketSyncRequestConverter(jsonConverter);
        new TicketSyncResponseConverter(jsonConverter);
        new TypedPayloadConverter(jsonConverter);
        new UniversalTicketBrandConfigurationConverter(jsonConverter);
        new ValidityPeriodConverter(jsonConverter);
        new VisValConverter(jsonConverter);
        new TicketActivationExtraInfoConverter(jsonConverter);
        new TicketActivationRecordListConverter(jsonConverter);

        serviceLocator.addService(jsonConverter);
    }
}
