/*
 * Checks, under Robolectric, several SDK foundation pieces: config parsing, encrypted file storage
 * against the bytes on disk, the Base32 and Base64 codecs, exception-to-error conversion and
 * atomic file writes. The storage test starts the Cordova host first and then reaches the SDK's
 * private service locator by reflection, through the helper methods at the end, so it depends on
 * the SDK instance fetched by the key DEMO-local. The atomic file test works in a JUnit temporary
 * folder that is removed after each test.
 */
package com.belsavik.talrovo.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.network.HttpError;
import com.belsavik.talrovo.sdk.error.storage.StorageError;
import com.belsavik.talrovo.sdk.helpers.Base32;
import com.belsavik.talrovo.sdk.helpers.Base64;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.helpers.StreamUtils;
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.internal.models.config.SdkConfigurationParser;
import com.belsavik.talrovo.sdk.platform.PlatformModule1;
import com.belsavik.talrovo.sdk.platform.PlatformTalroVoSdk;
import com.belsavik.talrovo.sdk.platform.storage.FullyAtomicFile;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;
import com.talrovo.host.CordovaHost;

import org.json.JSONException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

/** The rules of the SDK's foundation: config, encrypted storage, encodings, errors and atomic files. */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {
    /**
     * A fresh directory for each test, so the atomic file test can check that nothing else is left
     * in it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void configParserReadsTheDemoConfigAndRefusesABrokenOne() throws Exception {
        SdkConfigurationParser parser = new SdkConfigurationParser(new StreamUtils());
        // Reads the bundled demo config from the app's assets.
        SdkConfiguration config = parser.parse(RuntimeEnvironment.getApplication().getAssets()
                .open("public/assets/configuration/DEMO.config.justrideconfig"));
        // Four fields are joined into one string, so that a single assertion checks them all.
        assertEquals("DEMO local localhost:8443 Europe/London", config.getBrandId() + " " + config.getEnvironment()
                + " " + config.getHostname() + " " + config.getTimeZone());
        assertEquals(Collections.emptyList(), config.getCertificatePins());
        assertTrue(config.getApiEntitlements().hasRetailAccess());
        assertTrue(config.getApiEntitlements().hasDataMigration());

        // A config that has the other fields but no hostname must be refused, which shows that
        // hostname is required.
        String withoutHostname = "{\"brandId\":\"DEMO\",\"brandName\":\"D\",\"environment\":\"local\",\"certificatePins\":[],"
                + "\"timeZone\":\"UTC\",\"apiEntitlements\":{},\"purchaseModes\":{}}";
        assertThrows(JSONException.class, () -> parser.parse(stream(withoutHostname)));
        // Truncated JSON is refused with the same exception type.
        assertThrows(JSONException.class, () -> parser.parse(stream("{\"brandId\":")));
    }

    @Test
    public void encryptedFileStorageReadsBackWhatItWroteAndRefusesATamperedFile() throws Exception {
        // The host is started first; the storage is then taken from the SDK's service locator.
        CordovaHost.startInitialised();
        PlatformEncryptedFileStorage storage = service(PlatformEncryptedFileStorage.class);
        byte[] secret = "card 4111".getBytes(StandardCharsets.UTF_8);
        assertFalse(storage.saveFileContents("foundation", "secret", secret).hasFailed());
        // The read must give back the very bytes that were saved.
        assertArrayEquals(secret, storage.getFileContents("foundation", "secret").getSuccess());

        // The listed name is the name on disk, so walking the SDK directory finds the file by that
        // name.
        String stored = storage.listFiles("foundation").getSuccess().get(0);
        Path file;
        try (java.util.stream.Stream<Path> files = Files.walk(new File(
                service(String.class, PlatformModule1.PATH_TO_TALROVO_DIRECTORY)).toPath())) {
            file = files.filter(p -> p.getFileName().toString().equals(stored)).findFirst().get();
        }
        byte[] contents = Files.readAllBytes(file);
        // ISO-8859-1 turns each byte into exactly one character, so this searches the raw bytes
        // for the plaintext digits.
        assertFalse(new String(contents, StandardCharsets.ISO_8859_1).contains("4111"));
        // Flipping the lowest bit of the last byte must make the read fail with a read error
        // rather than return changed data.
        contents[contents.length - 1] ^= 1;
        Files.write(file, contents);
        assertEquals(StorageError.CODE_READ_FILE_FAILED, storage.getFileContents("foundation", "secret").getFailure().getCode());
    }

    @Test
    public void base32AndBase64DecodeTheRfc4648Vectors() {
        // The encoder output has no trailing '=' padding for this 6-byte input, while the decoder
        // below accepts padding.
        assertEquals("MZXW6YTBOI", new Base32().encode("foobar".getBytes(StandardCharsets.US_ASCII)));
        assertEquals("foob", new String(new Base32().decode("MZXW6YQ="), StandardCharsets.US_ASCII));
        assertEquals("foobar", new String(new Base64.Decoder().decode("Zm9vYmFy"), StandardCharsets.US_ASCII));
        assertEquals("foob", new String(new Base64.Decoder().decode("Zm9vYg=="), StandardCharsets.US_ASCII));
        // Unpadded Base64 input is decoded as well.
        assertEquals("fo", new String(new Base64.Decoder().decode("Zm8"), StandardCharsets.US_ASCII));
        assertThrows(IllegalArgumentException.class, () -> new Base64.Decoder().decode("Zm9v!"));
        // Characters outside each alphabet, '!' for Base64 and '1' for Base32, are refused.
        assertThrows(IllegalArgumentException.class, () -> new Base32().decode("MZ1"));
    }

    @Test
    public void exceptionsBecomeErrorsAndCarriedErrorsComeBack() {
        ExceptionToErrorConverter converter = new ExceptionToErrorConverter();
        Error httpError = new HttpError(404, "Not found");
        // An error turned into an exception and back comes back as the same instance.
        assertSame(httpError, converter.convertExceptionToError(converter.convertErrorToException(httpError)));

        Error error = converter.convertExceptionToError(new IllegalStateException("outer", new IOException("disk")));
        // Other exceptions become domain exception with code 900, described by their toString, and
        // their cause becomes the underlying error.
        assertEquals("exception 900 java.lang.IllegalStateException: outer",
                error.getDomain() + " " + error.getCode() + " " + error.getDescription());
        assertEquals("java.io.IOException: disk", error.getUnderlyingError().getDescription());
    }

    @Test
    public void fullyAtomicFileKeepsItsOldContentsWhenAWriteFails() throws Exception {
        File target = new File(folder.getRoot(), "file");
        FullyAtomicFile file = new FullyAtomicFile.Factory().create(target);
        file.writeFully("old".getBytes(StandardCharsets.UTF_8));
        // A null write fails with NullPointerException and must leave the old contents readable.
        assertThrows(NullPointerException.class, () -> file.writeFully(null));
        assertEquals("old", new String(file.readFully(), StandardCharsets.UTF_8));
        // Only the target remains, so the failed write left no other file in the folder.
        assertArrayEquals(new String[]{"file"}, folder.getRoot().list());
    }

    private static ByteArrayInputStream stream(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Both service helpers look up the running SDK's locator on every call.
     */
    private static <T> T service(Class<T> type) throws Exception {
        return locator().get(type);
    }

    private static <T> T service(Class<T> type, String name) throws Exception {
        return locator().get(type, name);
    }

    private static ServiceLocator locator() throws Exception {
        // The locator is a private field of PlatformTalroVoSdk, so it is read by reflection.
        java.lang.reflect.Field locator = PlatformTalroVoSdk.class.getDeclaredField("serviceLocator");
        locator.setAccessible(true);
        return (ServiceLocator) locator.get(AndroidTalroVoSdk.getInstance("DEMO-local"));
    }
}
