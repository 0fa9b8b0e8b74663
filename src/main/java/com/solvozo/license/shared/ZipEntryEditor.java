/*
 * Reads, adds, replaces and removes single entries in zip archives on disk, and tests file names
 * against a three-entry table filled at class load. Replacing or removing an entry rewrites the
 * archive: entries are streamed from a ZipFile into a temporary ZipOutputStream in the same
 * directory, the target entry is skipped or appended, and replaceFile then deletes the original
 * and renames the copy into its place. writeToArchive chooses createArchive for a missing archive
 * and replaceEntry for an existing one. The static tables strings and paths and the assertionsOff
 * flag are shared by all methods, and argument checks run only when assertions are enabled for
 * this class.
 */
package com.solvozo.license.shared;

import com.valnevo.common.CheckedExceptionTunnel;
import com.valnevo.common.FileUtilities;
import com.valnevo.common.IOUtilities;
import com.valnevo.common.StringUtilities;
import com.solvozo.license.base.runtimecheck.RuntimeCheck2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Static-only helper; the private constructor blocks instances.
 */
public class ZipEntryEditor {
    /**
     * Three entries; isLicenseFile compares each with the lowercased last four characters of a
     * name and searches for entries 1 and 2 inside it.
     */
    private static String[] paths;
    /**
     * True when assertions are disabled for this class; replaceEntry, readEntry and removeEntry
     * then skip their blank and null argument checks.
     */
    private static boolean assertionsOff;
    /**
     * Slots 0 to 4 are AssertionError messages, slot 5 is the temp-file prefix, and slots 6 and 7
     * are String.format patterns that take a file path.
     */
    private static String[] strings;

    // Decodes the obfuscated string tables.
    static {
        // A small state machine: n2 picks the case for the next pass and n is the slot that
        // receives the decoded text. The first pass has n2 = -1, which matches no case, so the
        // code after the switch fills slot 0 of strings. Cases 0 to 5 fill slots 1 to 6, and case
        // 6 fills slot 7, publishes strings, sets assertionsOff and starts the three-slot paths
        // array. Cases 7 to 9 then fill paths slots 0 to 2 and leave the loop.
        String[] arrstring = new String[8];
        String[] arrstring2 = arrstring;
        int n = 0;
        String string = "";
        int n2 = -1;
        loop:
        do {
            String string2;
            string2 = string;
            // Each value passes through xorChars and then xorDecode, so a one-character source is
            // XORed twice at index 0.
            string2 = ZipEntryEditor.xorDecode(xorChars(string2));
            switch (n2) {
                case 0: {
                    arrstring2[n] = string2;
                    arrstring2 = arrstring;
                    n = 2;
                    string = "";
                    n2 = 1;
                    continue;
                }
                case 1: {
                    arrstring2[n] = string2;
                    arrstring2 = arrstring;
                    n = 3;
                    string = "";
                    n2 = 2;
                    continue;
                }
                case 2: {
                    arrstring2[n] = string2;
                    arrstring2 = arrstring;
                    n = 4;
                    string = "";
                    n2 = 3;
                    continue;
                }
                case 3: {
                    arrstring2[n] = string2;
                    arrstring2 = arrstring;
                    n = 5;
                    string = "";
                    n2 = 4;
                    continue;
                }
                case 4: {
                    arrstring2[n] = string2;
                    arrstring2 = arrstring;
                    n = 6;
                    string = "";
                    n2 = 5;
                    continue;
                }
                case 5: {
                    arrstring2[n] = string2;
                    arrstring2 = arrstring;
                    n = 7;
                    string = "";
                    n2 = 6;
                    continue;
                }
                case 6: {
                    arrstring2[n] = string2;
                    strings = arrstring;
                    assertionsOff = !ZipEntryEditor.class.desiredAssertionStatus();
                    arrstring = new String[3];
                    arrstring2 = arrstring;
                    n = 0;
                    string = "";
                    n2 = 7;
                    continue;
                }
                case 7: {
                    arrstring2[n] = string2;
                    arrstring2 = arrstring;
                    n = 1;
                    string = "";
                    n2 = 8;
                    continue;
                }
                case 8: {
                    arrstring2[n] = string2;
                    arrstring2 = arrstring;
                    n = 2;
                    string = "";
                    n2 = 9;
                    continue;
                }
                case 9: {
                    arrstring2[n] = string2;
                    paths = arrstring;
                    break loop;
                }
            }
            // Reached only on the first pass, while n2 is still -1.
            arrstring2[n] = string2;
            arrstring2 = arrstring;
            n = 1;
            string = "";
            n2 = 0;
        } while (true);
    }

