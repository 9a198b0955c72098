package com.belsavik.talrovo.sdk.ui.features.ticket;

import androidx.annotation.NonNull;

/**
 * Told when the ticket screen has loaded its ticket.
 */
public interface OnTicketLoadListener {

    /**
     * Receives the loaded ticket's product name.
     */
    void onTicketLoad(@NonNull String productName);
}
