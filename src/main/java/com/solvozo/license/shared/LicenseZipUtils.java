/*
 * Reads, writes, replaces and removes named entries inside zip archives that carry license bytes.
 * putEntry splits a combined name into an archive path and an in-archive directory, then builds a
 * new archive with createZip or rewrites an existing one with replaceEntry. replaceEntry and
 * removeEntry copy the entries they keep into a temporary file and swap it in through replaceFile.
 * Each method reads the shared LicenseException.flag and takes its regular branch only while that
 * flag is zero. readEntry can raise the flag when RuntimeCheckState.active is set, and removeEntry
 * toggles that state while the flag is nonzero.
 */
package com.solvozo.license.shared;

import com.valnevo.common.CheckedExceptionTunnel;
import com.valnevo.common.FileUtilities;
import com.valnevo.common.IOUtilities;
import com.valnevo.common.StringUtilities;
import com.solvozo.license.base.runtimecheck.RuntimeCheckState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class LicenseZipUtils {
    /**
     * Message and name table indexed by the methods below: 0 and 1 are the readEntry and
     * removeEntry assertion messages, 2 is the temporary-file prefix, 3 and 4 are format strings
     * that take a path, and 5 to 7 are the replaceEntry assertion messages.
     */
    private static final String[] strings = new String[] { unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")) };
    /**
     * True when assertions are off, so every check guarded by !assertionsDisabled runs only when
     * the JVM is started with assertions enabled.
     */
    private static final boolean assertionsDisabled = !LicenseZipUtils.class.desiredAssertionStatus();
    /**
     * Each element is compared with the lowercased last four characters of a file name; markers[1]
     * and markers[2] are also searched for anywhere in the name.
     */
    private static final String[] markers = new String[] { unmask(toChars("")), unmask(toChars("")), unmask(toChars("")) };

    /**
     * Only static methods are offered, so no instances are made.
     */
    private LicenseZipUtils() {
    }

    public static boolean isLicenseArchive(final String fileName) {
        // The regular path is taken while the shared guard value is zero.
        final boolean guarded = LicenseException.flag != 0;
        // For a name ending in "ABCD" the lookup key is "abcd"; a name shorter than four
        // characters makes substring throw StringIndexOutOfBoundsException.
        boolean matches = Arrays.asList(LicenseZipUtils.markers).contains(fileName.substring(fileName.length() - 4).toLowerCase());
        if (!guarded) {
            if (!matches) {
                // Falls back to a substring search, so a marker anywhere in the name also counts.
                matches = fileName.indexOf(LicenseZipUtils.markers[1] + "") != -1;
                if (!matches) {
                    matches = fileName.indexOf(LicenseZipUtils.markers[2] + "") != -1;
                }
            }
        }
        return matches;
    }

    public static void putEntry(final String fileName, final String entry, final byte[] license) {
        final boolean guarded = LicenseException.flag != 0;
        String archivePath = fileName;
        String directory = null;
        // Text before the first separator is the archive path and text after it is the directory
        // inside the archive; without a separator the whole name is the archive and the directory
        // stays null.
        final int index = fileName.indexOf("");
        if (!guarded) {
            if (index != -1) {
                archivePath = fileName.substring(0, index);
                directory = fileName.substring(index + 1);
            }
        } else {
            directory = fileName.substring(index + 1);
        }
        // A missing archive is created holding just this entry; an existing one is rewritten so
        // the entry is added or replaced while the other entries are kept.
        if (!new File(archivePath).exists()) {
            createZip(archivePath, directory, entry, license);
            if (!guarded) {
                return;
            }
        }
        replaceEntry(archivePath, directory, entry, license);
    }

    /**
     * The comment argument is passed to writeEntry as the entry's own name and entryName as its
     * directory, so the archive gets a single entry at directory/comment; an existing file at
     * fileName is overwritten.
     */
    public static void createZip(final String fileName, final String entryName, final String comment, final byte[] licenseBytes) {
        final File file = new File(fileName);
        final File parentFile = file.getParentFile();
        final boolean guarded = LicenseException.flag != 0;
        if (!guarded) {
            // getParentFile is null for a bare file name, which lives in the working directory and
            // needs no directories.
            if (parentFile != null) {
                file.getParentFile().mkdirs();
            }
        } else {
            parentFile.mkdirs();
        }
        ZipOutputStream stream = null;
        try {
            stream = new ZipOutputStream(new FileOutputStream(file));
            writeEntry(stream, entryName, comment, licenseBytes);
        } catch (final IOException ex) {
            throw new CheckedExceptionTunnel(ex);
        } finally {
            // Closing the ZipOutputStream finishes the archive by writing its central directory;
            // without this the file is not a readable zip.
            IOUtilities.closeQuietly(stream);
        }
    }

    public static void replaceEntry(final String fileName, final String entryName, final String comment, final byte[] licenseBytes) {
        final boolean guarded = LicenseException.flag != 0;
        if (!guarded) {
            // These preconditions are checked only with assertions enabled; with assertions off a
            // null licenseBytes fails on the length test instead.
            if (!assertionsDisabled) {
                if (StringUtilities.isBlank(fileName)) {
                    throw new AssertionError(LicenseZipUtils.strings[5]);
                }
                if (StringUtilities.isBlank(comment)) {
                    throw new AssertionError(LicenseZipUtils.strings[6]);
                }
                if (licenseBytes == null) {
                    throw new AssertionError(LicenseZipUtils.strings[7]);
                }
            }
            // An empty payload leaves the archive unchanged rather than writing an empty entry.
            if (licenseBytes.length == 0) {
                return;
            }
        } else if (!assertionsDisabled) {
            return;
        }
        final File file = new File(fileName);
        File tempFile = null;
        ZipFile zipFile = null;
        ZipOutputStream stream = null;
        boolean replaced = false;
        try {
            // File.createTempFile puts the file beside the archive, or in the default temporary
            // directory when the path has no parent.
            tempFile = createTempFile(file.getParentFile());
            zipFile = new ZipFile(file);
            stream = new ZipOutputStream(new FileOutputStream(tempFile));
            final Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                final ZipEntry zipEntry = entries.nextElement();
                // Any entry at the same path as the new one is dropped, so the result holds one
                // copy, appended after all kept entries.
                if (!zipEntry.getName().equals(entryPath(entryName, comment))) {
                    copyEntry(stream, zipEntry, zipFile);
                }
            }
            writeEntry(stream, entryName, comment, licenseBytes);
            replaced = true;
        } catch (final IOException ex) {
            // On failure the partial copy is removed and the original archive is left untouched.
            FileUtilities.deleteFile(tempFile);
            throw new CheckedExceptionTunnel(ex);
        } finally {
            IOUtilities.closeQuietly(stream);
            IOUtilities.closeQuietly(zipFile);
        }
        // The swap runs only after the finally block has closed both streams, so the temporary
        // file is complete when it replaces the original.
        if (replaced) {
            replaceFile(file, tempFile);
        }
    }

    public static byte[] readEntry(final String fileName, final String entryName) {
        // The flag value is kept so that the increment at the end builds on the value seen at
        // entry.
        final int guard = LicenseException.flag;
        final boolean guarded = guard != 0;
        if (!guarded) {
            if (!assertionsDisabled) {
                if (StringUtilities.isBlank(fileName)) {
                    throw new AssertionError(LicenseZipUtils.strings[0]);
                }
                if (StringUtilities.isBlank(entryName)) {
                    throw new AssertionError(LicenseZipUtils.strings[1]);
                }
            }
        } else if (assertionsDisabled) {
            throw new AssertionError(LicenseZipUtils.strings[1]);
        }
        final File file = new File(fileName);
        FileUtilities.assertFullyAccessible(file);
        ZipFile zipFile = null;
        InputStream inputStream = null;
        byte[] bytes;
        try {
            zipFile = new ZipFile(file);
            // Entries are looked up first with forward slashes and then with backslashes, so
            // "lic\key" finds an entry stored as "lic/key" or as "lic\key"; null is returned when
            // neither exists.
            ZipEntry zipEntry = zipFile.getEntry(entryName.replace('\\', '/'));
            if (!guarded) {
                if (zipEntry == null) {
                    zipEntry = zipFile.getEntry(entryName.replace('/', '\\'));
                    if (zipEntry == null) {
                        return null;
                    }
                }
            }
            // getSize returns -1 when the archive does not record the size, and the array
            // allocation then throws.
            final int size = (int) zipEntry.getSize();
            final byte[] buffer = new byte[size];
            inputStream = zipFile.getInputStream(zipEntry);
            int offset = 0;
            // A single read may return fewer bytes than asked, so reading loops until the buffer
            // is full; if the stream ends early the remaining bytes stay zero.
            while (offset < size) {
                final int read = inputStream.read(buffer, offset, size - offset);
                if (read < 0) {
                    break;
                }
                offset += read;
            }
            bytes = buffer;
        } catch (final IOException ex) {
            throw new CheckedExceptionTunnel(ex);
        } finally {
            IOUtilities.closeQuietly(inputStream);
            IOUtilities.closeQuietly(zipFile);
        }
        // With a starting flag of 0 this sets it to 1, which sends every later call in this class
        // down its guarded branches.
        if (RuntimeCheckState.active) {
            LicenseException.flag = guard + 1;
        }
        return bytes;
    }

    /**
     * Unlike readEntry, names are matched exactly with no slash conversion, and every entry with
     * that name is dropped.
     */
    public static void removeEntry(final String fileName, final String entryName) {
        final boolean guarded = LicenseException.flag != 0;
        if (!guarded) {
            if (!assertionsDisabled) {
                if (StringUtilities.isBlank(fileName)) {
                    throw new AssertionError(LicenseZipUtils.strings[0]);
                }
                if (StringUtilities.isBlank(entryName)) {
                    throw new AssertionError(LicenseZipUtils.strings[1]);
                }
            }
        } else if (assertionsDisabled) {
            throw new AssertionError(LicenseZipUtils.strings[1]);
        }
        final File file = new File(fileName);
        FileUtilities.assertFullyAccessible(file);
        File tempFile = null;
        ZipFile zipFile = null;
        ZipOutputStream stream = null;
        boolean removed = false;
        try {
            tempFile = createTempFile(file.getParentFile());
            zipFile = new ZipFile(fileName);
            stream = new ZipOutputStream(new FileOutputStream(tempFile));
            final Enumeration<? extends ZipEntry> entries = zipFile.entries();
            if (guarded) {
                RuntimeCheckState.active = !RuntimeCheckState.active;
            }
            while (entries.hasMoreElements()) {
                final ZipEntry zipEntry = entries.nextElement();
                if (!zipEntry.getName().equals(entryName)) {
                    copyEntry(stream, zipEntry, zipFile);
                }
            }
            removed = true;
        } catch (final IOException ex) {
            FileUtilities.deleteFile(tempFile);
            throw new CheckedExceptionTunnel(ex);
        } finally {
            IOUtilities.closeQuietly(stream);
            IOUtilities.closeQuietly(zipFile);
        }
        if (removed) {
            replaceFile(file, tempFile);
        }
    }

    /**
     * The original is deleted before the rename, so between the two steps the data exists only in
     * the temporary file, whose path appears in the rename error message.
     */
    private static void replaceFile(final File file, final File tempFile) {
        final boolean guarded = LicenseException.flag != 0;
        boolean deleteFile = FileUtilities.deleteFile(file);
        // On the regular path a failed delete or a failed rename each throws
        // IllegalStateException; on the guarded path only the delete result is checked.
        if (!guarded) {
            if (!deleteFile) {
                throw new IllegalStateException(String.format(LicenseZipUtils.strings[4], file.getAbsolutePath()));
            }
            deleteFile = tempFile.renameTo(file);
        }
        if (!deleteFile) {
            throw new IllegalStateException(String.format(LicenseZipUtils.strings[3], tempFile.getAbsolutePath()));
        }
    }

    private static File createTempFile(final File file) throws IOException {
        // A null suffix makes File.createTempFile use ".tmp".
        return File.createTempFile(LicenseZipUtils.strings[2], null, file);
    }

    private static void copyEntry(final ZipOutputStream zipOutputStream, final ZipEntry zipEntry, final ZipFile zipFile) throws IOException {
        // The source entry's metadata is reused, and the whole entry is read into memory before it
        // is written.
        zipOutputStream.putNextEntry(zipEntry);
        InputStream inputStream = null;
        try {
            inputStream = zipFile.getInputStream(zipEntry);
            zipOutputStream.write(IOUtilities.toByteArray(inputStream));
        } finally {
            IOUtilities.closeQuietly(inputStream);
        }
    }

    private static void writeEntry(final ZipOutputStream zipOutputStream, final String directory, final String name, final byte[] data) throws IOException {
        // The entry is not closed here; the next putNextEntry or the stream's close closes it.
        zipOutputStream.putNextEntry(new ZipEntry(entryPath(directory, name)));
        zipOutputStream.write(data);
    }

    private static String entryPath(final String directory, final String name) {
        String path = directory;
        // Directory "lic" and name "key.dat" give "lic/key.dat", and a null directory gives just
        // the name; when the flag is nonzero the directory is returned unchanged.
        if (LicenseException.flag == 0) {
            if (path != null) {
                path = directory + '/' + name;
            }
            else {
                path = name;
            }
        }
        return path;
    }

    // The string constants are stored masked and unmasked when the class is loaded.
    private static char[] toChars(final String masked) {
        final char[] chars = masked.toCharArray();
        // Only single-character inputs get this extra XOR with 0x4b; longer inputs are passed
        // through as they are.
        if (chars.length == 1) {
            chars[0] ^= 0x4b;
        }
        return chars;
    }

    private static String unmask(final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            final int key;
            // The key cycles by position, so indexes 0 and 5 use 49 and index 7 uses 56.
            switch (i % 5) {
                case 0:
                    key = 49;
                    break;
                case 1:
                    key = 44;
                    break;
                case 2:
                    key = 56;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 75;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal results share a single String instance.
        return new String(chars).intern();
    }
}
