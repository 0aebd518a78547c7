/*
 * AndroidBuild: the Android part of the Maven build, for a machine without the Android SDK.
 * exec-maven-plugin runs it in generate-sources:  java buildsrc/AndroidBuild.java target/aars.txt
 * (aars.txt = maven-dependency-plugin:list output, includeTypes=aar, absolute file names). It
 *  1. unzips each AAR's classes.jar and libs/*.jar into target/classes (test-scope AARs into
 *     target/test-classes), recording the files in target/aar-classes.txt so a later run removes them;
 *  2. copies each AAR's res/ to target/aar-res/<artifact>/, rewritten so aapt v1 accepts it, and its
 *     assets/ to target/assets/;
 *  3. builds target/lstar.apk declaring android:attr/lStar (API 31) for aapt's second -I;
 *  4. links app and library resources with one aapt v1 call into target/resources.ap_ and
 *     target/generated-sources/r (the app's resources come first, so they win);
 *  5. makes the app R's nested classes non-final and writes for each library package an R whose
 *     nested classes extend the app's (library bytecode finds the fields through the superclass);
 *  6. writes com/android/tools/test_config.properties so Robolectric finds the resources.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * main runs every step in one fixed order, and each step needs what the one before it left on
 * disk. The unpacking loop fills libRes and libPackages, the two aapt calls need lstar.apk and the
 * id overlays already written, and the R rewrite edits the R.java the second aapt call generated.
 * The helpers keep no state of their own; TARGET is the only shared value, and isEmptyDir uses it
 * to stop directory pruning at target. A failure either throws out of main or goes through fail,
 * which ends the JVM with status 1 so the Maven build stops.
 */
public class AndroidBuild {
    static final Path TARGET = Path.of("target").toAbsolutePath();
    static final Path MANIFEST = Path.of("src/main/AndroidManifest.xml").toAbsolutePath();
    static final Path APP_RES = Path.of("src/main/res"), APP_ASSETS = Path.of("src/main/assets");
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Group 1 is the artifactId, group 2 the scope and group 3 the .aar path. A scope outside the
     * five listed makes the line not match, so it is skipped. For "
     * g:lib:aar:1.0:test:/x/lib-1.0.aar" the groups are lib, test and /x/lib-1.0.aar. The lazy .+?
     * ends the path at the first .aar.
     */
    static final Pattern AAR_LINE = Pattern.compile("^\\s*[^:\\s]+:([^:]+):aar:.*:(compile|runtime|provided|system|test):(.+?\\.aar)");
    static final Pattern NEW_ID = Pattern.compile("@\\+id/([\\w.]+)");
    static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        Path classes = TARGET.resolve("classes"), testClasses = TARGET.resolve("test-classes");
        Path record = TARGET.resolve("aar-classes.txt"), resRoot = TARGET.resolve("aar-res");
        Path assets = TARGET.resolve("assets"), gen = TARGET.resolve("generated-sources/r");
        // The check comes before anything is deleted, so a machine lacking these files keeps the
        // previous run's output untouched.
        if (!Files.exists(MANIFEST) || !Files.exists(Path.of(FRAMEWORK)))
            fail("needs " + MANIFEST + " and " + FRAMEWORK + " (apt-get install aapt android-framework-res)");
        // Each recorded file is deleted, then its parent folders are removed upward while they are
        // empty. isEmptyDir answers false for target itself and for anything outside it, so
        // pruning never climbs past target.
        if (Files.exists(record)) for (String f : Files.readAllLines(record)) { // last run's unpacked files
            Path p = Path.of(f);
            Files.deleteIfExists(p);
            for (Path d = p.getParent(); isEmptyDir(d); d = d.getParent()) Files.delete(d);
        }
        // These three folders are rebuilt from nothing on every run, so a dependency that was
        // dropped leaves no stale res, assets or R sources behind.
        for (Path p : List.of(resRoot, assets, gen)) deleteTree(p);
        List<String> written = new ArrayList<>();
        List<Path> libRes = new ArrayList<>();
        Set<String> libPackages = new TreeSet<>();
        // args[0] must be given. Lines that don't match AAR_LINE, such as the plugin's header
        // lines, are ignored.
        for (String line : Files.readAllLines(Path.of(args[0]))) {
            Matcher m = AAR_LINE.matcher(line);
            if (!m.find()) continue;
            boolean test = m.group(2).equals("test");
            try (ZipFile aar = new ZipFile(m.group(3))) {
                for (ZipEntry e : Collections.list(aar.entries())) {
                    String n = e.getName();
                    // Only classes.jar and jars lying directly under libs/ are unpacked; a jar in
                    // a subfolder of libs is not.
                    if (n.equals("classes.jar") || n.matches("libs/[^/]+\\.jar"))
                        unjar(aar.getInputStream(e), test ? testClasses : classes, written);
                }
                // A test-scope AAR contributes classes only: no res, no assets and no R package.
                if (test) continue;
                ZipEntry man = aar.getEntry("AndroidManifest.xml");
                // The first package= attribute in the manifest text is taken. If the AAR has no
                // AndroidManifest.xml, getEntry returns null and reading it fails.
                Matcher pm = PACKAGE.matcher(new String(aar.getInputStream(man).readAllBytes()));
                if (pm.find()) libPackages.add(pm.group(1));
                Path res = resRoot.resolve(m.group(1));
                // Two artifacts with the same artifactId get separate folders: lib first, then
                // lib-2, lib-3 and so on. resRoot was emptied at the start, so the numbering
                // begins fresh on every run.
                for (int i = 2; Files.exists(res); i++) res = resRoot.resolve(m.group(1) + "-" + i);
                // copyRes returns false when the AAR has no res/ files, so no empty -S folder is
                // passed to aapt.
                if (copyRes(aar, res)) libRes.add(res);
                for (ZipEntry e : Collections.list(aar.entries()))
                    if (e.getName().startsWith("assets/") && !e.isDirectory())
                        copy(aar.getInputStream(e), assets.resolve(e.getName().substring(7)));
            }
        }
        Files.createDirectories(TARGET);
        // The next run reads this list back to delete exactly the files unpacked now.
        Files.write(record, written);

