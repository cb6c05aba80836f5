/*
 * Turns the library AARs in target/aars into inputs for compiling and for Robolectric. main walks
 * the AARs in sorted order, jetifies the listed ones into jetified/, unpacks each one under
 * aar/<name>, copies its jars' classes into classes/ and rewrites its res/ for aapt 1. It then
 * runs aapt once over the app's res and every library's res to produce R.java, app.apk and R.txt.
 * Only after aapt succeeds does it derive one R class per library package from that R.txt. Last,
 * it writes the properties file that points Robolectric at app.apk and the manifest.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by the pom before compiling: opens the AARs that copy-dependencies put in
 * the build folder's aars/ (jetifying the ones built on the old support library), puts their classes in
 * classes/, makes their res/ readable by aapt 1, runs aapt on the app's and the libraries'
 * resources (R.java for the app, app.apk for Robolectric), writes each library's R from its
 * own R.txt with the app's ids, and writes Robolectric's test_config.properties.
 */
public class AarBuild {
    /**
     * Framework resources passed to aapt with -I, so android: references resolve.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Stripped AAR names, as computed in main, whose archives go through jetify before unpacking.
     */
    static final Set<String> OLD_SUPPORT = Set.of("material-calendarview");

    public static void main(String[] args) throws Exception {
        // The optional first argument is the build folder; fixed paths such as src/main/res are
        // taken from the working directory.
        Path target = Path.of(args.length > 0 ? args[0] : "target");
        Path classes = target.resolve("classes");
        Path gen = target.resolve("generated-sources/r");
        Path opened = target.resolve("aar");
        Files.createDirectories(classes);
        Files.createDirectories(gen);
        List<Path> libs = new ArrayList<>();
        try (Stream<Path> aars = Files.list(target.resolve("aars"))) {
            // Sorting fixes the order of the -S arguments, and it decides which library keeps a
            // package name that several AARs share in writeLibraryRs.
            for (Path aar : aars.sorted().toList()) {
                // Strips a version suffix: foo-bar-1.2.0.aar gives foo-bar and foo-1.0-rc1.aar
                // gives foo, while a name with no version only loses .aar.
                String name = aar.getFileName().toString().replaceAll("-[0-9][^-]*(-[^-]*)?\\.aar$", "").replace(".aar", "");
                if (OLD_SUPPORT.contains(name)) aar = jetify(aar, target.resolve("jetified"));
                Path dir = opened.resolve(name);
                // Each library keeps its own folder because its res/, R.txt and
                // AndroidManifest.xml are read again later.
                unzip(Files.newInputStream(aar), dir);
                for (Path jar : jars(dir)) unzip(Files.newInputStream(jar), classes);
                if (Files.isDirectory(dir.resolve("res"))) fixRes(dir.resolve("res"));
                libs.add(dir);
            }
        }
        // -m places R.java in package folders under -J, and --auto-add-overlay lets later -S
        // folders add resources that the earlier ones lack.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", FRAMEWORK, "-S", "src/main/res"));
        for (Path lib : libs) {
            if (Files.isDirectory(lib.resolve("res"))) aapt.addAll(List.of("-S", lib.resolve("res").toString()));
        }
        // --output-text-symbols makes aapt write target/R.txt, which writeLibraryRs reads.
        aapt.addAll(List.of("-J", gen.toString(), "-F", target.resolve("app.apk").toString(),
                "--output-text-symbols", target.toString()));
        if (Files.isDirectory(Path.of("src/main/assets"))) aapt.addAll(List.of("-A", "src/main/assets"));
        Process p = new ProcessBuilder(aapt).inheritIO().start();
        // Stops here so that library R classes are never derived from an R.txt that this run did
        // not produce.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        writeLibraryRs(target.resolve("R.txt"), libs, gen);
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // Absolute paths let the file resolve from wherever the tests run; Robolectric reads
        // com/android/tools/test_config.properties from the test classpath.
        Files.writeString(config, "android_resource_apk=" + target.resolve("app.apk").toAbsolutePath() + "\n"
                + "android_merged_manifest=" + Path.of("src/main/AndroidManifest.xml").toAbsolutePath() + "\n");
    }

