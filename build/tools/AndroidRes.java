// AndroidRes: builds the app's Android resources with Debian's aapt (v1, Android 10) the way Robolectric's
// binary-resources mode wants them:
//  1. merges the app manifest with every AAR's manifest (application children, uses-permission),
//     replacing ${applicationId};
//  2. makes an aapt include package of API 34 from the resources.arsc of org.robolectric:android-all 14
//     (aapt 10 cannot read the API 35 table of android-all 15, and Debian's framework-res.apk is API 29,
//     which lacks android:lStar & co. used by current AndroidX resources);
//  3. runs aapt package over the app res and every AAR's res (--auto-add-overlay), writing the resource
//     APK, R.txt and R.java for the app package and for every AAR package (--extra-packages);
//  4. puts the R.java of test-only AAR packages into the test source dir;
//  5. writes com/android/tools/test_config.properties for Robolectric.
// Run: java tools/AndroidRes.java key=value ...
//   manifest= res= [assets=] aars=<dir>[,<dir>] [test-aars=<dir>] framework=<android-all 14 jar> out=<work dir>
//   gen=<main R source dir> gen-test=<test R source dir> test-config=<.../com/android/tools/test_config.properties>
//   [app-packages=<more packages that get a copy of the app's R>] [aapt=<aapt binary>]
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.*;
import javax.xml.transform.stream.*;
import org.w3c.dom.*;

/**
 * All state lives in main's local variables and the static helpers get what they need as
 * arguments, so the order of steps in main is what holds things together: manifests are merged
 * before the merged file is written, sanitize needs the macros from every res dir first, and
 * library R classes need the R.txt that aapt writes.
 */
