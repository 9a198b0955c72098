package com.belsavik.talrovo.sdk.ui.features.ticket;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belsavik.talrovo.sdk.internal.models.ticket.Ticket;

import java.text.DateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fills the placeholders of the ticket screen's configurable content with the ticket's values:
 * {@code {{ticketId}}}, {@code {{productName}}}, {@code {{fareType}}}, {@code {{state}}}, {@code {{validFrom}}},
 * {@code {{validTo}}} and {@code {{purchased}}}; dates are written in the renderer's date format.
 */
public class ConfigurableContentRenderer {

    @NonNull
    private final DateFormat dateTimeFormat;

    /**
     * Package-private; code outside the package builds it through Factory.
     */
    ConfigurableContentRenderer(@NonNull final DateFormat dateTimeFormat) {
        this.dateTimeFormat = dateTimeFormat;
    }

    @NonNull
    public String renderContent(@NonNull final String html, @NonNull final Ticket ticket) {
        // Insertion order fixes the replacement order, so text put in by an earlier key is then
        // scanned for the later keys.
        final Map<String, String> values = new LinkedHashMap<>();
        values.put("ticketId", ticket.getId());
        values.put("productName", ticket.getProductName());
        values.put("fareType", ticket.getFareType());
        // The enum constant's name, or null when the ticket has no state.
        values.put("state", ticket.getState() != null ? ticket.getState().name() : null);
        // Without a validity period, both validFrom and validTo stay null.
        values.put("validFrom", formatDate(ticket.getValidityPeriod() != null
                ? ticket.getValidityPeriod().getValidFromTimestamp() : null));
        values.put("validTo", formatDate(ticket.getValidityPeriod() != null
                ? ticket.getValidityPeriod().getValidToTimestamp() : null));
        values.put("purchased", formatDate(ticket.getPurchasedTimestamp()));

        String content = html;
        for (final Map.Entry<String, String> value : values.entrySet()) {
            // A null value becomes an empty string, which removes its placeholder. Every
            // occurrence is replaced, and placeholders not in the map stay as written.
            content = content.replace("{{" + value.getKey() + "}}", value.getValue() != null ? value.getValue() : "");
        }
        return content;
    }

    @Nullable
    private String formatDate(@Nullable final Long timestamp) {
        // The timestamp is milliseconds since the epoch, as Date(long) takes it.
        return timestamp != null ? dateTimeFormat.format(new Date(timestamp)) : null;
    }

    /**
     * Creates a renderer writing dates in a given format.
     */
    public static class Factory {

        @NonNull
        public ConfigurableContentRenderer create(@NonNull final DateFormat dateTimeFormat) {
            return new ConfigurableContentRenderer(dateTimeFormat);
        }
    }
}