    /**
     * Writes a jetified copy with the same file name under dir and returns its path; the processor
     * uses jetifier's default config.
     */
    static Path jetify(Path aar, Path dir) throws IOException {
        Files.createDirectories(dir);
        Path out = dir.resolve(aar.getFileName());
        Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null);
        processor.transform2(Set.of(new FileMapping(aar.toFile(), out.toFile())), true, false);
        return out;
    }

    /**
     * Lists classes.jar first, then any .jar in libs/; either one may be absent, and with both
     * absent the list is empty.
     */
    static List<Path> jars(Path dir) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs"))) {
            try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                s.filter(f -> f.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        return jars;
    }

    static void unzip(InputStream in, Path dir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                // normalize lets the startsWith check drop entries such as ../x that would resolve
                // outside dir; directory entries and META-INF/ are skipped, and each file's
                // folders are created as needed.
                Path f = dir.resolve(e.getName()).normalize();
                if (e.isDirectory() || !f.startsWith(dir) || e.getName().startsWith("META-INF/")) continue;
                Files.createDirectories(f.getParent());
                // Copies only the current entry, because ZipInputStream stops reading at that
                // entry's end.
                Files.copy(zip, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Rewrites the aapt2-only syntax that aapt 1 rejects. */
    static void fixRes(Path res) throws IOException {
        try (Stream<Path> files = Files.walk(res)) {
            for (Path f : files.filter(x -> x.toString().endsWith(".xml")).toList()) {
                String s = Files.readString(f, StandardCharsets.UTF_8);
                // Example: <id name="x"/> becomes <item type="id" name="x"/>, and <attr
                // format="color" name="android:textColor"/> loses its format attribute whether
                // format stands before or after name.
                String t = s.replaceAll("<id name=", "<item type=\"id\" name=")
                        .replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:")
                        .replaceAll("(<attr name=\"android:[^\"]*\") format=\"[^\"]*\"", "$1");
                // Only layout folders (layout, layout-land and the like) get their @id/ references
                // turned into @+id/, so an id that is only referenced there is also declared.
                if (f.getParent().getFileName().toString().startsWith("layout")) {
                    t = t.replaceAll("\"@id/", "\"@+id/");
                }
                // A file is rewritten only when one of the patterns changed it.
                if (!t.equals(s)) Files.writeString(f, t, StandardCharsets.UTF_8);
            }
        }
    }

    /** Each library's R holds its own R.txt names with the ids aapt gave the app. */
    static void writeLibraryRs(Path appSymbols, List<Path> libs, Path gen) throws IOException {
        // Keyed by "type name" from each R.txt line of the form "javaType type name value", e.g.
        // "id title"; the LinkedHashMap keeps aapt's order.
        Map<String, String> app = new LinkedHashMap<>();
        for (String line : Files.readAllLines(appSymbols)) {
            // The limit of 4 keeps an int[] value, which contains spaces, in one field.
            String[] f = line.split(" ", 4);
            app.put(f[1] + " " + f[2], line);
        }
        Pattern pkg = Pattern.compile("package=\"([^\"]+)\"");
        Map<String, Path> done = new TreeMap<>();
        for (Path lib : libs) {
            Path symbols = lib.resolve("R.txt");
            // Libraries without symbols, or with an empty R.txt, get no R class.
            if (!Files.exists(symbols) || Files.size(symbols) == 0) continue;
            Matcher m = pkg.matcher(Files.readString(lib.resolve("AndroidManifest.xml")));
            // A package that has already been written keeps the first library that claimed it.
            if (!m.find() || done.containsKey(m.group(1))) continue;
            done.put(m.group(1), lib);
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String line : Files.readAllLines(symbols)) {
                String[] f = line.split(" ", 4);
                if (f.length < 4) continue;
                String appLine = app.get(f[1] + " " + f[2]);
                // Names that the merged app table lacks are left out.
                if (appLine == null) continue;
                String[] a = appLine.split(" ", 4);
                // An int[] value, a styleable's attribute ids, is written as a Java array
                // initializer by stripping its braces and adding them back; every other value is
                // copied as it is.
                String value = a[0].equals("int[]") ? "{ " + a[3].replaceAll("[{}]", "").trim() + " }" : a[3];
                // Type, name and value come from the app's line, so the library R carries the same
                // ids that aapt gave the app.
                types.computeIfAbsent(a[1], k -> new StringBuilder())
                        .append("    public static ").append(a[0]).append(' ').append(a[2]).append(" = ")
                        .append(value).append(";\n");
            }
            // Because the map is a TreeMap, the nested classes appear in type-name order.
            StringBuilder src = new StringBuilder("package " + m.group(1) + ";\n\npublic final class R {\n");
            types.forEach((type, body) -> src.append("  public static final class ").append(type)
                    .append(" {\n").append(body).append("  }\n"));
            src.append("}\n");
            // The package a.b.c is written to a/b/c/R.java under the generated sources.
            Path file = gen.resolve(m.group(1).replace('.', File.separatorChar)).resolve("R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, src);
        }
    }
}