    private ZipEntryEditor() {
    }

    /**
     * Returns true when the lowercased last four characters equal an entry of paths. With
     * LicenseData.state at zero, it also returns true when paths[1] or paths[2] occurs anywhere in
     * the name. A name shorter than four characters makes substring throw
     * StringIndexOutOfBoundsException.
     */
    public static boolean isLicenseFile(String fileName) {
        int n = LicenseData.state;
        boolean bl = Arrays.asList(paths).contains(fileName.substring(fileName.length() - 4).toLowerCase());
        if (n == 0) {
            // The assignments inside the condition short-circuit, so the search for paths[2] runs
            // only when both earlier tests fail.
            if (bl || (bl = fileName.indexOf(new StringBuilder(String.valueOf(paths[1])).append("").toString()) != -1) || (bl = fileName.indexOf(new StringBuilder(String.valueOf(paths[2])).append("").toString()) != -1)) {
                bl = true;
            }
        }
        return bl;
    }

    /**
     * Splits licenseFile at the index that indexOf returns. With LicenseData.state at zero and a
     * match, the text before it names the archive and the text after it is passed on as dir. A
     * missing archive is created holding just this entry; an existing one goes through
     * replaceEntry.
     */
    public static void writeToArchive(String licenseFile, String entryName, byte[] data) {
        int n = LicenseData.state;
        String filename = licenseFile;
        String entry = null;
        int index = licenseFile.indexOf("");
        if (n == 0) {
            if (index != -1) {
                filename = licenseFile.substring(0, index);
                entry = licenseFile.substring(index + 1);
            }
        } else {
            // With a non-zero state, filename stays the whole input while entry still takes the
            // text after index.
            entry = licenseFile.substring(index + 1);
        }
        if (!new File(filename).exists()) {
            ZipEntryEditor.createArchive(filename, entry, entryName, data);
            // With a non-zero state, the newly created archive is also passed through
            // replaceEntry.
            if (n == 0) return;
        }
        ZipEntryEditor.replaceEntry(filename, entry, entryName, data);
    }

