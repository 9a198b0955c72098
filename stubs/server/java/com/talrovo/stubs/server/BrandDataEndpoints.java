// Stands in for the Talrovo brand data server and universal ticket faces store: a brand's stations and lines, fare blocks and ticket faces bundle, from stubs/server/data/<brand>/.
package com.talrovo.stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.json.JSONObject;

/**
 * The brand data documents, {@code GET /edge/brand-data/<brand>/stations} and {@code .../fare-blocks}, answered from
 * the brand's {@code stations.json} and {@code fare-blocks.json} (404 for a brand without them), and the ticket faces
 * bundle {@code GET /edge/universal-tickets/<brand>.zip}: a zip of the brand's {@code ticket-faces/} files with a
 * {@code Last-Modified} date, answered 304 to a request whose {@code If-Modified-Since} is not older than it.
 * Tests can make the documents unavailable ({@link Documents#setAvailable(boolean)}), count the answers, and publish
 * a new bundle ({@link TicketFaces#publish(String)}).
 */
public final class BrandDataEndpoints implements Endpoints {

    private static final String ZIP_SUFFIX = ".zip";

    @Override
    public void register(final Routes routes) {
        routes.add("GET", "/edge/brand-data/{brand}/stations", call -> document(call, "stations.json"));
        routes.add("GET", "/edge/brand-data/{brand}/fare-blocks", call -> document(call, "fare-blocks.json"));

        routes.add("GET", "/edge/universal-tickets/{bundle}", call -> {
            final String bundle = call.pathParameter("bundle");
            if (!bundle.endsWith(ZIP_SUFFIX)) {
                return notFound("No ticket faces bundle " + bundle);
            }
            final TicketFaces ticketFaces = call.state(TicketFaces.class);
            final TicketFaces.Bundle published =
                    ticketFaces.published(bundle.substring(0, bundle.length() - ZIP_SUFFIX.length()));
            if (published == null) {
                return notFound("No ticket faces for " + bundle);
            }
            final String lastModified = DateTimeFormatter.RFC_1123_DATE_TIME.format(published.lastModified);
            if (isNotModifiedSince(call.header("If-Modified-Since"), published.lastModified)) {
                ticketFaces.notModifiedAnswers++;
                return new MockResponse().setResponseCode(304).setHeader("Last-Modified", lastModified);
            }
            ticketFaces.downloads++;
            return new MockResponse()
                    .setResponseCode(200)
                    .setHeader("Content-Type", "application/zip")
                    .setHeader("Last-Modified", lastModified)
                    .setBody(new Buffer().write(published.zip));
        });
    }

    private static MockResponse document(final Call call, final String name) throws Exception {
        final Documents documents = call.state(Documents.class);
        if (!documents.available) {
            return new MockResponse()
                    .setResponseCode(503)
                    .setHeader("Content-Type", "text/plain")
                    .setBody("Brand data unavailable");
        }
        final JSONObject document = StubData.json(call.pathParameter("brand"), name);
        if (document == null) {
            return notFound("No brand data " + name + " for " + call.pathParameter("brand"));
        }
        documents.answers.merge(name, 1, Integer::sum);
        return Broker.json(document);
    }

    private static boolean isNotModifiedSince(final String ifModifiedSince, final ZonedDateTime lastModified) {
        if (ifModifiedSince == null) {
            return false;
        }
        try {
            final ZonedDateTime since = ZonedDateTime.parse(ifModifiedSince, DateTimeFormatter.RFC_1123_DATE_TIME);
            return !since.isBefore(lastModified);
        } catch (final DateTimeParseException e) {
            return false;
        }
    }

    private static MockResponse notFound(final String message) {
        return new MockResponse()
                .setResponseCode(404)
                .setHeader("Content-Type", "text/plain")
                .setBody(message);
    }

    /** Whether the brand data documents are served, and how many times each was. */
    public static final class Documents {
        private boolean available = true;
        private final Map<String, Integer> answers = new HashMap<>();

        /** Makes the documents answer 503 (false) or be served again (true): for tests' own calls. */
        public void setAvailable(final boolean available) {
            this.available = available;
        }

        /** How many times the document (e.g. {@code stations.json}) was served. */
        public int answers(final String name) {
            return answers.getOrDefault(name, 0);
        }
    }

    /** The ticket faces bundle published for each brand, and how many times it was sent or answered unchanged. */
    public static final class TicketFaces {
        private final Map<String, Bundle> bundles = new HashMap<>();
        private int downloads;
        private int notModifiedAnswers;

        /** The bundle of a brand, zipped from its files when first asked for; null when the brand has none. */
        Bundle published(final String brand) throws IOException {
            Bundle bundle = bundles.get(brand);
            if (bundle == null) {
                bundle = zip(brand, ZonedDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS));
                if (bundle != null) {
                    bundles.put(brand, bundle);
                }
            }
            return bundle;
        }

        /**
         * Publishes the brand's bundle again from its files, with a Last-Modified date after the one before: for
         * tests' own calls.
         */
        public void publish(final String brand) throws IOException {
            final Bundle before = bundles.get(brand);
            ZonedDateTime lastModified = ZonedDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS);
            if (before != null && !lastModified.isAfter(before.lastModified)) {
                lastModified = before.lastModified.plusSeconds(1);
            }
            final Bundle bundle = zip(brand, lastModified);
            if (bundle != null) {
                bundles.put(brand, bundle);
            }
        }

        /** How many times a bundle was sent. */
        public int downloads() {
            return downloads;
        }

        /** How many times a request was answered 304 (unchanged). */
        public int notModifiedAnswers() {
            return notModifiedAnswers;
        }

        private static Bundle zip(final String brand, final ZonedDateTime lastModified) throws IOException {
            final File folder = StubData.file(brand, "ticket-faces");
            final File[] files = folder == null ? null : folder.listFiles(File::isFile);
            if (files == null) {
                return null;
            }
            Arrays.sort(files);
            final ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(zip)) {
                for (final File file : files) {
                    out.putNextEntry(new ZipEntry(file.getName()));
                    out.write(content(file));
                    out.closeEntry();
                }
            }
            return new Bundle(zip.toByteArray(), lastModified);
        }

        /** A file's bytes; a JSON file without the comment lines that open it. */
        private static byte[] content(final File file) throws IOException {
            final byte[] bytes = Files.readAllBytes(file.toPath());
            if (!file.getName().endsWith(".json")) {
                return bytes;
            }
            String text = new String(bytes, StandardCharsets.UTF_8);
            while (text.startsWith("//")) {
                final int end = text.indexOf('\n');
                text = end < 0 ? "" : text.substring(end + 1);
            }
            return text.getBytes(StandardCharsets.UTF_8);
        }

        /** A published bundle: the zip and its Last-Modified date. */
        static final class Bundle {
            private final byte[] zip;
            private final ZonedDateTime lastModified;

            private Bundle(final byte[] zip, final ZonedDateTime lastModified) {
                this.zip = zip;
                this.lastModified = lastModified;
            }
        }
    }
}