        // The app's own res: every @+id gets declared in a generated overlay (never in src/main/res).
        Path appIds = TARGET.resolve("app-ids");
        deleteTree(appIds);
        // The skip set is empty, so every @+id found in src/main/res gets an item, even one that a
        // values file already declares.
        writeIds(appIds, collectIds(APP_RES), Set.of());
        if (Files.isDirectory(APP_ASSETS)) try (Stream<Path> s = Files.walk(APP_ASSETS)) {
            // App assets are copied after the library assets, so an app file replaces a library
            // file with the same relative path.
            for (Path p : s.filter(Files::isRegularFile).toList())
                copy(Files.newInputStream(p), assets.resolve(APP_ASSETS.relativize(p).toString()));
        }

        // android:lStar (API 31) is missing from the API 29 framework-res.apk: a tiny apk declares it.
        Path lstar = TARGET.resolve("lstar");
        // aapt requires a manifest. The package name android places the attribute in the
        // framework's namespace.
        write(lstar.resolve("AndroidManifest.xml"), "<manifest package=\"android\"/>\n");
        write(lstar.resolve("res/values/attrs.xml"), "<resources><attr name=\"lStar\" format=\"float\"/>"
                + "<public type=\"attr\" name=\"lStar\" id=\"0x01010647\"/></resources>\n");
        // -f lets aapt overwrite the lstar.apk left by a previous run.
        aapt("package", "-f", "-x", "-M", lstar.resolve("AndroidManifest.xml").toString(),
                "-S", lstar.resolve("res").toString(), "-F", TARGET.resolve("lstar.apk").toString());

        // -m makes aapt create the package folders under -J. --auto-add-overlay lets a later -S
        // add resources that no earlier -S declares, instead of only overriding them.
        List<String> cmd = new ArrayList<>(List.of("package", "-f", "-m", "--auto-add-overlay",
                "-M", MANIFEST.toString(), "-I", FRAMEWORK, "-I", TARGET.resolve("lstar.apk").toString(),
                "-J", gen.toString(), "-F", TARGET.resolve("resources.ap_").toString(),
                "-S", APP_RES.toString(), "-S", appIds.toString()));
        // Library folders follow the app's two -S folders, in the order the AARs were listed.
        for (Path r : libRes) cmd.addAll(List.of("-S", r.toString()));
        // -A is added only when the app or some AAR supplied assets.
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        // gen was deleted above, so it must exist again before aapt writes R.java into it.
        Files.createDirectories(gen);
        aapt(cmd.toArray(String[]::new));

