package com.belsavik.talrovo.sdk.jobs.purchase;

import com.belsavik.talrovo.sdk.jobs.purchase.finalise.FinaliseOrderJob;
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.FinaliseOrderUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.FinalisedOrderFactory;
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.GetFinalisedOrderByIdUseCase;
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.GooglePayPaymentOptionFactory;
import com.belsavik.talrovo.sdk.service_locator.Module;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/**
 * Registers the Android purchase services, which give finalised orders with their Google Pay option: the Google Pay
 * option factory, finalising an order and getting a finalised order by id. It goes after {@link PurchaseJobsModule}
 * (whose jobs it wraps) and before the Android stored value jobs module (which takes the Google Pay option factory).
 */
public class AndroidPurchaseJobsModule implements Module {

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator) {
        final GooglePayPaymentOptionFactory googlePayPaymentOptionFactory = new GooglePayPaymentOptionFactory();
        final FinalisedOrderFactory finalisedOrderFactory = new FinalisedOrderFactory(googlePayPaymentOptionFactory);

        final FinaliseOrderUseCase finaliseOrderUseCase = new FinaliseOrderUseCase(
                serviceLocator.get(FinaliseOrderJob.class),
                finalisedOrderFactory
        );
        final GetFinalisedOrderByIdUseCase getFinalisedOrderByIdUseCase = new GetFinalisedOrderByIdUseCase(
                serviceLocator.get(com.belsavik.talrovo.sdk.jobs.purchase.get.GetFinalisedOrderByIdUseCase.class),
                finalisedOrderFactory
        );

        serviceLocator.addService(googlePayPaymentOptionFactory);
        serviceLocator.addService(finaliseOrderUseCase);
        serviceLocator.addService(getFinalisedOrderByIdUseCase);
    }
}