    /**
     * Creates any missing parent directories, then writes a fresh archive holding only the entry
     * at entryPath(dir, entryName). FileOutputStream truncates any existing file at that path.
     */
    public static void createArchive(String archive, String dir, String entryName, byte[] bytes) {
        File archiveFile = new File(archive);
        File parentFile = archiveFile.getParentFile();
        int n = LicenseData.state;
        if (n == 0) {
            // getParentFile returns null for a bare file name, so mkdirs is skipped in that case.
            if (parentFile != null) {
                parentFile = archiveFile.getParentFile();
                parentFile.mkdirs();
            }
        } else {
            parentFile.mkdirs();
        }
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(archiveFile));
            ZipEntryEditor.writeEntry(out, dir, entryName, bytes);
            return;
        }
        catch (IOException error) {
            throw new CheckedExceptionTunnel(error);
        }
        finally {
            // Closing the ZipOutputStream writes the central directory, so the archive is complete
            // only after this close.
            IOUtilities.closeQuietly(out);
        }
    }

    /**
     * Copies every entry except the one at entryPath(dir, entryName), appends bytes under that
     * path as the last entry, and swaps the copy in for the original. With assertions enabled, a
     * blank archive or entryName, or null bytes, throws AssertionError before any file is touched.
     */
    public static void replaceEntry(String archive, String dir, String entryName, byte[] bytes) {
        int n = LicenseData.state;
        int check = assertionsOff ? 1 : 0;
        if (n == 0) {
            if (check == 0) {
                check = StringUtilities.isBlank(archive) ? 1 : 0;
                if (n == 0) {
                    if (check != 0) throw new AssertionError(strings[4]);
                    check = assertionsOff ? 1 : 0;
                }
            } else {
                check = assertionsOff ? 1 : 0;
            }
        }
        if (n == 0) {
            if (check == 0) {
                check = StringUtilities.isBlank(entryName) ? 1 : 0;
                if (n == 0) {
                    if (check != 0) throw new AssertionError(strings[3]);
                    check = assertionsOff ? 1 : 0;
                }
            } else {
                check = assertionsOff ? 1 : 0;
            }
        }
        if (n == 0) {
            byte[] data;
            if (check == 0) {
                data = bytes;
                if (n == 0) {
                    if (data == null) throw new AssertionError(strings[2]);
                    data = bytes;
                }
            } else {
                data = bytes;
            }
            // On the zero-state path, check ends as bytes.length whatever the assertion setting.
            // An empty array therefore returns early and leaves the archive untouched, while a
            // null array with assertions disabled throws NullPointerException here.
            check = data.length;
        }
        // nothing to write
        if (check == 0) return;
        File archiveFile = new File(archive);
        File archiveTempFile = null;
        ZipFile zip = null;
        ZipOutputStream out = null;
        boolean entryFound = false;
        try {
            // The temp file sits in the archive's own directory, so the finished copy can be
            // renamed over the original.
            archiveTempFile = ZipEntryEditor.createTempArchive(archiveFile.getParentFile());
            zip = new ZipFile(archiveFile);
            out = new ZipOutputStream(new FileOutputStream(archiveTempFile));
            Enumeration en = zip.entries();
            // dumpZip switches between two states: true tests for another source entry, and false
            // takes the next one and copies or skips it. Because it starts true, an empty archive
            // goes straight to writing the new entry.
            boolean dumpZip;
            if (n != 0) {
                dumpZip = false;
            } else {
                dumpZip = true;
            }
            entries:
            while (true) {
                if (!dumpZip) {
                    Object element = en.nextElement();
                    while (true) {
                        ZipEntry entry = (ZipEntry)element;
                        // the old version of the entry is skipped
                        if (entry.getName().equals(ZipEntryEditor.entryPath(dir, entryName))) break;
                        element = out;
                        if (n == 0) {
                            ZipEntryEditor.copyEntry((ZipOutputStream)element, entry, zip);
                            dumpZip = true;
                            continue entries;
                        }
                    }
                    dumpZip = true;
                    continue;
                }
                if (!en.hasMoreElements()) {
                    // The new data is written only after all old entries are copied, so a replaced
                    // entry moves to the end of the archive.
                    ZipEntryEditor.writeEntry(out, dir, entryName, bytes);
                    // Set once the copy is complete, whether or not an old entry matched; the swap
                    // below depends on it.
                    entryFound = true;
                    break;
                }
                dumpZip = false;
            }
        }
        catch (IOException error) {
            // A failed rewrite deletes the temp file and leaves the original archive as it was.
            FileUtilities.deleteFile(archiveTempFile);
            throw new CheckedExceptionTunnel(error);
        }
        finally {
            // Both files are closed before the swap below, so neither is held open when the
            // original is deleted and the copy renamed.
            IOUtilities.closeQuietly(out);
            IOUtilities.closeQuietly(zip);
        }
        if (entryFound) {
            ZipEntryEditor.replaceFile(archiveFile, archiveTempFile);
        }
    }

    /**
     * Returns the uncompressed bytes of one entry, or null when the archive has no entry at
     * relativePath under either separator style. With assertions enabled, a blank archive or
     * relativePath throws AssertionError. assertFullyAccessible runs on the archive before it is
     * opened.
     */
    public static byte[] readEntry(String archive, String relativePath) {
        int n = LicenseData.state;
        boolean invalid = assertionsOff;
        if (n == 0) {
            if (!invalid) {
                invalid = StringUtilities.isBlank(archive);
                if (n == 0) {
                    if (invalid) throw new AssertionError(strings[0]);
                    invalid = assertionsOff;
                }
            } else {
                invalid = assertionsOff;
            }
        }
        block3 : {
            if (n == 0) {
                // With assertions disabled, invalid is already true here, so the break also skips
                // the relativePath check.
                if (invalid) break block3;
                invalid = StringUtilities.isBlank(relativePath);
            }
            if (invalid) throw new AssertionError(strings[1]);
        }
        File archiveFile = new File(archive);
        FileUtilities.assertFullyAccessible(archiveFile);
        ZipFile zip = null;
        InputStream in = null;
        byte[] result;
        try {
            ZipEntry entry;
            zip = new ZipFile(archiveFile);
            // try both path separators
            ZipEntry entry2 = entry = zip.getEntry(relativePath.replace('\\', '/'));
            if (n == 0) {
                if (entry2 == null) {
                    // Example: a request for conf/a.lic first looks up conf/a.lic and then
                    // conf\a.lic.
                    entry2 = entry = zip.getEntry(relativePath.replace('/', '\\'));
                    if (n == 0) {
                        if (entry2 == null) {
                            return null;
                        }
                        entry2 = entry;
                    }
                } else {
                    entry2 = entry;
                }
            }
            // The buffer is sized from the entry's recorded uncompressed size and filled by a
            // single read call.
            byte[] arrby = new byte[(int)entry2.getSize()];
            in = zip.getInputStream(entry);
            in.read(arrby, 0, arrby.length);
            result = arrby;
        }
        catch (IOException error) {
            throw new CheckedExceptionTunnel(error);
        }
        finally {
            IOUtilities.closeQuietly(in);
            IOUtilities.closeQuietly(zip);
        }
        // When RuntimeCheck2.checked is set, a completed read also advances LicenseData.state by
        // one.
        if (RuntimeCheck2.checked) {
            LicenseData.state = ++n;
        }
        return result;
    }

    /**
     * Rewrites archive without the entry whose name equals relativePath exactly, then swaps the
     * copy in for the original. Unlike readEntry, no separator conversion is applied. When no
     * entry matches, the archive is still rewritten with the same entries.
     */
    public static void removeEntry(String archive, String relativePath) {
        int n = LicenseData.state;
        boolean invalid = assertionsOff;
        if (n == 0) {
            if (!invalid) {
                invalid = StringUtilities.isBlank(archive);
                if (n == 0) {
                    if (invalid) throw new AssertionError(strings[0]);
                    invalid = assertionsOff;
                }
            } else {
                invalid = assertionsOff;
            }
        }
        block3 : {
            if (n == 0) {
                if (invalid) break block3;
                invalid = StringUtilities.isBlank(relativePath);
            }
            if (invalid) throw new AssertionError(strings[1]);
        }
        File archiveFile = new File(archive);
        FileUtilities.assertFullyAccessible(archiveFile);
        File archiveTempFile = null;
        ZipFile zip = null;
        ZipOutputStream out = null;
        boolean entryFound = false;
        try {
            archiveTempFile = ZipEntryEditor.createTempArchive(archiveFile.getParentFile());
            zip = new ZipFile(archive);
            out = new ZipOutputStream(new FileOutputStream(archiveTempFile));
            Enumeration en = zip.entries();
            boolean dumpZip;
            if (n != 0) {
                // On a non-zero state, RuntimeCheck2.checked is flipped and the loop begins by
                // taking an element without testing hasMoreElements.
                RuntimeCheck2.checked = !RuntimeCheck2.checked;
                dumpZip = false;
            } else {
                dumpZip = true;
            }
            entries:
            while (true) {
                if (!dumpZip) {
                    Object element = en.nextElement();
                    while (true) {
                        ZipEntry entry = (ZipEntry)element;
                        // the removed entry is not copied
                        if (entry.getName().equals(relativePath)) break;
                        element = out;
                        if (n == 0) {
                            ZipEntryEditor.copyEntry((ZipOutputStream)element, entry, zip);
                            dumpZip = true;
                            continue entries;
                        }
                    }
                    dumpZip = true;
                    continue;
                }
                if (!en.hasMoreElements()) {
                    // Nothing is appended here; reaching the end of the source entries is what
                    // allows the swap.
                    entryFound = true;
                    break;
                }
                dumpZip = false;
            }
        }
        catch (IOException error) {
            FileUtilities.deleteFile(archiveTempFile);
            throw new CheckedExceptionTunnel(error);
        }
        finally {
            IOUtilities.closeQuietly(out);
            IOUtilities.closeQuietly(zip);
        }
        if (entryFound) {
            ZipEntryEditor.replaceFile(archiveFile, archiveTempFile);
        }
    }

    /**
     * Deletes oldFile, then renames newFile to its name. A failure throws IllegalStateException,
     * formatted with strings[6] or strings[7] and the failing file's absolute path. Because the
     * delete comes first, a failed rename leaves the content only in newFile, whose path the
     * message carries.
     */
    private static void replaceFile(File oldFile, File newFile) {
        boolean renamed;
        int n = LicenseData.state;
        boolean bl = renamed = FileUtilities.deleteFile(oldFile);
        if (n == 0) {
            if (!renamed) throw new IllegalStateException(String.format(strings[6], oldFile.getAbsolutePath()));
            bl = newFile.renameTo(oldFile);
        }
        if (bl) return;
        throw new IllegalStateException(String.format(strings[7], newFile.getAbsolutePath()));
    }

    /**
     * With a null suffix, File.createTempFile uses ".tmp", and a null directory falls back to the
     * system temporary directory.
     */
    private static File createTempArchive(File directory) throws IOException {
        return File.createTempFile(strings[5], null, directory);
    }

    /**
     * Reuses the source ZipEntry, so its name and metadata carry over, and copies its full
     * decompressed content into the entry opened on out. The caller's stream stays open for the
     * next entry.
     */
    private static void copyEntry(ZipOutputStream out, ZipEntry entry, ZipFile file) throws IOException {
        InputStream in = null;
        out.putNextEntry(entry);
        try {
            in = file.getInputStream(entry);
            out.write(IOUtilities.toByteArray(in));
            return;
        }
        finally {
            IOUtilities.closeQuietly(in);
        }
    }

    /**
     * The entry is finished by the next putNextEntry call or by closing out, not here.
     */
    private static void writeEntry(ZipOutputStream out, String dir, String entryName, byte[] bytes) throws IOException {
        out.putNextEntry(new ZipEntry(ZipEntryEditor.entryPath(dir, entryName)));
        out.write(bytes);
    }

    // Prefixes the entry name with the directory, if there is one.
    private static String entryPath(String dir, String entryName) {
        // With dir "conf" and entryName "a.lic" the result is "conf/a.lic"; with a null dir it is
        // just "a.lic". When LicenseData.state is non-zero, dir is returned unchanged.
        String string = dir;
        int n = LicenseData.state;
        if (n == 0) {
            string = string != null ? new StringBuilder(String.valueOf(dir)).append('/').append(entryName).toString() : entryName;
        }
        return string;
    }

    /**
     * Applies an extra XOR with 12 only to a source of exactly one character; longer or empty
     * sources pass through untouched.
     */
    private static char[] xorChars(String source) {
        char[] chars = source.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char)(chars[0] ^ 12);
        }
        return chars;
    }

    /**
     * XORs each character in place with a key chosen by its index modulo 5 (50, 91, 122, 95, 12),
     * so index 7 uses 122. The result is interned, and applying the same keys again restores the
     * input.
     */
    private static String xorDecode(char[] chars) {
        int n = chars.length;
        char[] arrc = chars;
        int n2 = 0;
        while ((n = n) > n2) {
            char[] arrc2 = arrc;
            int n3 = n2;
            char c = arrc2[n3];
            int n4 = n2 % 5;
            int n5 = 0;
            switch (n4) {
                case 0: {
                    n5 = 50;
                    break;
                }
                case 1: {
                    n5 = 91;
                    break;
                }
                case 2: {
                    n5 = 122;
                    break;
                }
                case 3: {
                    n5 = 95;
                    break;
                }
                default: {
                    n5 = 12;
                }
            }
            arrc2[n3] = (char)(c ^ n5);
            ++n2;
        }
        String result = new String(arrc);
        return result.intern();
    }
}
