/*
 * Zip helpers built on java.util.zip. Unpacking writes each entry into a folder only after
 * checking that the entry's canonical path stays inside that folder. Packing writes files or
 * folder trees through the shared open and add helpers, and copy moves the bytes in both
 * directions. The checks and the unpacking report failure as false, while packing and stream
 * writing throw IOException.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zip helpers: packs files and folders into zip archives, unpacks archives into folders and
 * copies streams to files.
 */
public class ZipExtractor {

    /** True when the file starts with a zip local header ("PK\3\4"). */
    public static boolean isZipFile(String path) {
        if (path == null) return false;
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(path)) {
            // An empty or shorter file makes read return fewer than 4 bytes or -1, and that counts
            // as not a zip.
            return in.read(head) == 4 && head[0] == 'P' && head[1] == 'K' && head[2] == 3 && head[3] == 4;
        } catch (IOException e) {
            return false;
        }
    }

    /** True when the file is a zip with at least one entry and every entry reads with a good checksum. */
    public static boolean isVerified(String path) {
        if (!isZipFile(path)) return false;
        byte[] buf = new byte[8192];
        int entries = 0;
        try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(path)))) {
            while (zin.getNextEntry() != null) {
                // Reading each entry to its end makes ZipInputStream check its CRC. A mismatch
                // throws ZipException, which is an IOException, so the method returns false.
                while (zin.read(buf) > 0) {
                }
                entries++;
            }
            // A file with a valid header but no entries does not count as verified.
            return entries > 0;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean unzip(String zipPath, String destDir) {
        // The file stream is closed here, while the stream form below leaves closing to its
        // caller.
        try (InputStream in = new FileInputStream(zipPath)) {
            return unzip(in, destDir);
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean extractZip(String zipPath, String destDir) {
        return unzip(zipPath, destDir);
    }

    public static boolean extract(InputStream in, String destDir) {
        return unzip(in, destDir);
    }

    /** Unpacks a zip stream into destDir; false on a bad archive or an entry leaving destDir. */
    public static boolean unzip(InputStream in, String destDir) {
        try {
            // The canonical form resolves ".." and symbolic links, so the check below compares
            // real locations.
            File root = new File(destDir).getCanonicalFile();
            ZipInputStream zin = new ZipInputStream(new BufferedInputStream(in));
            ZipEntry entry;
            boolean any = false;
            while ((entry = zin.getNextEntry()) != null) {
                File out = new File(root, entry.getName()).getCanonicalFile();
                // A separator is added to both sides so a sibling folder that shares the prefix is
                // refused. With root /data/x, an entry resolving to /data/xy/a gives
                // "/data/xy/a/", which does not start with "/data/x/". Entries written before this
                // or any later failure stay on disk.
                if (!(out.getPath() + File.separator).startsWith(root.getPath() + File.separator)) return false;
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    out.getParentFile().mkdirs();
                    try (OutputStream os = new FileOutputStream(out)) {
                        copy(zin, os);
                    }
                }
                any = true;
            }
            // An archive with no entries returns false.
            return any;
        } catch (IOException e) {
            return false;
        }
    }

    /** Copies the stream into the file at filePath, creating its folder. */
    public static void extractStream(InputStream in, String filePath) throws IOException {
        File out = new File(filePath);
        // A bare file name has no parent, so no folder is created, and an existing file is
        // overwritten.
        if (out.getParentFile() != null) out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            copy(in, os);
        }
    }

    public static void writeStream(InputStream in, String dir, String name) throws IOException {
        extractStream(in, new File(dir, name).getPath());
    }

    public static void writeToFile(InputStream in, String dir, String name) throws IOException {
        extractStream(in, new File(dir, name).getPath());
    }

    /** Packs the files of the list, each by its bare name, into zipFile. */
    public static void zip(List<String> files, File zipFile, String comment, int level) throws IOException {
        try (ZipOutputStream zout = open(zipFile, comment, level)) {
            for (String path : files) {
                // Files with the same name from different folders give duplicate entry names,
                // which ZipOutputStream rejects with ZipException.
                add(zout, new File(path), new File(path).getName());
            }
        }
    }

    /** Packs a file, or a folder's contents with paths relative to the folder, into zipFile. */
    public static void compress(File src, File zipFile, String comment, int level) throws IOException {
        try (ZipOutputStream zout = open(zipFile, comment, level)) {
            // The folder itself gets no entry. For a source /a that holds b/c.txt, the entries are
            // "b/" and "b/c.txt".
            if (src.isDirectory()) {
                File[] children = src.listFiles();
                if (children != null) {
                    for (File child : children) add(zout, child, child.getName());
                }
            } else {
                add(zout, src, src.getName());
            }
        }
    }

    /** Deletes everything inside dir, keeping dir itself. */
    public static void clearDirectory(File dir) {
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            // The contents are deleted first because File.delete fails on a folder that is not
            // empty.
            if (child.isDirectory()) clearDirectory(child);
            child.delete();
        }
    }

    private static ZipOutputStream open(File zipFile, String comment, int level) throws IOException {
        if (zipFile.getParentFile() != null) zipFile.getParentFile().mkdirs();
        ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(zipFile));
        // setLevel accepts -1 to 9 and throws IllegalArgumentException for any other value.
        zout.setLevel(level);
        if (comment != null) zout.setComment(comment);
        return zout;
    }

    private static void add(ZipOutputStream zout, File file, String name) throws IOException {
        if (file.isDirectory()) {
            // Folder entries end in "/", which is how ZipEntry.isDirectory recognises them when
            // unpacking.
            zout.putNextEntry(new ZipEntry(name + "/"));
            zout.closeEntry();
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) add(zout, child, name + "/" + child.getName());
            }
            return;
        }
        zout.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            copy(in, zout);
        }
        zout.closeEntry();
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
    }
}
