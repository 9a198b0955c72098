/*
 * Builds the deps module's outputs with JDK code and one external aapt process. main first clears
 * aar-res and the generated sources, then reads each sorted AAR once as a stream: jars are
 * unpacked into classes, kept res entries are rewritten under aar-res, and the AAR's manifest
 * package and R.txt decide whether its package and res folder join the aapt run. After aapt writes
 * resources.ap_ and the R.java files, addLStar edits those R files. BuildConfig and
 * test_config.properties are written last; the latter takes the app manifest's first package
 * attribute.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step of the deps module (JDK only): unpacks each AAR's classes.jar and libs/*.jar into
 * target/classes, gathers the AARs' res folders in the form Debian's aapt reads, runs aapt over the
 * app's res, the AARs' res and the assets into the R classes and the resources apk, writes BuildConfig
 * and the test_config.properties that Robolectric reads.
 *
 * Arguments: the module's target folder, the app's src/main folder, the build type.
 */
public class Extract {
    /**
     * Passed to aapt with -I, so references to android: resources resolve against this apk.
     */
    private static final String FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Placed by addLStar among the existing ids in numeric order.
     */
    private static final String LSTAR_ID = "0x01010647";
    private static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        Path target = Paths.get(args[0]);
        // Absolute and normalized because these paths go into the aapt command and into
        // test_config.properties, which are read from other working folders.
        Path main = Paths.get(args[1]).toAbsolutePath().normalize();
        String buildType = args[2];
        Path classes = Files.createDirectories(target.resolve("classes"));
        Path resRoot = target.resolve("aar-res");
        // Cleared so res from an AAR no longer in aars is not passed to aapt again.
        deleteTree(resRoot);
        Path generated = target.resolve("generated-sources/aapt");
        // Cleared so addLStar and the compile only see R files from this run.
        deleteTree(generated);
        Files.createDirectories(generated);

