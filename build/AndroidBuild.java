/*
 * Runs its steps in a fixed order from main, and they share state through static fields: the
 * parsed arguments, the base and target folders, and two result sets. Each step keeps a stamp or
 * listing file and redoes its work only when the recorded key differs, so an unchanged build skips
 * almost every step. Unpacking has to come first, because class extraction, aapt and the R checks
 * all read the unpacked AAR folders it returns. Only the main AAR list reaches aapt, so test-only
 * libraries add classes but no resources or R classes. libraryRClasses fills the generated map
 * that checkRReferences then reads.
 */
import java.io.*;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven (exec-maven-plugin, phase generate-sources) as a single-file program:
 *   java build/AndroidBuild.java key=value ...
 * 1. copies the sources listed in build/sources.txt (glob patterns under src/main/java) to target/selected-src;
 * 2. unpacks every AAR named in target/aar-main.txt / target/aar-test.txt (written by dependency:build-classpath)
 *    to target/aars/NAME/, rewriting the few aapt2-only constructs of library res/ that Debian's aapt rejects;
 * 3. extracts each AAR's classes.jar and libs/*.jar into target/classes (test-only AARs: target/test-classes);
 * 4. builds target/android-extras.apk (framework resources newer than Debian's framework-res.apk, real ids);
 * 5. runs Debian's aapt once: the app's R.java (all symbols) + R.txt + the resource APK; then writes one R class
 *    per library package from its AAR's R.txt with the app's values, and checks that every R field library
 *    bytecode reads exists (target/r-unresolved.txt);
 * 6. writes com/android/tools/test_config.properties (test class path) for Robolectric's binary resources.
 * Every step is skipped when its inputs did not change. Needs Java 11+ (source-file launch), aapt on the PATH.
 */
public class AndroidBuild {
  /**
   * Argument map filled by main. Keys read without a default are basedir, target, classes,
   * testClasses, resApk, package, frameworkRes and androidAll. Only sources, aapt and minSdk fall
   * back to a default.
   */
  static Map<String, String> a = new HashMap<>();
  /**
   * Project root and build output folder, set once in main before any step runs; most paths in the
   * steps resolve against one of the two.
   */
  static Path base, target;

  public static void main(String[] args) throws Exception {
    // Splits each argument at its first '=', so a value may itself contain '='. An argument
    // without '=' makes substring throw, and a repeated key keeps its last value.
    for (String s : args) { int i = s.indexOf('='); a.put(s.substring(0, i), s.substring(i + 1)); }
    base = Paths.get(a.get("basedir"));
    target = Paths.get(a.get("target"));
    long t0 = System.currentTimeMillis();
    selectSources();
    List<Path> main = unpack(readList(target.resolve("aar-main.txt")));
    List<Path> test = unpack(readList(target.resolve("aar-test.txt")));
    extractClasses(main, Paths.get(a.get("classes")), "main");
    extractClasses(test, Paths.get(a.get("testClasses")), "test");
    aapt(main);
    writeTestConfig();
    System.out.println("[android-build] done in " + (System.currentTimeMillis() - t0) + " ms");
  }

  // ---------------------------------------------------------------- 1. sources subset
  static void selectSources() throws IOException {
    Path src = base.resolve("src/main/java"), out = target.resolve("selected-src");
    List<PathMatcher> inc = new ArrayList<>(), exc = new ArrayList<>();
    for (String line : Files.readAllLines(base.resolve(a.getOrDefault("sources", "build/sources.txt")))) {
      line = line.strip();
      if (line.isEmpty() || line.startsWith("#")) continue;
      boolean neg = line.startsWith("!");
      String g = neg ? line.substring(1).strip() : line;
      if (g.endsWith("/")) g += "**";
      (neg ? exc : inc).add(FileSystems.getDefault().getPathMatcher("glob:" + g));
    }
    // A file is kept when any include matches its relative path and no exclude does; the TreeSet
    // keeps each path once, in sorted order. Without src/main/java the set stays empty, and the
    // loop below then deletes every file under the output folder.
    Set<Path> wanted = new TreeSet<>();
    if (Files.isDirectory(src)) try (Stream<Path> s = Files.walk(src)) {
      s.filter(Files::isRegularFile).map(src::relativize)
       .filter(p -> inc.stream().anyMatch(m -> m.matches(p)) && exc.stream().noneMatch(m -> m.matches(p)))
       .forEach(wanted::add);
    }
    int copied = 0, removed = 0;
    for (Path rel : wanted) {
      Path from = src.resolve(rel), to = out.resolve(rel);
      // Size plus modification time decides whether a copy is current. COPY_ATTRIBUTES carries the
      // source time over, so an unchanged file matches on the next run and is not copied again.
      if (!Files.exists(to) || Files.size(to) != Files.size(from)
          || Files.getLastModifiedTime(to).toMillis() != Files.getLastModifiedTime(from).toMillis()) {
        Files.createDirectories(to.getParent());
        Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
        copied++;
      }
    }
    // Removes copies whose source was deleted or is no longer selected. Only regular files are
    // deleted, so emptied directories stay.
    if (Files.isDirectory(out)) try (Stream<Path> s = Files.walk(out)) {
      for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList()))
        if (!wanted.contains(out.relativize(p))) { Files.delete(p); removed++; }
    }
    Files.createDirectories(out);
    System.out.println("[android-build] sources: " + wanted.size() + " selected (" + copied + " copied, " + removed + " removed)");
  }

  // ---------------------------------------------------------------- 2. AARs
  static List<Path> readList(Path f) throws IOException {
    // A missing or blank list file means no AARs for that scope. Otherwise entries are split on
    // the platform path separator, the way a class path is written.
    if (!Files.exists(f)) return List.of();
    String s = Files.readString(f).strip();
    if (s.isEmpty()) return List.of();
    return Arrays.stream(s.split(File.pathSeparator)).map(Paths::get).collect(Collectors.toList());
  }

  /** target/aars/<group-last-segment>.<artifactId>-<version>/ per AAR, in Maven's dependency order. */
  static List<Path> unpack(List<Path> aars) throws IOException {
    List<Path> dirs = new ArrayList<>();
    for (Path aar : aars) {
      // Follows the Maven repository layout group/artifact/version/file.aar. For example,
      // .../com/example/lib/1.0/lib-1.0.aar unpacks to aars/example.lib-1.0, since only the last
      // group segment is used.
      Path v = aar.getParent(), art = v.getParent(), grp = art.getParent();
      Path dir = target.resolve("aars").resolve(grp.getFileName() + "." + art.getFileName() + "-" + v.getFileName());
      Path stamp = dir.resolve(".unpacked");
      // The key holds the AAR path and FIXUPS, so a different file or a new fixup set forces a
      // fresh unpack. An AAR newer than its stamp forces one too.
      String key = aar + " fixups=" + FIXUPS;
      if (!Files.exists(stamp) || !Files.readString(stamp).equals(key)
          || Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) < 0) {
        // The old folder is removed first, so files dropped from a newer AAR and earlier rewrites
        // do not linger. The stamp is written last, so a failure in between repeats the unpack on
        // the next run.
        deleteTree(dir);
        // A null written list keeps every entry, META-INF included, because unzip filters entries
        // only when it is extracting classes.
        unzip(aar, dir, null);
        int n = fixValues(dir.resolve("res"));
        if (n > 0) System.out.println("[android-build] aapt1 fixups: " + n + " in " + dir.getFileName());
        Files.writeString(stamp, key);
      }
      dirs.add(dir);
    }
    return dirs;
  }

  /** Library res/values written for aapt2 that Debian's aapt (aapt1) rejects: rewrite them. Bump FIXUPS on change. */
  static final int FIXUPS = 4;
  /**
   * Matches both the self-closing form and the empty open/close pair of id, capturing the name.
   */
  static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
  /**
   * Matches each opening attr tag whose name starts with android:, wherever it stands; step 3
   * strips format only from these tags.
   */
  static final Pattern ANDROID_ATTR = Pattern.compile("<attr\\b[^>]*\\bname=\"android:[^\"]+\"[^>]*>");
  /**
   * Matches a dimen whose whole body is a number followed by % or %p, such as 30% or -12.5%p,
   * capturing name and value. Ordinary dimens with units like 4dp do not match.
   */
  static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*(-?[0-9.]+%p?)\\s*</dimen>");
  static final Pattern FORMAT = Pattern.compile("\\s+format=\"[^\"]*\"");

  static int fixValues(Path res) throws IOException {
    if (!Files.isDirectory(res)) return 0;
    int count = 0;
    List<Path> files;
    try (Stream<Path> s = Files.walk(res)) {
      // Only .xml files whose parent folder name starts with values (values, values-v21 and so on)
      // get rewrites 1 to 3 and are scanned for macros.
      files = s.filter(p -> p.getParent().getFileName().toString().startsWith("values") && p.toString().endsWith(".xml"))
               .collect(Collectors.toList());
    }
    for (Path f : files) {
      // y collects every rewrite of the file. It is written back only when it differs from x, so
      // untouched files keep their time stamps and a changed file counts once.
      String x = Files.readString(f), y = x;
      // 1. <id name="x"/> (aapt2 shorthand) -> <item type="id" name="x"/>
      y = ID_TAG.matcher(y).replaceAll("<item type=\"id\" name=\"$1\"/>");
      // 2. <dimen>30%</dimen> (aapt2 allows a fraction in a dimen) -> <item type="dimen" format="fraction">
      y = FRACTION_DIMEN.matcher(y).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
      // 3. format="..." on a framework attribute inside <declare-styleable> -> aapt1: "already defined"
      Matcher m = ANDROID_ATTR.matcher(y);
      StringBuilder sb = new StringBuilder();
      while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(FORMAT.matcher(m.group()).replaceAll("")));
      m.appendTail(sb);
      y = sb.toString();
      if (!y.equals(x)) { Files.writeString(f, y); count++; }
    }
    // 4. <macro name="m">value</macro> + @macro/m (aapt2 only, material >= 1.7): expand every reference, drop the macros
    count += expandMacros(res, files);
    // 5. aapt1 fails on a forward reference @id/x to an id that a later line creates with @+id/x:
    //    declare every @+id of the library up front, as aapt2 effectively does.
    if (writeIds(res, res.resolve("values/aapt1-ids.xml"))) count++;
    return count;
  }

  /**
   * The lazy body with DOTALL takes each macro up to the nearest closing tag, even across lines.
   * The leading whitespace in the pattern makes removal drop the indentation before the tag as
   * well.
   */
  static final Pattern MACRO = Pattern.compile("\\s*<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
  static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");

  static int expandMacros(Path res, List<Path> valuesFiles) throws IOException {
    // Definitions from all values files share one map, so a name defined twice keeps the value
    // read last.
    Map<String, String> macros = new HashMap<>();
    for (Path f : valuesFiles) {
      String x = Files.readString(f);
      Matcher m = MACRO.matcher(x);
      boolean any = false;
      while (m.find()) { macros.put(m.group(1), m.group(2).trim()); any = true; }
      // Definitions are cut from each file before any reference is expanded. A rewritten file
      // still takes part in the expansion walk below.
      if (any) Files.writeString(f, MACRO.matcher(x).replaceAll(""));
    }
    if (macros.isEmpty()) return 0;
    int count = 0;
    List<Path> all;
    // References are expanded in every XML file under res, including layouts and drawables, not
    // only in values files.
    try (Stream<Path> s = Files.walk(res)) { all = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
    for (Path f : all) {
      String x = Files.readString(f), y = x;
      // Repeats while any @macro/ reference remains, so a macro whose value names another macro
      // resolves too, up to 10 passes. For example, with a=@macro/b and b=12dp, @macro/a becomes
      // 12dp in two passes. A name with no definition is left as written, so for that case only
      // the pass limit ends the loop.
      for (int i = 0; i < 10 && MACRO_REF.matcher(y).find(); i++)
        y = MACRO_REF.matcher(y).replaceAll(r -> Matcher.quoteReplacement(macros.getOrDefault(r.group(1), r.group())));
      if (!y.equals(x)) { Files.writeString(f, y); count++; }
    }
    return count;
  }

  static final Pattern PLUS_ID = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");

  static boolean writeIds(Path res, Path out) throws IOException {
    if (!Files.isDirectory(res)) return false;
    // The sorted set keeps each id once and in a stable order, so identical inputs give
    // byte-identical output.
    TreeSet<String> ids = new TreeSet<>();
    try (Stream<Path> s = Files.walk(res)) {
      // Collects @+id declarations from layouts, menus and the other non-values XML; values
      // folders are skipped, and with them the file this method writes.
      for (Path f : s.filter(p -> p.toString().endsWith(".xml") && !p.getParent().getFileName().toString().startsWith("values"))
                     .collect(Collectors.toList())) {
        Matcher m = PLUS_ID.matcher(Files.readString(f));
        while (m.find()) ids.add(m.group(1));
      }
    }
    // When no @+id is found, nothing is written, and any older file at out is left in place.
    if (ids.isEmpty()) return false;
    StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    for (String id : ids) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
    Files.createDirectories(out.getParent());
    String s = sb.append("</resources>\n").toString();
    // Leaves an identical file untouched and returns false, so its time stamp does not disturb the
    // aapt fingerprint.
    if (Files.exists(out) && Files.readString(out).equals(s)) return false;
    Files.writeString(out, s);
    return true;
  }

  static void extractClasses(List<Path> aarDirs, Path classes, String name) throws IOException {
    // the stamp lives inside the classes folder: whatever empties that folder also forces a new extraction
    Path stamp = classes.resolve("META-INF/aar-classes.stamp"), log = target.resolve("aars/.classes-" + name + ".files");
    // The key is the ordered list of AAR folders. Folder names carry the version, so a version
    // change alters the key.
    String key = aarDirs.stream().map(Path::toString).collect(Collectors.joining("\n"));
    if (Files.exists(stamp) && Files.readString(stamp).equals(key)) return;
    // Deletes exactly the entries the previous extraction wrote. Classes of dropped AARs
    // disappear, while other files in the same folder stay.
    if (Files.exists(log)) for (String f : Files.readAllLines(log)) Files.deleteIfExists(classes.resolve(f));
    List<String> written = new ArrayList<>();
    for (Path d : aarDirs) {
      List<Path> jars = new ArrayList<>();
      // Jars are taken AAR by AAR in list order: classes.jar first, then the libs jars in name
      // order. A later entry with the same name overwrites an earlier one.
      if (Files.exists(d.resolve("classes.jar"))) jars.add(d.resolve("classes.jar"));
      if (Files.isDirectory(d.resolve("libs"))) try (Stream<Path> s = Files.list(d.resolve("libs"))) {
        s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
      }
      for (Path j : jars) unzip(j, classes, written);
    }
    Files.createDirectories(log.getParent());
    // The log and the stamp are written only after every jar is extracted, so an interrupted
    // extraction has no matching stamp and runs again.
    Files.write(log, written);
    Files.createDirectories(stamp.getParent());
    Files.writeString(stamp, key);
    System.out.println("[android-build] " + name + ": " + written.size() + " class-path files from " + aarDirs.size() + " AARs -> " + base.relativize(classes));
  }

  static void unzip(Path zip, Path dest, List<String> written) throws IOException {
    try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        String n = e.getName();
        // Directory entries are skipped because parent folders are created for each file anyway.
        // Entries whose name contains .. are not extracted.
        if (e.isDirectory() || n.contains("..")) continue;
        // When extracting classes (written is not null), the manifest, signature files,
        // multi-release versions trees and module-info.class are left out, since each describes
        // its own jar rather than the merged folder.
        if (written != null && (n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA)")
            || n.startsWith("META-INF/versions/") || n.equals("module-info.class"))) continue;
        Path p = dest.resolve(n);
        Files.createDirectories(p.getParent());
        // REPLACE_EXISTING lets a later jar overwrite an entry with the same name. The stream is
        // positioned at this entry's data, so the copy reads only this entry.
        Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
        if (written != null) written.add(n);
      }
    }
  }

  // ---------------------------------------------------------------- 3. aapt
  static final Pattern PKG = Pattern.compile("<manifest[^>]*?\\spackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL);

  static void aapt(List<Path> aarDirs) throws Exception {
    String aapt = a.getOrDefault("aapt", "aapt");
    Path manifest = base.resolve("src/main/AndroidManifest.xml");
    // Built or reused before anything else, because its path and time stamp go into the
    // fingerprint and it is passed as a second -I.
    Path extrasApk = androidExtras();
    Path rDir = target.resolve("generated-sources/r"), apk = Paths.get(a.get("resApk"));

    List<String> res = new ArrayList<>(), assets = new ArrayList<>();
    // Keeps insertion order. Several AARs may declare the same package, and they then share one
    // generated R class.
    LinkedHashMap<String, List<Path>> pkgs = new LinkedHashMap<>(); // library package -> its AARs
    if (Files.isDirectory(base.resolve("src/main/res"))) {
      res.add(base.resolve("src/main/res").toString());
      Path appIds = target.resolve("generated-res/app-ids");
      // The app's own forward id references get the same treatment as the libraries. Its ids go
      // into a separate generated res folder, so src/main/res is never written, and that folder
      // becomes an extra -S only once the file exists.
      writeIds(base.resolve("src/main/res"), appIds.resolve("values/aapt1-ids.xml"));
      if (Files.exists(appIds.resolve("values/aapt1-ids.xml"))) res.add(appIds.toString());
    }
    if (Files.isDirectory(base.resolve("src/main/assets"))) assets.add(base.resolve("src/main/assets").toString());
    for (Path d : aarDirs) {
      if (Files.isDirectory(d.resolve("res"))) res.add(d.resolve("res").toString());
      if (Files.isDirectory(d.resolve("assets"))) assets.add(d.resolve("assets").toString());
      Path m = d.resolve("AndroidManifest.xml");
      if (Files.exists(m)) {
        Matcher mm = PKG.matcher(Files.readString(m));
        // An AAR whose manifest has no package attribute gets no entry here, and therefore no
        // library R class.
        if (mm.find()) pkgs.computeIfAbsent(mm.group(1), k -> new ArrayList<>()).add(d);
      }
    }
    String appPkg = a.get("package");
    // A library that declares the app's own package needs no separate class, because the app's
    // R.java already holds every symbol.
    pkgs.remove(appPkg);

    // fingerprint of every input: skip aapt when nothing changed
    StringBuilder fp = new StringBuilder(String.join("|", res) + "\n" + pkgs.keySet() + "\n");
    fp.append(extrasApk).append(' ').append(Files.getLastModifiedTime(extrasApk).toMillis()).append('\n');
    for (Path p : new Path[] {manifest, base.resolve("src/main/res"), base.resolve("src/main/assets")})
      if (Files.exists(p)) try (Stream<Path> s = Files.walk(p)) {
        s.filter(Files::isRegularFile).sorted().forEach(f -> { try {
          fp.append(f).append(' ').append(Files.size(f)).append(' ').append(Files.getLastModifiedTime(f).toMillis()).append('\n');
        } catch (IOException e) { throw new UncheckedIOException(e); } });
      }
    for (Path d : aarDirs) fp.append(d).append(' ').append(Files.getLastModifiedTime(d.resolve(".unpacked")).toMillis()).append('\n');
    Path stamp = target.resolve("aapt.stamp");
    // Skips only when the outputs still exist as well, so deleting the APK or the R source folder
    // forces a rerun.
    if (Files.exists(stamp) && Files.readString(stamp).equals(fp.toString()) && Files.exists(apk) && Files.isDirectory(rDir)) {
      System.out.println("[android-build] resources up to date");
      return;
    }

    // aapt writes into a fresh scratch folder. Results are copied into generated-sources/r
    // afterwards, so only the files that changed get new time stamps.
    Path tmp = target.resolve("r-tmp");
    deleteTree(tmp);
    Files.createDirectories(tmp);
    // -f overwrites outputs, and -m places R.java in package folders under -J.
    // --output-text-symbols writes R.txt into the same scratch folder, and --auto-add-overlay lets
    // resources found only in a later -S folder be added. minSdk defaults to 21.
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
        "--min-sdk-version", a.getOrDefault("minSdk", "21"),
        "-M", manifest.toString(), "-I", a.get("frameworkRes"), "-I", extrasApk.toString()));
    for (String r : res) { cmd.add("-S"); cmd.add(r); }
    for (String s : assets) { cmd.add("-A"); cmd.add(s); }
    cmd.addAll(List.of("-J", tmp.toString(), "--output-text-symbols", tmp.toString(), "-F", apk.toString()));
    // The full command line is saved so a failing run can be repeated by hand.
    Files.writeString(target.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
    run(cmd);
    // Has to run before checkRReferences, because it fills the generated map that the check reads.
    int libs = libraryRClasses(tmp, pkgs);
    checkRReferences(aarDirs);

    // copy R.java files that changed only, so unchanged R classes do not look modified to the compilers
    int changed = 0, total = 0;
    try (Stream<Path> s = Files.walk(tmp)) {
      for (Path f : s.filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList())) {
        Path to = rDir.resolve(tmp.relativize(f));
        total++;
        // Files.mismatch returns -1 for identical content, so only new or differing R.java files
        // are copied.
        if (!Files.exists(to) || Files.mismatch(f, to) != -1) {
          Files.createDirectories(to.getParent());
          Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING);
          changed++;
        }
      }
    }
    // drop R.java files of packages no longer present
    Set<Path> now;
    // Collected before the scratch folder is deleted; it lists the only files allowed to stay in
    // rDir.
    try (Stream<Path> s = Files.walk(tmp)) { now = s.filter(p -> p.toString().endsWith(".java")).map(tmp::relativize).collect(Collectors.toSet()); }
    // Keeps the app's R.txt, which holds the final value of every symbol, under target after the
    // scratch folder is deleted.
    Files.copy(tmp.resolve("R.txt"), target.resolve("R.txt"), StandardCopyOption.REPLACE_EXISTING);
    if (Files.isDirectory(rDir)) try (Stream<Path> s = Files.walk(rDir)) {
      for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList()))
        if (!now.contains(rDir.relativize(f))) Files.delete(f);
    }
    deleteTree(tmp);
    // The stamp is written only after every output is in place, so a failure anywhere above reruns
    // aapt the next time.
    Files.writeString(stamp, fp.toString());
    System.out.println("[android-build] aapt: " + res.size() + " res dirs, app R + " + libs + " library R classes ("
        + changed + "/" + total + " R.java changed), apk " + Files.size(apk) / 1024 + " KiB");
  }

  /**
   * Debian's aapt can only read Debian's framework-res.apk (API 29): aapt fails on library resources that
   * name newer framework resources (android:attr/lStar, @android:color/system_neutral1_1000 ...).
   * Make target/android-extras.apk, a package "android" (id 0x01, built with aapt -x) holding every public
   * resource of android.R in the android-all jar Robolectric runs that framework-res.apk lacks, with its
   * real id; it goes to aapt as a second -I. Attribute formats are unknown (so "any"), but for FORMATS.
   */
  static final Map<String, String> FORMATS = Map.of("lStar", "float");
  /**
   * Types read from android.R; resources of any other type are never added. The list is part of
   * the stamp key, so editing it rebuilds the APK.
   */
  static final String[] R_TYPES = {"attr", "bool", "color", "dimen", "id", "integer", "string", "style"};

  static Path androidExtras() throws Exception {
    Path dir = target.resolve("android-extras"), apk = target.resolve("android-extras.apk");
    Path jar = Paths.get(a.get("androidAll")), fw = Paths.get(a.get("frameworkRes"));
    // Any change to the jar path, the framework APK path, the type list or FORMATS rebuilds the
    // APK.
    String key = jar + "|" + fw + "|" + String.join(",", R_TYPES) + "|" + FORMATS;
    Path stamp = target.resolve("android-extras.stamp");
    if (Files.exists(apk) && Files.exists(stamp) && Files.readString(stamp).equals(key)) return apk;
    Process p = new ProcessBuilder(a.getOrDefault("aapt", "aapt"), "dump", "resources", fw.toString()).redirectErrorStream(true).start();
    String dump = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    p.waitFor();
    Set<String> have = new HashSet<>();
    Map<String, Integer> typeIds = new HashMap<>(); // attr -> 0x01 ...
    // Each spec line of the dump gives id, type and name. Dots in names become underscores to
    // match android.R field names, so style Theme.Material is recorded as style/Theme_Material.
    // The type id is the id's third byte, so 0x01010000 gives 0x01.
    Matcher m = Pattern.compile("spec resource 0x([0-9a-f]+) android:(\\w+)/(\\S+):").matcher(dump);
    while (m.find()) {
      have.add(m.group(2) + "/" + m.group(3).replace('.', '_'));
      typeIds.put(m.group(2), (Integer.parseUnsignedInt(m.group(1), 16) >> 16) & 0xff);
    }
    // A dump listing fewer than 1000 resources is treated as a failed read and stops the build,
    // showing the dump's first line.
    if (have.size() < 1000) throw new IllegalStateException("cannot read " + fw + ": " + dump.lines().findFirst().orElse(""));
    StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    int n = 0;
    // With a null parent, the loader sees only the android-all jar and not this program's class
    // path. Classes are loaded without running their initialisers.
    try (URLClassLoader cl = new URLClassLoader(new URL[] {jar.toUri().toURL()}, null)) {
      for (String t : R_TYPES) {
        for (Field f : Class.forName("android.R$" + t, false, cl).getFields()) {
          // Takes only static int fields missing from the framework APK; int[] styleable arrays
          // and other field types are skipped.
          if (f.getType() != int.class || !Modifier.isStatic(f.getModifiers()) || have.contains(t + "/" + f.getName())) continue;
          // skip ids of staged (flagged) APIs, which live in another type id (e.g. 0x01b7....)
          if (typeIds.containsKey(t) && ((f.getInt(null) >> 16) & 0xff) != typeIds.get(t)) continue;
          String name = t.equals("style") ? f.getName().replace('_', '.') : f.getName();
          // Each type gets a fixed value: a transparent color, 0dp, false, 0, or for a string its
          // own name. An attr gets a format only from FORMATS.
          switch (t) {
            case "attr": x.append("  <attr name=\"").append(name).append('"')
                .append(FORMATS.containsKey(name) ? " format=\"" + FORMATS.get(name) + "\"" : "").append("/>\n"); break;
            case "style": x.append("  <style name=\"").append(name).append("\"/>\n"); break;
            case "color": x.append("  <color name=\"").append(name).append("\">#00000000</color>\n"); break;
            case "dimen": x.append("  <dimen name=\"").append(name).append("\">0dp</dimen>\n"); break;
            case "string": x.append("  <string name=\"").append(name).append("\">").append(name).append("</string>\n"); break;
            case "bool": x.append("  <bool name=\"").append(name).append("\">false</bool>\n"); break;
            case "integer": x.append("  <integer name=\"").append(name).append("\">0</integer>\n"); break;
            default: x.append("  <item type=\"").append(t).append("\" name=\"").append(name).append("\"/>\n");
          }
          // The public entry pins each resource to the id android.R gives it, so library code
          // compiled against those ids and the extras APK agree; %08x always prints eight hex
          // digits.
          x.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", t, name, f.getInt(null)));
          n++;
        }
      }
    }
    deleteTree(dir);
    Files.createDirectories(dir.resolve("res/values"));
    Files.writeString(dir.resolve("res/values/public.xml"), x.append("</resources>\n").toString());
    Files.writeString(dir.resolve("AndroidManifest.xml"),
        "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
    run(List.of(a.getOrDefault("aapt", "aapt"), "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
        "-S", dir.resolve("res").toString(), "-F", apk.toString()));
    // Written only after aapt succeeds, so a failed build is retried on the next run.
    Files.writeString(stamp, key);
    System.out.println("[android-build] android-extras.apk: " + n + " framework resources newer than " + fw.getFileName());
    return apk;
  }

  /**
   * One R class per library package, as the Android Gradle plugin makes them: the names the AAR's R.txt
   * lists, with the app's final values (so library ids, styleable arrays and the APK agree).
   */
  static int libraryRClasses(Path dir, Map<String, List<Path>> pkgs) throws IOException {
    Map<String, String> fin = new HashMap<>(); // "type name" -> value text
    // Lines look like "int string title 0x7f120001" or "int[] styleable Foo { 0x1, 0x2 }".
    // Splitting with a limit of 4 keeps the whole array text in the last part, giving key "string
    // title" and value "int 0x7f120001".
    for (String l : Files.readAllLines(dir.resolve("R.txt"))) {
      String[] t = l.split(" ", 4);
      if (t.length == 4) fin.put(t[1] + " " + t[2], t[0] + " " + t[3]);
    }
    String appPkg = a.get("package");
    List<String> missingLog = new ArrayList<>();
    int n = 0;
    for (Map.Entry<String, List<Path>> e : pkgs.entrySet()) {
      if (e.getKey().equals(appPkg)) continue;
      TreeMap<String, TreeSet<String>> names = new TreeMap<>();
      boolean anyRes = false;
      for (Path d : e.getValue()) {
        Path rtxt = d.resolve("R.txt");
        if (Files.exists(rtxt)) {
          for (String l : Files.readAllLines(rtxt)) {
            String[] t = l.split(" ", 4);
            // Builds a map from type to sorted names across all AARs of the package. Only the
            // names from the library R.txt are used; its values are ignored.
            if (t.length == 4) names.computeIfAbsent(t[1], k -> new TreeSet<>()).add(t[2]);
          }
        } else if (Files.isDirectory(d.resolve("res"))) anyRes = true;
      }
      // One AAR with res but no R.txt overrides the rest: names gathered from the other AARs are
      // discarded and every app symbol is listed instead.
      if (anyRes) { // no R.txt: every symbol
        names.clear();
        for (String k : fin.keySet()) { String[] t = k.split(" "); names.computeIfAbsent(t[0], x -> new TreeSet<>()).add(t[1]); }
      }
      // A package with neither R.txt names nor res gets no R class.
      if (names.isEmpty()) continue;
      StringBuilder sb = new StringBuilder("/* generated by build/AndroidBuild.java from R.txt */\npackage ")
          .append(e.getKey()).append(";\n\npublic final class R {\n");
      int missing = 0;
      for (Map.Entry<String, TreeSet<String>> t : names.entrySet()) {
        sb.append("  public static final class ").append(t.getKey()).append(" {\n");
        for (String name : t.getValue()) {
          // Names the app build does not define are left out and counted, so the class still
          // compiles and the gap is logged in r-missing.txt.
          String v = fin.get(t.getKey() + " " + name);
          if (v == null) { missing++; continue; }
          String[] tv = v.split(" ", 2);
          // Emits, for example, "public static final int title = 0x7f120001;", or an int[] field
          // with the brace initializer taken from R.txt.
          sb.append("    public static final ").append(tv[0]).append(' ').append(name).append(" = ").append(tv[1].trim()).append(";\n");
        }
        sb.append("  }\n");
      }
      sb.append("}\n");
      if (missing > 0) missingLog.add(e.getKey() + ": " + missing + " R.txt symbols absent from the app's resources (removed in the versions resolved)");
      Path f = dir.resolve(e.getKey().replace('.', '/')).resolve("R.java");
      Files.createDirectories(f.getParent());
      Files.writeString(f, sb.toString());
      Set<String> have = new HashSet<>();
      // Records type/name for each field actually written, which is the set checkRReferences looks
      // names up in.
      names.forEach((t, ns) -> ns.forEach(nm -> { if (fin.containsKey(t + " " + nm)) have.add(t + "/" + nm); }));
      generated.put(e.getKey(), have);
      n++;
    }
    Set<String> appHave = new HashSet<>();
    fin.keySet().forEach(k -> appHave.add(k.replace(' ', '/')));
    // The app package is mapped to every symbol, because aapt wrote its R.java with all of them.
    generated.put(appPkg, appHave);
    // Written even when empty, so a stale list from an earlier run is replaced.
    Files.write(target.resolve("r-missing.txt"), missingLog);
    return n;
  }

  /**
   * Map from package to the type/name keys of the fields in each R class made here.
   * libraryRClasses fills it, and checkRReferences reads it.
   */
  static final Map<String, Set<String>> generated = new HashMap<>();

  /**
   * Every R field that library bytecode reads (getstatic pkg/R$type.name) must exist in the R classes made
   * here, else the library fails at run time (NoSuchFieldError / NoClassDefFoundError). Lists the misses.
   */
  static void checkRReferences(List<Path> aarDirs) throws IOException {
    // Matches internal class names such as com/example/lib/R$string, giving the package and a
    // lower-case type. Classes with other names are ignored.
    Pattern rClass = Pattern.compile("(.+)/R\\$([a-z]+)");
    TreeSet<String> bad = new TreeSet<>();
    int refs = 0;
    for (Path d : aarDirs) {
      List<Path> jars = new ArrayList<>();
      if (Files.exists(d.resolve("classes.jar"))) jars.add(d.resolve("classes.jar"));
      for (Path j : jars) try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(j)))) {
        for (ZipEntry ze; (ze = in.getNextEntry()) != null; ) {
          // Class files named R or R$type are not scanned; the Fieldrefs of every other class are.
          if (!ze.getName().endsWith(".class") || ze.getName().matches(".*/R(\\$[a-z]+)?\\.class")) continue;
          List<String> classRefs = new ArrayList<>();
          // readAllBytes reads only the current entry. A Fieldref to com/example/lib/R$string
          // named title is checked as key string/title in the set for com.example.lib.
          for (String[] fr : constantPool(in.readAllBytes(), classRefs)) {
            Matcher m = rClass.matcher(fr[0]);
            if (!m.matches()) continue;
            refs++;
            String pkg = m.group(1).replace('/', '.');
            Set<String> have = generated.get(pkg);
            // A package with no generated class at all counts every field it reads as a miss.
            if (have == null || !have.contains(m.group(2) + "/" + fr[1]))
              bad.add(pkg + ".R." + m.group(2) + "." + fr[1] + "  <- " + d.getFileName());
          }
          // pre-AndroidX libraries (android.support.*) need Jetifier, which Maven Central does not carry
          for (String c : classRefs)
            if (c.startsWith("android/support/") && !Files.exists(Paths.get(a.get("classes")).resolve(c + ".class")))
              support.add(d.getFileName() + " -> " + c.replace('/', '.'));
        }
      }
    }
    // Both files are rewritten on every check and are empty when nothing is found, so stale
    // entries vanish.
    Files.write(target.resolve("r-unresolved.txt"), bad);
    Files.write(target.resolve("support-refs.txt"), support);
    System.out.println("[android-build] library bytecode reads " + refs + " R fields; "
        + (bad.isEmpty() ? "all present" : bad.size() + " MISSING, see target/r-unresolved.txt"));
    if (!support.isEmpty())
      System.out.println("[android-build] WARNING: " + support.size() + " references to android.support classes that are absent"
          + " (library needs Jetifier: pick an AndroidX version), see target/support-refs.txt");
  }

  /**
   * Sorted "AAR folder -> class" lines without duplicates, filled by checkRReferences.
   */
  static final TreeSet<String> support = new TreeSet<>();

  /** [class, name] of every CONSTANT_Fieldref in a class file; the CONSTANT_Class names go to classRefs. */
  static List<String[]> constantPool(byte[] b, List<String> classRefs) throws IOException {
    // Skips the magic number and the minor and major versions. The count n is one more than the
    // number of entries, so entries use indexes 1 to n-1, as in the class file format.
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
    in.readInt(); in.readUnsignedShort(); in.readUnsignedShort();
    int n = in.readUnsignedShort();
    String[] utf = new String[n];
    int[] a1 = new int[n], a2 = new int[n], tag = new int[n];
    for (int i = 1; i < n; i++) {
      tag[i] = in.readUnsignedByte();
      switch (tag[i]) {
        // readUTF matches the class file's length-prefixed modified UTF-8 entries.
        case 1: utf[i] = in.readUTF(); break;
        case 3: case 4: in.readInt(); break;
        // Long and double entries take two slots, so the index skips one.
        case 5: case 6: in.readLong(); i++; break;
        // One-index kinds (Class, String, MethodType, Module, Package) keep their index in a1.
        // Two-index kinds keep both indexes in a1 and a2, and a MethodHandle is read and
        // discarded.
        case 7: case 8: case 16: case 19: case 20: a1[i] = in.readUnsignedShort(); break;
        case 9: case 10: case 11: case 12: case 17: case 18: a1[i] = in.readUnsignedShort(); a2[i] = in.readUnsignedShort(); break;
        case 15: in.readUnsignedByte(); in.readUnsignedShort(); break;
        default: throw new IOException("bad constant pool tag " + tag[i]);
      }
    }
    List<String[]> out = new ArrayList<>();
    for (int i = 1; i < n; i++) {
      // Resolves a Fieldref through its Class entry to the class name, and through its NameAndType
      // entry to the field name; both hops use a1.
      if (tag[i] == 9) out.add(new String[] {utf[a1[a1[i]]], utf[a1[a2[i]]]});
      if (tag[i] == 7) classRefs.add(utf[a1[i]]);
    }
    return out;
  }

  static void writeTestConfig() throws IOException {
    Path f = Paths.get(a.get("testClasses")).resolve("com/android/tools/test_config.properties");
    Files.createDirectories(f.getParent());
    String s = "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
        + "android_resource_apk=" + a.get("resApk") + "\n"
        + "android_custom_package=" + a.get("package") + "\n";
    // Rewritten only when the content changes, so the file's time stamp stays stable across
    // unchanged builds.
    if (!Files.exists(f) || !Files.readString(f).equals(s)) Files.writeString(f, s);
  }

  // ---------------------------------------------------------------- helpers
  static void run(List<String> cmd) throws Exception {
    // stderr is merged into stdout, so a single read drains both and the process cannot stall on a
    // full error pipe.
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = p.waitFor();
    // aapt warns about the extras package sharing id 0x01 with the framework: expected, not shown
    String shown = out.lines().filter(l -> !l.contains("ResTable_typeSpec entry count inconsistent")
        && !l.contains("is beyond type entryCount") && !l.contains("is larger than entry count")
        && !l.contains("Package not found for resource #0101")).collect(Collectors.joining("\n"));
    if (!shown.isBlank()) System.out.println(shown);
    // Any output containing ERROR or ": error:" fails the step, even when the exit code is 0. The
    // exception message shows at most the first eight command words.
    if (rc != 0 || out.contains("ERROR") || out.contains(": error:"))
      throw new IllegalStateException("failed (" + rc + "): " + String.join(" ", cmd.subList(0, Math.min(cmd.size(), 8))) + " ...");
  }

  static void deleteTree(Path d) throws IOException {
    if (!Files.exists(d)) return;
    try (Stream<Path> s = Files.walk(d)) {
      // Reverse path order puts children before their parents, so each directory is already empty
      // when it is deleted.
      for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
    }
  }
}
