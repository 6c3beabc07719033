/*
 * Prepares an Android app's resources, manifest and library classes so Robolectric can run it on a
 * plain JVM, working only through files under BASEDIR/target. main runs the steps in a fixed
 * order. It removes Hilt and Dagger outputs, then unpacks each AAR once. It pins resource ids from
 * the committed R.java in a public.xml, merges the library manifests, and runs aapt. Last, it
 * checks aapt's ids against the committed ones before writing test_config.properties. The static
 * helpers share no state. XML goes through namespace-aware DOM parsing and the element-only
 * children walk.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.*;
import javax.xml.transform.stream.*;
import org.w3c.dom.*;

/**
 * Build step run by Maven in generate-sources: unpacks the AAR dependencies' classes onto the class paths, compiles
 * the app's and libraries' resources with Debian's aapt (ids fixed to the committed R.java), makes the libraries' R
 * classes, merges the library manifests into the one Robolectric reads, and writes Robolectric's test_config.
 * Usage: java tools/BuildResources.java BASEDIR
 */
public class BuildResources {
    /**
     * Namespace of android: attributes, read with getAttributeNS for component names and used to
     * strip attributes aapt cannot read.
     */
    static final String ANDROID = "http://schemas.android.com/apk/res/android";
    /**
     * Namespace of tools: attributes. Only tools:node is consulted, to skip library entries marked
     * "remove".
     */
    static final String TOOLS = "http://schemas.android.com/tools";
    static final String PACKAGE = "com.soldador.xtrarewards";
    /**
     * Framework resource package passed to aapt with -I, so android: references in the manifest
     * and resources resolve against it.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        // BASEDIR is required. With no argument, args[0] throws before anything is touched.
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path target = base.resolve("target");
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);

        // The Dagger pass recompiles only what it finds stale: drop its outputs so the component is made anew.
        Path appClasses = classes.resolve(PACKAGE.replace('.', '/'));
        // On a first build the package directory does not exist yet, and this cleanup is skipped.
        if (Files.isDirectory(appClasses)) {
            try (Stream<Path> s = Files.list(appClasses)) {
                for (Path p : s.collect(Collectors.toList())) {
                    String n = p.getFileName().toString();
                    // Prefix matching also catches nested classes, whose file names continue after
                    // the prefix with $.
                    if (n.startsWith("DaggerXtraRewardsApp_") || n.startsWith("XtraRewardsApp_HiltComponents")
                            || n.startsWith("Hilt_XtraRewardsApp")) Files.delete(p);
                }
            }
        }
        deleteTree(target.resolve("generated-sources/dagger"));

        // AAR file names listed in aars/main have their classes unpacked into target/classes.
        // Every other AAR in aars/all goes to target/test-classes.
        Set<String> mainAars = names(target.resolve("aars/main"));
        List<Path> aars = list(target.resolve("aars/all"));
        List<Path> libRes = new ArrayList<>();
        List<String> libPackages = new ArrayList<>();
        List<Path> libManifests = new ArrayList<>();
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = target.resolve("aars/x/" + name);
            Path stamp = dir.resolve(".done");
            Path out = mainAars.contains(aar.getFileName().toString()) ? classes : testClasses;
            // The .done stamp is created only after unpacking and sanitizing succeed. A run that
            // fails midway leaves no stamp, so the next run deletes the directory and starts over.
            // Manifests are still read on every run.
            if (!Files.exists(stamp)) {
                deleteTree(dir);
                unzip(aar, dir, e -> true);
                Path jar = dir.resolve("classes.jar");
                // Keeps everything outside META-INF, plus .kotlin_module files and
                // META-INF/services registrations. Jars under libs/ keep no services entries.
                if (Files.exists(jar)) unzip(jar, out, e -> !e.startsWith("META-INF/") || e.endsWith(".kotlin_module")
                        || e.startsWith("META-INF/services/"));
                for (Path lib : list(dir.resolve("libs"))) unzip(lib, out, e -> !e.startsWith("META-INF/")
                        || e.endsWith(".kotlin_module"));
                // Sanitizing happens before the stamp, so each unpacked res tree is rewritten only
                // once.
                if (Files.isDirectory(dir.resolve("res"))) sanitizeRes(dir.resolve("res"), name);
                Files.createFile(stamp);
            }
            Path manifest = dir.resolve("AndroidManifest.xml");
            if (Files.exists(manifest)) {
                libManifests.add(manifest);
                String pkg = parse(manifest).getDocumentElement().getAttribute("package");
                // An empty res directory counts as no resources, so its package gets no R class
                // and it is not passed to aapt.
                boolean hasRes = Files.isDirectory(dir.resolve("res")) && list(dir.resolve("res")).size() > 0;
                // Duplicate packages are dropped. The list feeds --extra-packages, which makes
                // aapt write an R class per library package.
                if (!pkg.isEmpty() && hasRes && !libPackages.contains(pkg)) libPackages.add(pkg);
                if (hasRes) libRes.add(dir.resolve("res"));
            }
        }

        // Fixed ids: every resource the committed R.java names keeps its id.
        Path committedR = base.resolve("src/main/java/" + PACKAGE.replace('.', '/') + "/R.java");
        Map<String, String> ids = rIds(committedR);
        Path publicRes = target.resolve("aapt/public-res/values");
        Files.createDirectories(publicRes);
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (Map.Entry<String, String> e : ids.entrySet()) {
            String[] tn = e.getKey().split("/");
            // R.java flattens dots in style names to underscores, so style/Theme_App is declared
            // as Theme.App.
            String name = tn[0].equals("style") ? tn[1].replace('_', '.') : tn[1];
            pub.append("  <public type=\"").append(tn[0]).append("\" name=\"").append(name).append("\" id=\"")
                    .append(e.getValue()).append("\"/>\n");
        }
        // public.xml sits in its own values folder, so its parent can be given to aapt as one more
        // -S resource directory.
        Files.writeString(publicRes.resolve("public.xml"), pub.append("</resources>\n").toString());

        Path appManifest = base.resolve("src/main/AndroidManifest.xml");
        // The manifest Robolectric reads: the app's, with the libraries' components, meta-data and permissions.
        Document merged = parse(appManifest);
        Element root = merged.getDocumentElement();
        Element application = (Element) root.getElementsByTagName("application").item(0);
        // Keys are "tag:android:name". An element without android:name gets the key "tag:", so
        // only the first such element of a tag is kept.
        Set<String> seen = new HashSet<>();
        for (Element e : children(root)) seen.add(e.getTagName() + ":" + e.getAttributeNS(ANDROID, "name"));
        for (Element e : children(application)) seen.add(e.getTagName() + ":" + e.getAttributeNS(ANDROID, "name"));
        for (Path m : libManifests) {
            Element lib = parse(m).getDocumentElement();
            for (Element e : children(lib)) {
                // Of a library's top-level elements only permissions join, and startsWith also
                // matches uses-permission-sdk-23. Elements such as uses-sdk or queries are
                // dropped.
                if (e.getTagName().startsWith("uses-permission") || e.getTagName().equals("permission")) {
                    // New permissions are inserted before application, so they stay ahead of it in
                    // the merged manifest.
                    if (seen.add(e.getTagName() + ":" + e.getAttributeNS(ANDROID, "name")))
                        root.insertBefore(merged.importNode(e, true), application);
                } else if (e.getTagName().equals("application")) {
                    for (Element c : children(e)) {
                        if ("remove".equals(c.getAttributeNS(TOOLS, "node"))) continue;
                        String key = c.getTagName() + ":" + c.getAttributeNS(ANDROID, "name");
                        // The first library to declare a component adds it whole, together with
                        // its children.
                        if (seen.add(key)) application.appendChild(merged.importNode(c, true));
                        // The same component from another library (Firebase's ComponentDiscoveryService): its meta-data joins.
                        else for (Element have : children(application))
                            if (key.equals(have.getTagName() + ":" + have.getAttributeNS(ANDROID, "name")))
                                for (Element md : children(c))
                                    if (md.getTagName().equals("meta-data")) have.appendChild(merged.importNode(md, true));
                    }
                }
            }
        }
        // Runs after merging so library attributes, such as provider authorities, also receive the
        // package. A value like "${applicationId}.provider" becomes
        // "com.soldador.xtrarewards.provider".
        replacePlaceholders(root);
        Path mergedManifest = target.resolve("merged/AndroidManifest.xml");
        Files.createDirectories(mergedManifest.getParent());
        write(merged, mergedManifest);

        // aapt reads a copy of the merged manifest (Robolectric takes the package's components from the apk's
        // manifest) without attributes newer than its framework (API 29).
        Document aaptManifest = parse(mergedManifest);
        stripNewAttributes(aaptManifest.getDocumentElement());
        Path aaptDir = target.resolve("aapt/manifest");
        Files.createDirectories(aaptDir);
        write(aaptManifest, aaptDir.resolve("AndroidManifest.xml"));

        Path assets = base.resolve("src/main/assets");
        Path mergedAssets = target.resolve("merged/assets");
        Files.createDirectories(mergedAssets);
        // mergedAssets is always created, so -A names an existing directory even when the app has
        // no assets.
        if (Files.isDirectory(assets)) copyTree(assets, mergedAssets);
        Path gen = target.resolve("generated-sources/r");
        // gen is emptied before aapt runs, so the R.java read after it can only be the one this
        // run wrote.
        deleteTree(gen);
        Files.createDirectories(gen);
        Path apk = target.resolve("merged/resources.ap_");
        // -m writes R files into package folders under -J. --auto-add-overlay lets later -S
        // directories add resources the app lacks. --non-constant-id makes the generated fields
        // non-final.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--non-constant-id", "-M", aaptDir.resolve("AndroidManifest.xml").toString(), "-I", FRAMEWORK,
                "-A", mergedAssets.toString(), "-F", apk.toString(), "-J", gen.toString(),
                "-S", base.resolve("src/main/res").toString(), "-S", publicRes.getParent().toString()));
        for (Path r : libRes) {
            cmd.add("-S");
            cmd.add(r.toString());
        }
        if (!libPackages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", libPackages));
        }
        // inheritIO sends aapt's messages to the build log. Any nonzero exit aborts before the id
        // check.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // The committed R.java stays; aapt's must agree with it.
        Path aaptR = gen.resolve(PACKAGE.replace('.', '/') + "/R.java");
        Map<String, String> made = rIds(aaptR);
        // Every committed id must match exactly. Ids that only aapt produced are allowed. A
        // resource aapt did not produce shows as null in the message.
        for (Map.Entry<String, String> e : ids.entrySet()) {
            if (!e.getValue().equals(made.get(e.getKey())))
                throw new IllegalStateException("aapt gave " + e.getKey() + " " + made.get(e.getKey())
                        + ", R.java names " + e.getValue());
        }
        // Only the app's R.java is removed. The libraries' R.java files stay in gen.
        Files.delete(aaptR);


        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // The paths are absolute because base was made absolute, so the properties work from any
        // working directory.
        Files.writeString(config, "android_merged_manifest=" + mergedManifest + "\nandroid_merged_assets="
                + mergedAssets + "\nandroid_resource_apk=" + apk + "\nandroid_custom_package=" + PACKAGE + "\n");
    }

    /** Old aapt can't read some newer library resources: rewrite or leave those parts out. */
    static void sanitizeRes(Path res, String aar) throws IOException {
        // This AAR's values-v31 folder is dropped entirely rather than rewritten.
        if (aar.startsWith("core-splashscreen")) deleteTree(res.resolve("values-v31"));
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        for (Path f : files) {
            String x = Files.readString(f);
            // For example, <id name="x"/> becomes <item type="id" name="x"/>. Every android:lStar
            // attribute, attr declaration and style item is removed.
            String y = x.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                    .replaceAll("\\s+android:lStar=\"[^\"]*\"", "")
                    .replaceAll("<attr name=\"android:lStar\"\\s*/>", "")
                    .replaceAll("<item name=\"android:lStar\">[^<]*</item>", "");
            // Unchanged files are not rewritten.
            if (!x.equals(y)) Files.writeString(f, y);
        }
    }