        List<String> packages = new ArrayList<>();
        List<Path> resDirs = new ArrayList<>();
        List<Path> aars;
        try (Stream<Path> s = Files.list(target.resolve("aars"))) {
            // Sorting fixes the unpack order, so when two jars hold the same path, the later AAR's
            // copy overwrites the earlier one's on every run.
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().toList();
        }
        for (Path aar : aars) {
            // Every ".aar" in the name is removed, e.g. "core-1.9.0.aar" becomes "core-1.9.0",
            // which names the folder for this AAR's res.
            String name = aar.getFileName().toString().replace(".aar", "");
            Path res = resRoot.resolve(name);
            boolean hasRTxt = false;
            String pkg = null;
            try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
                for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                    String n = e.getName();
                    if (e.isDirectory()) {
                        continue;
                    }
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unjar(zip, classes);
                    } else if (n.equals("AndroidManifest.xml")) {
                        // The first package="..." in the manifest is taken; without one, pkg stays
                        // null.
                        Matcher m = PACKAGE.matcher(new String(zip.readAllBytes(), StandardCharsets.UTF_8));
                        pkg = m.find() ? m.group(1) : null;
                    } else if (n.equals("R.txt")) {
                        // An empty R.txt counts as no resources.
                        hasRTxt = zip.readAllBytes().length > 0;
                    } else if (n.startsWith("res/") && keepResFolder(n)) {
                        // n keeps its "res/" prefix, so files land under aar-res/<name>/res, the
                        // folder checked below.
                        Path out = res.resolve(n);
                        Files.createDirectories(out.getParent());
                        byte[] bytes = zip.readAllBytes();
                        if (n.endsWith(".xml")) {
                            bytes = adjust(new String(bytes, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                        }
                        Files.write(out, bytes);
                    }
                }
            }
            // An AAR without a package or a non-empty R.txt still has its jars unpacked, but aapt
            // neither sees its res nor writes an R class for it.
            if (hasRTxt && pkg != null) {
                packages.add(pkg);
                if (Files.isDirectory(res.resolve("res"))) {
                    resDirs.add(res.resolve("res"));
                }
            }
        }

        packages.add("com.belsavik.talrovo.sdk");
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", main.resolve("AndroidManifest.xml").toString(),
                "-S", main.resolve("res").toString()));
        for (Path r : resDirs) {
            cmd.add("-S");
            cmd.add(r.toString());
        }
        // aapt writes one R class into generated for each package joined here with ':'.
        cmd.addAll(List.of("--extra-packages", String.join(":", packages),
                "-A", main.resolve("assets").toString(),
                "-I", FRAMEWORK_RES,
                "-F", target.resolve("resources.ap_").toAbsolutePath().toString(),
                "-J", generated.toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO shows aapt's output; a nonzero exit stops the build before any R file is
        // edited.
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
        }
        // Must follow aapt, whose R.java output it rewrites.
        addLStar(generated);

        Path buildConfig = Files.createDirectories(generated.resolve("com/talrovo/cordovaplugin")).resolve("BuildConfig.java");
        // buildType is inserted as written into a Java string literal.
        Files.writeString(buildConfig, "package com.talrovo.cordovaplugin;\n\n"
                + "/** Made by the build (deps/Extract.java) from the Maven property build.type. */\n"
                + "public final class BuildConfig {\n"
                + "    public static final String BUILD_TYPE = \"" + buildType + "\";\n\n"
                + "    private BuildConfig() {\n    }\n}\n");

        String manifest = Files.readString(main.resolve("AndroidManifest.xml"));
        Matcher m = PACKAGE.matcher(manifest);
        m.find();
        // Written under classes so it is on the classpath as
        // com/android/tools/test_config.properties.
        Path config = Files.createDirectories(classes.resolve("com/android/tools")).resolve("test_config.properties");
        Files.writeString(config, "android_merged_manifest=" + main.resolve("AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_").toAbsolutePath().normalize() + "\n"
                + "android_custom_package=" + m.group(1) + "\n");
    }

    /** Resource folders for API 30 and up are beyond this aapt (Android 10). */
    private static boolean keepResFolder(String entry) {
        // Takes the folder name with its slash, e.g. "res/values-v31/x.xml" gives "values-v31/",
        // which matches with 31 and is dropped; "drawable-v21/" matches with 21 and is kept;
        // "values/" has no match and is kept.
        Matcher m = Pattern.compile("-v(\\d+)(/|-)").matcher(entry.substring(4, entry.indexOf('/', 4) + 1));
        return !m.find() || Integer.parseInt(m.group(1)) < 30;
    }

    /** The three changes Debian's aapt needs in AndroidX res. */
    private static String adjust(String xml) {
        // Rewrites each id element as an item of type id, then removes lStar attribute
        // declarations and every android:lStar attribute use.
        return xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                .replaceAll("<attr name=\"android:lStar\"\\s*/>", "")
                .replaceAll("android:lStar=\"[^\"]*\"", "");
    }

    /** Puts android:lStar back into each ColorStateListItem styleable, in attribute-id order, as API 31+ code reads it. */
    private static void addLStar(Path generated) throws IOException {
        List<Path> rFiles;
        try (Stream<Path> s = Files.walk(generated)) {
            rFiles = s.filter(f -> f.getFileName().toString().equals("R.java")).toList();
        }
        Pattern array = Pattern.compile("int\\[\\] ColorStateListItem = \\{([^}]*)\\};");
        Pattern index = Pattern.compile("public static final int ColorStateListItem_(\\w+) = (\\d+);");
        for (Path r : rFiles) {
            String src = Files.readString(r);
            Matcher a = array.matcher(src);
            // R files without a ColorStateListItem array are left unchanged.
            if (!a.find()) {
                continue;
            }
            List<String> ids = new ArrayList<>();
            for (String v : a.group(1).split(",")) {
                ids.add(v.trim());
            }
            List<String> names = new ArrayList<>();
            // names holds one slot per array index, filled from each ColorStateListItem_<name> =
            // <index> constant.
            for (int i = 0; i < ids.size(); i++) {
                names.add(null);
            }
            Matcher im = index.matcher(src);
            while (im.find()) {
                names.set(Integer.parseInt(im.group(2)), im.group(1));
            }
            ids.add(LSTAR_ID);
            names.add("android_lStar");
            List<Integer> order = new ArrayList<>();
            for (int i = 0; i < ids.size(); i++) {
                order.add(i);
            }
            // Long.decode reads the 0x ids; sorting indices by id puts LSTAR_ID in place, e.g. for
            // ids 0x01010031 and 0x7f040001 it lands between them at index 1 and the second
            // attribute moves to 2.
            order.sort(Comparator.comparingLong(i -> Long.decode(ids.get(i))));
            StringBuilder values = new StringBuilder();
            StringBuilder constants = new StringBuilder();
            for (int pos = 0; pos < order.size(); pos++) {
                int i = order.get(pos);
                values.append(pos == 0 ? "" : ", ").append(ids.get(i));
                constants.append("        public static final int ColorStateListItem_").append(names.get(i)).append(" = ").append(pos).append(";\n");
            }
            // Uses the offsets of the first match, so it must run before any other edit shifts the
            // text.
            src = src.substring(0, a.start(1)) + values + src.substring(a.end(1));
            // Every old index constant is removed, since all indices after lStar's position
            // change.
            src = index.matcher(src).replaceAll("");
            int at = src.indexOf("public static final int[] ColorStateListItem = ");
            at = src.indexOf(";", at) + 1;
            // The renumbered constants go right after the array's closing semicolon.
            src = src.substring(0, at) + "\n" + constants + src.substring(at);
            Files.writeString(r, src);
        }
    }

    private static void unjar(InputStream jar, Path into) throws IOException {
        // This stream is left open, since closing it would close the AAR stream that main is still
        // reading.
        ZipInputStream zip = new ZipInputStream(jar);
        for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
            // META-INF entries are skipped so the jars' manifests and signature files are not
            // merged into classes.
            if (e.isDirectory() || e.getName().startsWith("META-INF/")) {
                continue;
            }
            Path out = into.resolve(e.getName());
            Files.createDirectories(out.getParent());
            try (OutputStream o = Files.newOutputStream(out)) {
                // Copies only up to the end of the current entry.
                zip.transferTo(o);
            }
        }
    }

    private static void deleteTree(Path root) throws IOException {
        if (!Files.exists(root)) {
            return;
        }
        try (Stream<Path> s = Files.walk(root)) {
            // Reverse order deletes each file before the folder that holds it, since Files.delete
            // fails on a non-empty folder.
            for (Path p : s.sorted(Comparator.reverseOrder()).toList()) {
                Files.delete(p);
            }
        }
    }
}
