/*
 * Public static fields hold one shared finalised order, saved card list, order summary and refund
 * preview, which any code in the process can set or read.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.models.purchase.Card;
import com.belsavik.talrovo.sdk.models.purchase.FinalisedOrder;
import com.belsavik.talrovo.sdk.models.purchase.OrderSummary;
import com.belsavik.talrovo.sdk.models.ticket.RefundPreview;

import java.util.List;

public class ObjectStorage {
    public static FinalisedOrder finalisedOrder;
    public static List<Card> savedCards;
    public static OrderSummary orderSummary;
    public static RefundPreview refundPreview;
}