        // R classes: the app's, not final; one per library package extending it.
        Matcher am = PACKAGE.matcher(Files.readString(MANIFEST));
        if (!am.find()) fail("no package attribute in " + MANIFEST);
        String app = am.group(1);
        Path appR = gen.resolve(app.replace('.', '/') + "/R.java");
        // This is a plain text replace. The outer "public final class R" does not match, so only
        // the nested classes lose final.
        String r = Files.readString(appR).replace("public static final class ", "public static class ");
        Files.writeString(appR, r);
        // The nested class names are read from the rewritten text in file order, such as attr, id
        // and layout.
        List<String> nested = Pattern.compile("public static class (\\w+)").matcher(r).results().map(x -> x.group(1)).toList();
        // The app's own package is dropped so its real R.java is not overwritten by a class that
        // would extend itself.
        libPackages.remove(app);
        for (String lib : libPackages) {
            StringBuilder sb = new StringBuilder("package " + lib + ";\n\n/** Generated by AndroidBuild: resolves to " + app + ".R */\npublic final class R {\n");
            // For library a.b and app c.d, each line reads "public static class id extends
            // c.d.R.id {}", so a.b.R.id.x resolves to c.d.R.id.x through inheritance.
            for (String n : nested) sb.append("    public static class ").append(n).append(" extends ").append(app).append(".R.").append(n).append(" {}\n");
            write(gen.resolve(lib.replace('.', '/') + "/R.java"), sb.append("}\n").toString());
        }

