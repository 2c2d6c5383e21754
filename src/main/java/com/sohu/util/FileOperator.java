/*
 * File and directory helpers that report failure as false or null instead of throwing. Copying and
 * unpacking both pass the source stream to one private writer. The writer fills a name.tmp file
 * beside the target and then renames it into place, so the target name is only replaced after the
 * copy is fully written. Deletion recurses: deleting a directory first empties it through
 * clearFolder, which deletes each entry in turn, and all the delete and clear aliases end in that
 * pair. Text is read and written as UTF-8, and each opened stream is closed quietly in a finally
 * block.
 */
package com.sohu.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

/** File and directory helpers: copy, rename, delete, clear, read and write text. */
public class FileOperator {

    /** Renames a file or directory. */
    public static boolean renameFile(String from, String to) {
        // Null paths give false rather than reaching the File constructor.
        if (from == null || to == null) {
            return false;
        }
        File src = new File(from);
        // A missing source gives false before any rename is tried; otherwise renameTo's own result
        // is returned.
        return src.exists() && src.renameTo(new File(to));
    }

    /**
     * Creates the directory with its parents. noMedia adds a ".nomedia" file so galleries skip its
     * images; clear empties it first when it exists.
     */
    public static boolean createDirectory(String path, boolean noMedia, boolean clear) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        // Clearing only happens to an existing directory and keeps the directory itself.
        if (clear && dir.isDirectory()) {
            clearFolder(dir, null);
        }
        // An existing directory counts as success, because mkdirs alone returns false when the
        // directory is already there.
        boolean ok = dir.isDirectory() || dir.mkdirs();
        if (ok && noMedia) {
            try {
                // createNewFile returns false when the marker already exists, and that result is
                // ignored, so repeated calls leave one marker.
                new File(dir, ".nomedia").createNewFile();
            } catch (IOException e) {
                // Only a hint for the media scanner.
            }
        }
        return ok;
    }

    public static boolean makeDirectory(String path, boolean noMedia, boolean clear) {
        return createDirectory(path, noMedia, clear);
    }

    /** Copies the file into dir under name, creating dir when missing. */
    public static boolean copyFile(String src, String dir, String name) {
        // The source must be an existing regular file, so a directory or a missing path fails
        // before dir is created.
        if (src == null || dir == null || name == null || !new File(src).isFile()) {
            return false;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(src);
            // write creates dir when needed, and any IOException while reading or writing turns
            // into false.
            return write(in, dir, name);
        } catch (IOException e) {
            return false;
        } finally {
            StreamUtil.closeStream(in);
        }
    }

    /** Copies the file to the target path. */
    public static boolean copyFile(String src, String target) {
        if (target == null) {
            return false;
        }
        File t = new File(target);
        // A bare name such as "a.txt" has no parent and is copied into "."; "/x/y/a.txt" splits
        // into dir "/x/y" and name "a.txt".
        return copyFile(src, t.getParent() == null ? "." : t.getParent(), t.getName());
    }

    /** Like {@link #copyFile}, but a gzip source is stored unpacked. */
    public static boolean unpack(String src, String dir, String name) {
        if (src == null || !new File(src).isFile()) {
            return false;
        }
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(src));
            // mark(2) lets the two peeked bytes be pushed back by reset, so a plain file is still
            // copied from its first byte.
            in.mark(2);
            // Both gzip header bytes must match; && skips the second read when the first byte
            // differs, and reset restores the position either way.
            boolean gzip = in.read() == 0x1f && in.read() == 0x8b;
            in.reset();
            if (gzip) {
                in = new GZIPInputStream(in);
            }
            // The finally block closes the outermost stream, and closing a GZIPInputStream also
            // closes the buffered and file streams it wraps.
            return write(in, dir, name);
        } catch (IOException e) {
            return false;
        } finally {
            StreamUtil.closeStream(in);
        }
    }

    /**
     * Streams in into dir/name through name + ".tmp", creating dir with its parents when it is
     * missing; the result is whether the final rename succeeded.
     */
    private static boolean write(InputStream in, String dir, String name) throws IOException {
        File d = new File(dir);
        if (!d.isDirectory() && !d.mkdirs()) {
            return false;
        }
        File tmp = new File(d, name + ".tmp");
        OutputStream out = new FileOutputStream(tmp);
        try {
            byte[] buf = new byte[8192];
            // read returns -1 at the end of the stream, and a zero count also ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } finally {
            // The output is closed before the rename, so the file is no longer held open when it
            // is moved.
            StreamUtil.closeStream(out);
        }
        File target = new File(d, name);
        // The old target is removed first because renameTo may fail while the destination exists;
        // the result is ignored since the target may not exist.
        target.delete();
        return tmp.renameTo(target);
    }

    public static boolean deleteFile(String path) {
        // A null path gives false without building a File.
        return path != null && deleteFile(new File(path));
    }

    /** Deletes a file, or a directory with everything in it. */
    public static boolean deleteFile(File file) {
        // A missing file gives false, so a second delete of the same path reports false.
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            // File.delete only removes an empty directory, so its contents go first; nested
            // directories recurse through clearFolder and deleteFile.
            clearFolder(file, null);
        }
        return file.delete();
    }

    public static boolean deleteDirectory(String path) {
        return deleteFile(path);
    }

    public static boolean deleteDirectory(File dir) {
        return deleteFile(dir);
    }

    public static boolean deleteFolder(File dir) {
        return deleteFile(dir);
    }

    /** Deletes what the filter accepts (everything when it is null) inside dir; dir stays. */
    public static boolean clearFolder(File dir, FileFilter filter) {
        if (dir == null || !dir.isDirectory()) {
            return false;
        }
        // A null filter lists every entry, and listFiles returns null on an I/O error, which
        // counts as success with nothing deleted.
        File[] files = dir.listFiles(filter);
        boolean ok = true;
        if (files != null) {
            for (File f : files) {
                // &= keeps going after a failure so that every entry is tried, and the result is
                // false if any one of them failed.
                ok &= deleteFile(f);
            }
        }
        return ok;
    }

    public static boolean deleteFiles(File dir, FileFilter filter) {
        return clearFolder(dir, filter);
    }

    public static boolean clearDirectory(File dir, FileFilter filter) {
        return clearFolder(dir, filter);
    }

    /** Empties the directory; deleteSelf removes it too, filesOnly keeps its subdirectories. */
    public static boolean clearDirectory(String path, boolean deleteSelf, final boolean filesOnly) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        // With filesOnly, only regular files directly inside dir are deleted, and subdirectories
        // stay with their contents.
        boolean ok = clearFolder(dir, filesOnly ? new FileFilter() {
            public boolean accept(File f) {
                return f.isFile();
            }
        } : null);
        // With deleteSelf the result is only dir.delete(), which fails while anything, such as
        // kept subdirectories, is still inside.
        return deleteSelf ? dir.delete() : ok;
    }

    /** The file's text in UTF-8, or null when it cannot be read. */
    public static String readFileToString(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // All bytes are decoded at once, so a multi-byte UTF-8 character split across two
            // reads still decodes correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            StreamUtil.closeStream(in);
        }
    }

    public static String readFile(File file) {
        return readFileToString(file);
    }

    public static String readFileAsString(File file) {
        return readFileToString(file);
    }

    public static String readFileContent(File file) {
        return readFileToString(file);
    }

    public static String readText(File file) {
        return readFileToString(file);
    }

    /** Writes the text in UTF-8, replacing the file and creating its directory. */
    public static boolean writeStringToFile(String text, String path) {
        if (text == null || path == null) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        // A failed mkdirs is not checked here; it shows up when FileOutputStream fails and false
        // is returned.
        if (dir != null && !dir.isDirectory()) {
            dir.mkdirs();
        }
        OutputStream out = null;
        try {
            // FileOutputStream truncates an existing file, so the text replaces the old content
            // instead of being appended.
            out = new FileOutputStream(file);
            out.write(text.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            StreamUtil.closeStream(out);
        }
    }
}