public class AndroidRes {
    /**
     * Namespace of android: attributes; getAttributeNS finds them only because parse builds
     * namespace-aware documents.
     */
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public static void main(String[] a) throws Exception {
        Map<String, String> o = new HashMap<>();
        // Each argument is split at its first '=', so a value may itself contain '='. A later
        // duplicate key overwrites an earlier one, and an argument with no '=' makes substring
        // throw.
        for (String s : a) { int i = s.indexOf('='); o.put(s.substring(0, i), s.substring(i + 1)); }
        // Required keys: if one is missing, o.get returns null and Paths.get throws before any
        // file is touched.
        Path manifest = Paths.get(o.get("manifest"));
        Path res = Paths.get(o.get("res"));
        Path assets = o.containsKey("assets") ? Paths.get(o.get("assets")) : null;
        List<Path> mainAars = dirs(o.get("aars"));
        // Optional; dirs("") yields an empty list, so there are then no test-only packages.
        List<Path> testAars = dirs(o.getOrDefault("test-aars", ""));
        Path androidAll = Paths.get(o.get("framework"));   // android-all 14 jar (or any apk/zip with resources.arsc)
        Path out = Paths.get(o.get("out"));
        Path genMain = Paths.get(o.get("gen"));
        Path genTest = Paths.get(o.get("gen-test"));
        Path testConfig = Paths.get(o.get("test-config"));
        // When no path is given, a bare name is looked up on the PATH when the process starts.
        String aapt = o.getOrDefault("aapt", "aapt");
        long t0 = System.currentTimeMillis();

        Files.createDirectories(out);
        // Both source dirs are wiped and recreated, so R.java files of packages that no longer
        // appear do not linger between runs.
        deleteTree(genMain); deleteTree(genTest);
        Files.createDirectories(genMain); Files.createDirectories(genTest);

        // 1. libraries: every directory holding an AndroidManifest.xml
        List<Path> libs = new ArrayList<>(); Set<Path> testOnly = new HashSet<>();
        // Every library root is searched at any depth. Test roots are listed after the main roots
        // and are also remembered in testOnly.
        for (Path root : mainAars) libs.addAll(aarDirs(root));
        for (Path root : testAars) for (Path p : aarDirs(root)) { libs.add(p); testOnly.add(p); }

        Document app = parse(manifest);
        // This package is the application id. It replaces ${applicationId} in library manifests,
        // and library packages are compared against it.
        String appPackage = app.getDocumentElement().getAttribute("package");
        // Defaults to the application id. It names the package of the R that aapt writes and the
        // package written to the test config.
        String rPackage = o.getOrDefault("r-package", appPackage);   // R's package when it differs from the application id
        Set<String> mainPkgs = new TreeSet<>(), testPkgs = new TreeSet<>();
        List<String> resArgs = new ArrayList<>();
        List<Path> resDirs = new ArrayList<>();
        Map<String, Set<String>> libSymbols = new TreeMap<>(); // package -> lines of its AARs' R.txt
        for (Path lib : libs) {
            Document m = parse(lib.resolve("AndroidManifest.xml"));
            String pkg = m.getDocumentElement().getAttribute("package");
            mergeManifest(app, m, appPackage);
            Path r = lib.resolve("res");
            // A res directory counts only if some regular file lies under it, so res trees that
            // are empty or hold only folders are not passed to aapt.
            boolean hasRes = Files.isDirectory(r) && hasFiles(r);
            Path rtxt = lib.resolve("R.txt");
            // A library without res still gets an R class when its R.txt is non-empty.
            boolean hasSymbols = hasRes || (Files.exists(rtxt) && Files.size(rtxt) > 0);
            if (hasRes) resDirs.add(r);
            // The app's own package is skipped because aapt writes its R. Other packages go to the
            // test set only when the library came from a test root.
            if (hasSymbols && !pkg.equals(appPackage)) {
                (testOnly.contains(lib) ? testPkgs : mainPkgs).add(pkg);
                // Several libraries may share a package. Their R.txt lines are unioned in
                // first-seen order, and duplicate lines drop out.
                if (Files.exists(rtxt)) libSymbols.computeIfAbsent(pkg, k -> new LinkedHashSet<>()).addAll(Files.readAllLines(rtxt));
            }
        }
        // A package reached from both main and test libraries keeps only its main R, so the test
        // sources never define a second class of the same name.
        testPkgs.removeAll(mainPkgs);
        // copies of the AAR res dirs that aapt 1 can read (see sanitize)
        Map<String, String> macros = new HashMap<>();
        // Macros are collected from every res dir before any copy is made, so a reference in one
        // library resolves to a definition in another. A name defined twice keeps the value read
        // last.
        for (Path r : resDirs) collectMacros(r, macros);
        Path resCopies = out.resolve("aar-res");
        deleteTree(resCopies);
        int[] edits = new int[1];
        for (int i = 0; i < resDirs.size(); i++) {
            Path r = resDirs.get(i);
            // The index prefix keeps apart the copies of libraries whose directories share a name,
            // and keeps the copies in list order; e.g. entry 7, from a directory named core, goes
            // to 007-core.
            Path dst = resCopies.resolve(String.format("%03d-%s", i, r.getParent().getFileName()));
            edits[0] += sanitize(r, dst, macros);
            // Each copy adds one more -S option after the app's res. Every res dir adds two
            // entries, which is why the summary divides resArgs.size() by two.
            resArgs.add("-S"); resArgs.add(dst.toString());
        }
        Path merged = out.resolve("AndroidManifest.xml");
        // Written only after every library has been merged, because aapt reads this file and not
        // the app's own manifest.
        write(app, merged);

        // 2. framework include package from android-all's resources.arsc
        Path fw = out.resolve("framework-res.apk");
        // The include package is cached: it is rebuilt only when it is missing or older than the
        // framework jar.
        if (!Files.exists(fw) || Files.getLastModifiedTime(fw).compareTo(Files.getLastModifiedTime(androidAll)) < 0) {
            try (ZipFile z = new ZipFile(androidAll.toFile());
                 ZipOutputStream zo = new ZipOutputStream(Files.newOutputStream(fw))) {
                // Only these two entries are copied, which gives aapt a small package to use with
                // -I. If either entry is missing, the run stops.
                for (String name : List.of("AndroidManifest.xml", "resources.arsc")) {
                    ZipEntry e = z.getEntry(name);
                    if (e == null) throw new IllegalStateException(name + " not in " + androidAll);
                    // A fresh ZipEntry is written instead of the jar's own, so the compressed size
                    // and method stored in the source do not have to match what this stream
                    // produces.
                    zo.putNextEntry(new ZipEntry(name));
                    try (InputStream in = z.getInputStream(e)) { in.transferTo(zo); }
                    zo.closeEntry();
                }
            }
        }

        // 3. aapt package
        Path apk = out.resolve("resources.ap_");
        Path rawR = out.resolve("r-java");
        deleteTree(rawR); Files.createDirectories(rawR);
        Set<String> extra = new TreeSet<>(mainPkgs); extra.addAll(testPkgs);
        // -m lays R.java out in package directories under -J, and --auto-add-overlay lets the
        // overlay dirs add resources the base lacks. --output-text-symbols writes R.txt into out,
        // where step 4 reads it.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
            "-M", merged.toString(), "-I", fw.toString(), "-F", apk.toString(), "-J", rawR.toString(),
            "--output-text-symbols", out.toString(), "--custom-package", rPackage, "-S", res.toString()));
        cmd.addAll(resArgs);
        // Assets are added only when the given path is an existing directory; otherwise they are
        // left out without a message.
        if (assets != null && Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // (no --extra-packages: aapt 1 would write the whole table into each of ~80 R.java files, 220 MB,
        //  taking 45 s; library R classes are made below from each AAR's R.txt, as the Android Gradle plugin does)
        Files.writeString(out.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        Process p;
        // An IOException here means the binary could not be started; it is rethrown together with
        // the install hint.
        try { p = new ProcessBuilder(cmd).redirectErrorStream(true).start(); }
        catch (IOException e) { throw new IllegalStateException("cannot run " + aapt + ": apt-get install aapt (Debian's aapt 1, Android 10)", e); }
        // The output is read to the end before waitFor, so aapt cannot block on a full pipe.
        // Because stderr is merged in, the log holds both streams.
        String log = new String(p.getInputStream().readAllBytes());
        int rc = p.waitFor();
        Files.writeString(out.resolve("aapt.log"), log);
        // The log is printed only on failure, but it is saved to aapt.log in every case.
        if (rc != 0) { System.out.println(log); throw new IllegalStateException("aapt failed (exit " + rc + "), command in " + out.resolve("aapt-command.txt")); }

        // 4. R.java: the app's from aapt; each library package's from its R.txt with the ids aapt gave
        //    (test-only library packages go to the test sources)
        Path rel0 = Paths.get(rPackage.replace('.', '/'), "R.java");
        // Because of -m, the app's R sits at its package path under rawR; e.g. package a.b gives
        // a/b/R.java. It is copied unchanged into the main sources.
        Files.createDirectories(genMain.resolve(rel0).getParent());
        Files.copy(rawR.resolve(rel0), genMain.resolve(rel0), StandardCopyOption.REPLACE_EXISTING);
        // more app-side packages that use the app's R (e.g. app-packages=lv.inbox.welcome): a copy with another package line
        for (String extraPkg : o.getOrDefault("app-packages", "").split("[,:]")) {
            if (extraPkg.isBlank()) continue;
            // Pattern.quote makes the dots of the package match literally. replaceFirst changes
            // only the package line, so the fields keep the app's ids.
            String text = Files.readString(rawR.resolve(rel0)).replaceFirst("package " + java.util.regex.Pattern.quote(rPackage) + ";", "package " + extraPkg.trim() + ";");
            Path dst = genMain.resolve(extraPkg.trim().replace('.', '/')).resolve("R.java");
            Files.createDirectories(dst.getParent());
            Files.writeString(dst, text);
        }
        Map<String, String> ids = new HashMap<>();     // "type name" -> value ("0x7f..." or "{ ... }")
        // Lines look like "int string title 0x7f0e0001" or "int[] styleable Box { ... }".
        // Splitting into at most four fields keeps the whole brace list as the value, and the key
        // is type plus name, e.g. "string title".
        for (String line : Files.readAllLines(out.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            if (f.length == 4) ids.put(f[1] + " " + f[2], f[3]);
        }
        // nMain starts at 1 to count the app's own R; the copies made for the extra app packages
        // are not counted.
        int nMain = 1, nTest = 0, missing = 0;
        for (Map.Entry<String, Set<String>> e : libSymbols.entrySet()) {
            String pkg = e.getKey();
            // The TreeMap sorts the inner classes by type name, while the fields inside each type
            // keep R.txt order.
            Map<String, List<String>> byType = new TreeMap<>();
            Set<String> done = new HashSet<>();
            for (String line : e.getValue()) {
                String[] f = line.trim().split(" ", 4);
                if (f.length < 3) continue;
                String key = f[1] + " " + f[2];
                // Only the first line for a given type and name is used, since a second field with
                // the same name would not compile.
                if (!done.add(key)) continue;
                String v = ids.get(key);
                // A library symbol that has no entry in aapt's R.txt is counted and left out
                // rather than given an id of its own.
                if (v == null) { missing++; continue; }
                // The Java type comes from the library's R.txt, while the value always comes from
                // aapt's R.txt, so the ids match the built apk.
                String javaType = f[0].equals("int[]") ? "int[]" : "int";
                String init = javaType.equals("int[]") ? v.trim() : v;
                // Dots in names become underscores so they form Java identifiers, e.g. a.b becomes
                // a_b. The lookup above still uses the dotted name.
                byType.computeIfAbsent(f[1], k -> new ArrayList<>()).add("    public static final " + javaType + " " + f[2].replace('.', '_') + " = " + init + ";");
            }
            // Each library package gets one top-level final class R with a nested class per
            // resource type, the same shape as aapt's R.java.
            StringBuilder sb = new StringBuilder("/* Generated by tools/AndroidRes.java from the AAR's R.txt and aapt's ids. */\npackage " + pkg + ";\n\npublic final class R {\n");
            for (Map.Entry<String, List<String>> t : byType.entrySet()) {
                sb.append("  public static final class ").append(t.getKey()).append(" {\n");
                for (String l : t.getValue()) sb.append("  ").append(l).append('\n');
                sb.append("  }\n");
            }
            sb.append("}\n");
            boolean test = testPkgs.contains(pkg);
            // Test-only packages go under gen-test, so their R classes are compiled only with the
            // tests.
            Path dst = (test ? genTest : genMain).resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(dst.getParent());
            Files.writeString(dst, sb);
            if (test) nTest++; else nMain++;
        }
        // Missing symbols do not fail the build; only their count is reported.
        if (missing > 0) System.out.println("AndroidRes: " + missing + " R.txt symbols have no resource in the apk (left out)");

        // 5. Robolectric's build-system API file
        Files.createDirectories(testConfig.getParent());
        // The paths are absolute, so the tests find the manifest and apk whatever their working
        // directory is.
        Files.writeString(testConfig,
            "android_merged_manifest=" + merged.toAbsolutePath() + "\n"
            + "android_resource_apk=" + apk.toAbsolutePath() + "\n"
            + "android_custom_package=" + rPackage + "\n");
        // Since resArgs holds two entries per library res dir, dividing by two gives the number of
        // dirs, e.g. 6 entries for 3 dirs.
        System.out.println("AndroidRes: " + libs.size() + " libraries (" + resArgs.size() / 2 + " with res, " + edits[0] + " files edited for aapt 1), R for " + nMain
            + " main + " + nTest + " test packages, " + apk + " (" + Files.size(apk) / 1024 + " KiB) in "
            + (System.currentTimeMillis() - t0) + " ms");
    }

    /**
     * Matches a whole <macro> element with a plain-text value, plus its trailing whitespace, which
     * is removed together with it. Group 1 is the name and group 2 the value.
     */
    static final java.util.regex.Pattern MACRO = java.util.regex.Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>\\s*");
    /**
     * A macro name is made of letters, digits, underscores and dots; the first other character
     * ends the match.
     */
    static final java.util.regex.Pattern MACRO_REF = java.util.regex.Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    /**
     * Matches both the self-closing form and an empty <id></id> pair.
     */
    static final java.util.regex.Pattern ID_TAG = java.util.regex.Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
    /**
     * Matches a self-closing <attr> whose attribute names use only lowercase letters and colons;
     * group 1 holds all of its attributes.
     */
    static final java.util.regex.Pattern ANDROID_ATTR_FORMAT = java.util.regex.Pattern.compile("<attr((?:\\s+[a-z:]+=\"[^\"]*\")*)\\s*/>");

    /**
     * Adds every macro found in the values folders of one res tree to the shared map, trimming
     * each value.
     */
    static void collectMacros(Path res, Map<String, String> macros) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            // Files are chosen by the name of their parent folder, so values, values-night and
            // other qualified values folders all count.
            for (Path f : s.filter(p -> p.getParent().getFileName().toString().startsWith("values") && p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                java.util.regex.Matcher m = MACRO.matcher(Files.readString(f));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        }
    }

    // AAR res (compiled by aapt2 for the library) -> what aapt 1 accepts:
    //  <macro> (aapt2 only): references @macro/x are replaced by the macro's value, the <macro> elements dropped;
    //  <id name="x"/> -> <item type="id" name="x"/>;
    //  <attr name="android:x" format="..."/> (re-declaring a framework attr's format) -> <attr name="android:x"/>;
    //  <dimen name="x">30%</dimen> -> <item name="x" type="dimen" format="fraction">30%</item>;
    //  "@id/x" in layouts etc. -> "@+id/x" (aapt 1 does not see ids that are declared later).
    static int sanitize(Path src, Path dst, Map<String, String> macros) throws IOException {
        int[] edits = {0};
        List<Path> files;
        // The walk is collected into a list first, so its stream is closed before any file is
        // written.
        try (Stream<Path> s = Files.walk(src)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
        for (Path f : files) {
            // Each copy keeps its relative path under dst, e.g. values/attrs.xml stays
            // values/attrs.xml.
            Path d = dst.resolve(src.relativize(f).toString());
            Files.createDirectories(d.getParent());
            // Non-XML files are copied byte for byte and are never counted as edits.
            if (!f.toString().endsWith(".xml")) { Files.copy(f, d, StandardCopyOption.REPLACE_EXISTING); continue; }
            String t = Files.readString(f), t0 = t;
            if (t.contains("@macro/")) {
                // Up to five passes are made, so a macro whose value refers to another macro is
                // resolved as well. An unknown name throws, and the message names the file.
                for (int round = 0; round < 5 && t.contains("@macro/"); round++) {
                    java.util.regex.Matcher m = MACRO_REF.matcher(t);
                    StringBuilder sb = new StringBuilder();
                    while (m.find()) {
                        String v = macros.get(m.group(1));
                        if (v == null) throw new IllegalStateException("unknown macro " + m.group() + " in " + f);
                        // quoteReplacement keeps a $ or \ in a macro value from being read as a
                        // group reference.
                        m.appendReplacement(sb, java.util.regex.Matcher.quoteReplacement(v));
                    }
                    m.appendTail(sb);
                    t = sb.toString();
                }
            }
            // Files outside values folders get only the id rewrite. Because the pattern starts
            // with a quote, only attribute values that begin with @id/ are changed.
            if (!f.getParent().getFileName().toString().startsWith("values")) {
                t = t.replace("\"@id/", "\"@+id/"); // aapt 1 does not resolve forward references to ids
            } else {
                // The macro definitions are dropped from values files; their references were
                // already replaced above.
                t = MACRO.matcher(t).replaceAll("");
                t = ID_TAG.matcher(t).replaceAll("<item type=\"id\" name=\"$1\"/>");
                // A dimen holding only a percent, such as 30% or 30%p, becomes a fraction item.
                // The next rule turns a bare number such as 0.5 into a float item, and a value
                // with a unit such as 12dp matches neither rule.
                t = t.replaceAll("<dimen name=\"([^\"]+)\">\\s*([0-9.]+%p?)\\s*</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
                t = t.replaceAll("<dimen name=\"([^\"]+)\">\\s*([0-9]*\\.?[0-9]+)\\s*</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"float\">$2</item>");
                java.util.regex.Matcher m = ANDROID_ATTR_FORMAT.matcher(t);
                StringBuilder sb = new StringBuilder();
                while (m.find()) {
                    String attrs = m.group(1);
                    // Only a re-declared android: attribute that names a format loses that format.
                    // Every other <attr> is written back exactly as matched.
                    if (attrs.contains("name=\"android:") && attrs.contains("format=\""))
                        m.appendReplacement(sb, java.util.regex.Matcher.quoteReplacement("<attr" + attrs.replaceAll("\\s+format=\"[^\"]*\"", "") + "/>"));
                    else m.appendReplacement(sb, java.util.regex.Matcher.quoteReplacement(m.group()));
                }
                m.appendTail(sb);
                t = sb.toString();
            }
            // A file counts as one edit when any rule changed it, however many changes it
            // received.
            if (!t.equals(t0)) edits[0]++;
            Files.writeString(d, t);
        }
        return edits[0];
    }

    static List<String> concat(List<String> a, Collection<String> b) { List<String> l = new ArrayList<>(a); l.addAll(b); return l; }

    /**
     * Splits on commas or colons, trims each part and drops blank ones, so an empty string gives
     * no paths.
     */
    static List<Path> dirs(String s) { List<Path> l = new ArrayList<>(); for (String x : s.split("[,:]")) if (!x.isBlank()) l.add(Paths.get(x.trim())); return l; }

    /**
     * Returns every directory under root that directly holds an AndroidManifest.xml, sorted, so
     * the library order, and with it the copy names and the -S order, is the same on every run. A
     * missing root gives an empty list.
     */
    static List<Path> aarDirs(Path root) throws IOException {
        if (!Files.isDirectory(root)) return List.of();
        try (Stream<Path> s = Files.walk(root)) {
            // A manifest that sits in a folder named res is not taken as a library root.
            return s.filter(p -> p.getFileName().toString().equals("AndroidManifest.xml")).map(Path::getParent)
                    .filter(d -> !d.getFileName().toString().equals("res")).sorted().collect(Collectors.toList());
        }
    }

    /**
     * Returns true as soon as one regular file is found at any depth.
     */
    static boolean hasFiles(Path d) throws IOException { try (Stream<Path> s = Files.walk(d)) { return s.anyMatch(Files::isRegularFile); } }

    // naive manifest merge: library <application> children and <uses-permission> go into the app's,
    // same-named components are merged by adding the children the app one lacks (e.g. startup meta-data)
    static void mergeManifest(Document app, Document lib, String appPackage) {
        Element appRoot = app.getDocumentElement();
        Element appApp = child(appRoot, "application");
        // If the app manifest has no <application>, one is appended so library components have a
        // place to go.
        if (appApp == null) { appApp = app.createElement("application"); appRoot.appendChild(appApp); }
        for (Element e : children(lib.getDocumentElement())) {
            // Permissions and queries go into the app root just before <application>. One already
            // present with the same tag and android:name is skipped, but one without a name is
            // always added.
            if (e.getTagName().equals("uses-permission") || e.getTagName().equals("permission") || e.getTagName().equals("queries")) {
                String name = e.getAttributeNS(ANDROID_NS, "name");
                if (!name.isEmpty() && findNamed(appRoot, e.getTagName(), name) != null) continue;
                appRoot.insertBefore(importClean(app, e, appPackage), appApp);
            }
        }
        Element libApp = child(lib.getDocumentElement(), "application");
        // A library without <application> contributes only its permissions and queries.
        if (libApp == null) return;
        for (Element e : children(libApp)) {
            String name = e.getAttributeNS(ANDROID_NS, "name");
            // Components are matched by tag and android:name. Unnamed children never match, so
            // they are always appended.
            Element existing = name.isEmpty() ? null : findNamed(appApp, e.getTagName(), name);
            if (existing == null) { appApp.appendChild(importClean(app, e, appPackage)); continue; }
            // For a component the app already has, only the direct children of the library's copy
            // are merged; when a child with the same tag and name exists, the app's child is kept.
            for (Element c : children(e)) {
                String cn = c.getAttributeNS(ANDROID_NS, "name");
                if (!cn.isEmpty() && findNamed(existing, c.getTagName(), cn) != null) continue;
                existing.appendChild(importClean(app, c, appPackage));
            }
        }
    }

    static Node importClean(Document app, Element e, String appPackage) {
        // importNode makes a deep copy owned by the app document, which appendChild and
        // insertBefore require; the library's DOM is not changed.
        Element n = (Element) app.importNode(e, true);
        clean(n, appPackage);
        return n;
    }

    static void clean(Element e, String appPackage) {
        NamedNodeMap at = e.getAttributes();
        // The attributes are walked from the end, because removing one shrinks the map and would
        // shift the indexes still ahead of a forward loop.
        for (int i = at.getLength() - 1; i >= 0; i--) {
            Attr x = (Attr) at.item(i);
            // Attributes in the tools namespace are dropped. Every other attribute value has each
            // ${applicationId} replaced, and child elements are handled the same way.
            if ("http://schemas.android.com/tools".equals(x.getNamespaceURI())) { e.removeAttributeNode(x); continue; }
            x.setValue(x.getValue().replace("${applicationId}", appPackage));
        }
        for (Element c : children(e)) clean(c, appPackage);
    }

    static Element findNamed(Element parent, String tag, String name) {
        // Searches direct children only. getAttributeNS returns "" when the attribute is absent,
        // which is why callers skip empty names.
        for (Element c : children(parent)) if (c.getTagName().equals(tag) && c.getAttributeNS(ANDROID_NS, "name").equals(name)) return c;
        return null;
    }

    static Element child(Element e, String tag) { for (Element c : children(e)) if (c.getTagName().equals(tag)) return c; return null; }

    static List<Element> children(Element e) {
        List<Element> l = new ArrayList<>();
        // Returns a snapshot of the element children, skipping text and comment nodes, so callers
        // can change the tree while they loop.
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) l.add((Element) n);
        return l;
    }

    static Document parse(Path f) throws Exception {
        DocumentBuilderFactory f2 = DocumentBuilderFactory.newInstance();
        // Without namespace awareness, getAttributeNS and getNamespaceURI would not see the
        // android and tools attributes.
        f2.setNamespaceAware(true);
        return f2.newDocumentBuilder().parse(f.toFile());
    }

    static void write(Document d, Path f) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.transform(new DOMSource(d), new StreamResult(f.toFile()));
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        // Reverse order puts each child path before its parent, so every directory is already
        // empty when it is deleted. A missing path is a no-op.
        try (Stream<Path> s = Files.walk(p)) { for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q); }
    }
}
