package com.belsavik.talrovo.sdk.ui.features.universalticket;

import android.text.Html;

import androidx.annotation.NonNull;

import com.belsavik.talrovo.sdk.filepaths.FilePaths;
import com.belsavik.talrovo.sdk.internal.models.ticket.TicketDisplayBundle;
import com.belsavik.talrovo.sdk.models.ticket.TicketDetails;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Gives the HTML of a ticket's face: the brand's template named by the ticket (from the universal ticket templates
 * of the brand data), with {@code {{ticketDetails}}} replaced by the ticket's details as JSON; without such a
 * template, a plain face with the ticket's name, state and validity.
 */
public class TicketFaceLoader {

    private static final String TICKET_DETAILS_PLACEHOLDER = "{{ticketDetails}}";

    @NonNull
    private final FilePaths filePaths;

    public TicketFaceLoader(@NonNull final FilePaths filePaths) {
        this.filePaths = filePaths;
    }

    /**
     * The base URL the face is loaded with, so that a template can reach the files beside it.
     */
    @NonNull
    public String getBaseUrl() {
        return "file://" + filePaths.getTemplatesDirectoryPath() + "/";
    }

    @NonNull
    public String loadTicketFace(@NonNull final TicketDisplayBundle bundle) {
        // The template's file name is the bundle's template id followed by ".html".
        final File templateFile =
                new File(filePaths.getTemplatesDirectoryPath(), bundle.getTicketFaceTemplateId() + ".html");
        // A missing file, or a path that is a directory, goes straight to the plain face.
        if (templateFile.isFile()) {
            try {
                final String template = new String(Files.readAllBytes(templateFile.toPath()), StandardCharsets.UTF_8);
                // Every occurrence of the placeholder is replaced, and the JSON is inserted as it
                // is, without escaping.
                return template.replace(TICKET_DETAILS_PLACEHOLDER, bundle.getTicketDetailsJsonString());
            } catch (final IOException e) {
                // Falls back to the plain face.
            }
        }
        // Fields in the plain face are HTML-escaped because they are placed into markup. validTo
        // is shown with Date.toString, not in a localised format.
        final TicketDetails details = bundle.getTicketDetails();
        return "<html><body>"
                + "<h2>" + Html.escapeHtml(details.getProductDisplayName()) + "</h2>"
                + "<p>" + Html.escapeHtml(details.getState()) + "</p>"
                + "<p>" + Html.escapeHtml(details.getValidTo().toString()) + "</p>"
                + "</body></html>";
    }
}
