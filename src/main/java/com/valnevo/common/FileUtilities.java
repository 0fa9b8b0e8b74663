package com.valnevo.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Convenience methods for files and directories.
 */
public final class FileUtilities {

    private static final long ONE_KB = 1024;
    private static final long ONE_MB = ONE_KB * ONE_KB;
    private static final long ONE_GB = ONE_KB * ONE_MB;

    private FileUtilities() {
    }

    /**
     * @throws IllegalArgumentException if the file does not exist or cannot be read and written
     */
    public static void assertFullyAccessible(File file) {
        AssertUtilities.assertNotNull(file, "file");
        if (!file.exists()) {
            throw new IllegalArgumentException(String.format("File '%s' does not exist.", file.getAbsolutePath()));
        }
        if (!file.canRead() || !file.canWrite()) {
            throw new IllegalArgumentException(String.format("File '%s' cannot be read and written.", file.getAbsolutePath()));
        }
    }

    /**
     * @return why the directory cannot be read, or <code>null</code> if it can
     */
    public static String checkDirectoryReadAccessible(File directory) {
        AssertUtilities.assertNotNull(directory, "directory");
        if (!directory.exists()) {
            return String.format("Directory '%s' does not exist.", directory.getAbsolutePath());
        }
        if (!directory.isDirectory()) {
            return String.format("'%s' is not a directory.", directory.getAbsolutePath());
        }
        if (!directory.canRead()) {
            return String.format("Directory '%s' cannot be read.", directory.getAbsolutePath());
        }
        return null;
    }

    /**
     * @return why the directory cannot be read and written, or <code>null</code> if it can
     */
    public static String checkDirectoryFullyAccessible(File directory) {
        final String readProblem = checkDirectoryReadAccessible(directory);
        if (readProblem != null) {
            return readProblem;
        }
        if (!directory.canWrite()) {
            return String.format("Directory '%s' cannot be written.", directory.getAbsolutePath());
        }
        return null;
    }

    /**
     * Copies the content of <code>source</code> to <code>destination</code>, replacing what it held.
     */
    public static void copyFile(File source, File destination) throws IOException {
        AssertUtilities.assertNotNull(source, "source");
        AssertUtilities.assertNotNull(destination, "destination");
        if (source.getCanonicalFile().equals(destination.getCanonicalFile())) {
            throw new IOException(String.format("Source '%s' and destination are the same file.", source));
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(destination);
            final byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.close();
            out = null;
        } finally {
            IOUtilities.closeQuietly(in);
            IOUtilities.closeQuietly(out);
        }
        if (source.length() != destination.length()) {
            throw new IOException(String.format("Copying '%s' to '%s' was incomplete.", source, destination));
        }
        destination.setLastModified(source.lastModified());
    }

    /**
     * Deletes the file, or the directory with all it holds.
     *
     * @return <code>true</code> if it is gone
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            final File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * @return <code>true</code> if <code>file</code> was modified later than <code>reference</code>
     */
    public static boolean isFileNewer(File file, File reference) {
        AssertUtilities.assertNotNull(file, "file");
        AssertUtilities.assertNotNull(reference, "reference");
        if (!file.exists()) {
            return false;
        }
        return file.lastModified() > reference.lastModified();
    }

    /**
     * @return the size in whole units, e.g. "3 MB"
     */
    public static String byteCountToDisplaySize(long size) {
        if (size / ONE_GB > 0) {
            return size / ONE_GB + " GB";
        }
        if (size / ONE_MB > 0) {
            return size / ONE_MB + " MB";
        }
        if (size / ONE_KB > 0) {
            return size / ONE_KB + " KB";
        }
        return size + " bytes";
    }
}