        // The file goes under test-classes, so it is on the test classpath only.
        write(testClasses.resolve("com/android/tools/test_config.properties"),
                "android_resource_apk=" + TARGET.resolve("resources.ap_") + "\nandroid_custom_package=" + app
                        + "\nandroid_merged_manifest=" + MANIFEST + "\n");
        // The +1 counts the app's own res folder next to the library ones.
        System.out.printf("AndroidBuild: %d class files unpacked, %d res dirs linked, R for %s and %d library packages%n",
                written.size(), libRes.size() + 1, app, libPackages.size());
    }

    /** Copies an AAR's res/ into dir, rewritten for aapt v1; false if it has none. */
    static boolean copyRes(ZipFile aar, Path dir) throws IOException {
        List<String> navigation = new ArrayList<>();
        for (ZipEntry e : Collections.list(aar.entries())) {
            String[] p = e.getName().split("/");
            if (p.length != 3 || !p[0].equals("res") || e.isDirectory()) continue;
            // -v31 and later folders (Material 3 dynamic colours) need API 31 framework resources.
            if (Pattern.compile("-v(\\d+)").matcher(p[1]).results().anyMatch(v -> Integer.parseInt(v.group(1)) >= 31)) continue;
            String folder = p[1];
            if (folder.startsWith("navigation")) { // aapt v1 has no navigation type: stage as xml + alias
                // The qualifier after the ten letters of "navigation" is kept, so navigation-v21
                // becomes xml-v21.
                folder = "xml" + folder.substring(10);
                // The file name without .xml is recorded so an alias can be written for it below.
                navigation.add(p[2].replaceFirst("\\.xml$", ""));
            }
            copy(aar.getInputStream(e), dir.resolve(folder).resolve(p[2]));
        }
        // The folder exists only if copy created it for at least one entry.
        if (!Files.isDirectory(dir)) return false;
        // For main.xml the alias reads <item type="navigation" name="main">@xml/main</item>, so
        // references to @navigation/main still resolve.
        if (!navigation.isEmpty())
            write(dir.resolve("values/navigation_alias.xml"), "<resources>\n" + navigation.stream().map(n ->
                    "  <item type=\"navigation\" name=\"" + n + "\">@xml/" + n + "</item>\n").collect(Collectors.joining()) + "</resources>\n");
        List<Path> xmls;
        // The list is built once, so it includes navigation_alias.xml but not ids_generated.xml,
        // which writeIds writes later.
        try (Stream<Path> s = Files.walk(dir)) { xmls = s.filter(f -> f.toString().endsWith(".xml")).toList(); }
        // aapt2-only <macro>s: remember them, drop them, inline every @macro/ reference.
        Map<String, String> macros = new HashMap<>();
        Pattern macro = Pattern.compile("\\s*<macro name=\"([^\"]+)\">([^<]*)</macro>");
        for (Path f : xmls) {
            String t = Files.readString(f);
            Matcher m = macro.matcher(t);
            if (!m.find()) continue;
            // The find above was only a test for a match; reset rescans the text from the start so
            // the first macro is not missed.
            m.reset();
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
            // The pattern's leading \s* also removes the whitespace before each macro.
            Files.writeString(f, macro.matcher(t).replaceAll(""));
        }
        Set<String> declared = new HashSet<>();
        Pattern idItem = Pattern.compile("<item (?=[^>]*type=\"id\")[^>]*name=\"([^\"]+)\"");
        for (Path f : xmls) {
            String t = Files.readString(f), o = t;
            // Up to five passes are made, so a macro whose value names another macro resolves up
            // to five levels deep. Unknown names stay as written, and quoteReplacement keeps any $
            // or \ in a value literal.
            for (int i = 0; i < 5 && t.contains("@macro/"); i++)
                t = Pattern.compile("@macro/([\\w.]+)").matcher(t).replaceAll(x -> Matcher.quoteReplacement(macros.getOrDefault(x.group(1), x.group())));
            t = t.replaceAll("<id name=", "<item type=\"id\" name="); // aapt v1 knows no <id/> tag
            // constraintlayout re-declares android:translationX/Y/Z with a format: keep the framework's.
            t = t.replaceAll("<attr format=\"\\w+\" name=\"android:", "<attr name=\"android:");
            // A fraction-valued <dimen> (material's m3_fab_corner_size, 30%) needs an explicit format.
            t = t.replaceAll("<dimen name=\"([^\"]+)\">(-?[\\d.]+%p?)</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
            // A file is written back only when a rewrite changed it.
            if (!t.equals(o)) Files.writeString(f, t);
            // Id items already declared in values folders, including those rewritten from <id>
            // above, are collected so writeIds won't declare them a second time.
            if (dir.relativize(f).toString().startsWith("values")) idItem.matcher(t).results().forEach(x -> declared.add(x.group(1)));
        }
        writeIds(dir, collectIds(dir), declared);
        return true;
    }

    /**
     * Returns the sorted names of every @+id in any .xml under res; a missing folder gives an
     * empty set.
     */
    static Set<String> collectIds(Path res) throws IOException {
        Set<String> ids = new TreeSet<>();
        if (Files.isDirectory(res)) try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(x -> x.toString().endsWith(".xml")).toList())
                NEW_ID.matcher(Files.readString(f)).results().forEach(x -> ids.add(x.group(1)));
        }
        return ids;
    }

    /**
     * The file is written every time, as an empty resources block when no ids remain, and it
     * replaces any earlier ids_generated.xml in that folder.
     */
    static void writeIds(Path res, Set<String> ids, Set<String> skip) throws IOException {
        write(res.resolve("values/ids_generated.xml"), "<resources>\n" + ids.stream().filter(i -> !skip.contains(i))
                .map(i -> "  <item type=\"id\" name=\"" + i + "\"/>\n").collect(Collectors.joining()) + "</resources>\n");
    }

    /**
     * Each entry is written under dest and its path appended to written. Directories, the jar
     * manifest and signature files are skipped.
     */
    static void unjar(InputStream in, Path dest, List<String> written) throws IOException {
        try (ZipInputStream z = new ZipInputStream(in)) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA)")) continue;
                Path out = dest.resolve(n).normalize();
                // An entry whose normalized path leaves dest, such as ../x, is skipped.
                if (!out.startsWith(dest)) continue;
                Files.createDirectories(out.getParent());
                // Files.copy reads the ZipInputStream only up to the end of the current entry.
                // REPLACE_EXISTING lets a later jar overwrite a class an earlier one wrote.
                Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
                written.add(out.toString());
            }
        }
    }

    /**
     * aapt is found on the PATH, and its output goes to this process's console. A nonzero exit
     * code ends the build through fail.
     */
    static void aapt(String... args) throws Exception {
        List<String> cmd = new ArrayList<>(List.of("aapt"));
        cmd.addAll(List.of(args));
        int rc = new ProcessBuilder(cmd).inheritIO().start().waitFor();
        if (rc != 0) fail("aapt failed (" + rc + "): " + String.join(" ", cmd));
    }

    /**
     * System.exit(1) never returns, so code after a fail call does not run.
     */
    static void fail(String message) {
        System.err.println("AndroidBuild: " + message);
        System.exit(1);
    }

    static boolean isEmptyDir(Path d) throws IOException {
        // A null path, a path outside TARGET, TARGET itself or a non-directory all give false,
        // which ends the pruning loop in main.
        if (d == null || !d.startsWith(TARGET) || d.equals(TARGET) || !Files.isDirectory(d)) return false;
        try (Stream<Path> s = Files.list(d)) { return s.findAny().isEmpty(); }
    }

    static void copy(InputStream in, Path out) throws IOException {
        Files.createDirectories(out.getParent());
        // try (in) closes the caller's stream even when the copy fails.
        try (in) { Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING); }
    }

    static void write(Path out, String text) throws IOException {
        Files.createDirectories(out.getParent());
        Files.writeString(out, text);
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order places children before their parents, so every folder is already empty
            // when it is deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(f);
        }
    }
}