    static void stripNewAttributes(Element e) {
        // removeAttributeNS does nothing when the attribute is absent, so every element can be
        // passed through.
        for (String a : List.of("dataExtractionRules", "enableOnBackInvokedCallback", "localeConfig",
                "memtagMode", "allowCrossUidActivitySwitchFromBelow", "windowSplashScreenBackground"))
            e.removeAttributeNS(ANDROID, a);
        for (Element c : children(e)) stripNewAttributes(c);
    }

    static void replacePlaceholders(Element e) {
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Attr a = (Attr) attrs.item(i);
            if (a.getValue().contains("${applicationId}"))
                a.setValue(a.getValue().replace("${applicationId}", PACKAGE));
        }
        for (Element c : children(e)) replacePlaceholders(c);
    }

    static Map<String, String> rIds(Path r) throws IOException {
        Map<String, String> ids = new TreeMap<>();
        // type follows the latest "public static final class" line. Fields seen before any such
        // line are ignored.
        String type = null;
        Pattern cls = Pattern.compile("public static final class (\\w+)");
        // "final" is optional because aapt, run with --non-constant-id, writes non-final fields
        // while the committed file may not. int[] fields never match.
        Pattern field = Pattern.compile("public static (?:final )?int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+);");
        for (String line : Files.readAllLines(r)) {
            Matcher m = cls.matcher(line);
            if (m.find()) type = m.group(1);
            m = field.matcher(line);
            // A line "public static final int app_name=0x7F0E0001;" inside class string gives
            // string/app_name → 0x7f0e0001. Lowercasing makes the comparison ignore hex case.
            if (m.find() && type != null) ids.put(type + "/" + m.group(1), m.group(2).toLowerCase());
        }
        return ids;
    }

    static List<Element> children(Element e) {
        List<Element> out = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element) out.add((Element) n);
        return out;
    }

    static Document parse(Path p) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed, or getAttributeNS and removeAttributeNS would not find
        // android: and tools: attributes.
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(p.toFile());
    }

    static void write(Document d, Path p) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.transform(new DOMSource(d), new StreamResult(p.toFile()));
    }

    interface EntryFilter { boolean accept(String name); }

    static void unzip(Path zip, Path out, EntryFilter filter) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || !filter.accept(e.getName())) continue;
                Path to = out.resolve(e.getName()).normalize();
                // An entry whose normalized path leaves out, such as ../x, is skipped.
                if (!to.startsWith(out)) continue;
                Files.createDirectories(to.getParent());
                // Existing files are overwritten. Jars holding the same entry leave the copy from
                // the AAR that sorts last.
                Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static List<Path> list(Path dir) throws IOException {
        // A missing directory gives an empty list, so AARs without libs/ and a missing aars/main
        // need no special case.
        if (!Files.isDirectory(dir)) return new ArrayList<>();
        try (Stream<Path> s = Files.list(dir)) {
            return s.sorted().collect(Collectors.toList());
        }
    }

    static Set<String> names(Path dir) throws IOException {
        Set<String> out = new HashSet<>();
        for (Path p : list(dir)) out.add(p.getFileName().toString());
        return out;
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.collect(Collectors.toList())) {
                Path t = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(t);
                else Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order deletes children before their parent directories, which must be empty
            // to delete.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
