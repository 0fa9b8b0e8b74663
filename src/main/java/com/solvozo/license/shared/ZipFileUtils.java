/*
 * Reads, adds, replaces and removes entries in zip archives on disk. An existing archive is never
 * edited in place: replaceEntry and removeEntry copy the entries to keep into a temporary file in
 * the same directory, and replaceFile then deletes the original and renames the temporary file
 * onto its name. putEntry chooses between writing a fresh archive and that rewrite. An IOException
 * is rethrown wrapped in CheckedExceptionTunnel, and the temporary file is deleted first. Messages
 * and name markers come from static arrays built when the class loads.
 */
package com.solvozo.license.shared;

import com.valnevo.common.CheckedExceptionTunnel;
import com.valnevo.common.FileUtilities;
import com.valnevo.common.IOUtilities;
import com.valnevo.common.StringUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipFileUtils {

    /**
     * Used by isArchiveName: the whole array is matched against the name's last four characters,
     * and elements 1 and 2 are also searched for anywhere in the name.
     */
    private static final String[] markers;
    /**
     * Indices are fixed by their callers: 0 to 2 are replaceEntry's assertion messages, 3 and 4
     * are replaceFile's one-argument format patterns, 5 is the temp-file prefix, and 6 and 7 are
     * the readEntry and removeEntry assertion messages. Reordering breaks those callers.
     */
    private static final String[] decodedStrings = { xorToString(xorChars("")),
            xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")),
            xorToString(xorChars("")), xorToString(xorChars("")),
            xorToString(xorChars("")), xorToString(xorChars("")) };

    static {
        markers = new String[] { xorToString(xorChars("")), xorToString(xorChars("")),
                xorToString(xorChars("")) };
    }

    /**
     * Only static helpers, so no instances.
     */
    private ZipFileUtils() {
    }

    public static boolean isArchiveName(String fileName) {
        // Needs a name of at least four characters, or substring throws
        // StringIndexOutOfBoundsException.
        return Arrays.asList(markers).contains(fileName.substring(fileName.length() - 4).toLowerCase())
                || fileName.indexOf(markers[1] + "") != -1 || fileName.indexOf(markers[2] + "") != -1;
    }

    public static void putEntry(String zipFile, String name, byte[] bytes) {
        String filename = zipFile;
        String nestedPath = null;
        // The argument may carry a path inside the archive after the separator
        int index = zipFile.indexOf("");
        // Only the first separator splits the argument. index + 1 drops the separator, and the
        // remainder becomes the folder prefix that joinPath puts before the entry name.
        if (index != -1) {
            filename = zipFile.substring(0, index);
            nestedPath = zipFile.substring(index + 1);
        }
        // A missing archive is created holding just this entry. An existing one is rewritten with
        // this entry added or swapped.
        if (!new File(filename).exists()) {
            writeZip(filename, nestedPath, name, bytes);
        } else {
            replaceEntry(filename, nestedPath, name, bytes);
        }
    }

    /**
     * Truncates any file already at zipFile, so the result holds this one entry only.
     */
    public static void writeZip(String zipFile, String path, String name, byte[] bytes) {
        File file = new File(zipFile);
        File parentFile = file.getParentFile();
        if (parentFile != null) {
            // The result of mkdirs is ignored. If the directory cannot be made, the
            // FileOutputStream below throws instead.
            file.getParentFile().mkdirs();
        }
        ZipOutputStream zipOutputStream = null;
        try {
            zipOutputStream = new ZipOutputStream(new FileOutputStream(file));
            writeEntry(zipOutputStream, path, name, bytes);
        } catch (IOException e) {
            throw new CheckedExceptionTunnel(e);
        } finally {
            // Closing the stream writes the zip central directory. closeQuietly discards errors
            // from the close itself.
            IOUtilities.closeQuietly(zipOutputStream);
        }
    }

    public static void replaceEntry(String zipFile, String path, String name, byte[] bytes) {
        assert !StringUtilities.isBlank(zipFile) : decodedStrings[1];
        assert !StringUtilities.isBlank(name) : decodedStrings[2];
        assert bytes != null : decodedStrings[0];

        // An empty array returns here and leaves the archive untouched.
        if (bytes.length == 0) {
            return;
        }
        boolean entryWritten = false;
        File zipFileObj = new File(zipFile);
        File newFile = null;
        ZipFile zipFileObjReader = null;
        ZipOutputStream zipFileObjWriter = null;
        try {
            // Making the temporary file beside the archive keeps the rename in replaceFile within
            // one directory.
            newFile = createTempFileIn(zipFileObj.getParentFile());
            zipFileObjReader = new ZipFile(zipFileObj);
            zipFileObjWriter = new ZipOutputStream(new FileOutputStream(newFile));
            Enumeration entries = zipFileObjReader.entries();
            // Copy every entry except the one being replaced
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                // Matches the full joined name exactly. For example, path "conf" and name "a.txt"
                // skip only "conf/a.txt", so the old copy is dropped and the new bytes are
                // appended last.
                if (!entry.getName().equals(joinPath(path, name)))
                    copyEntry(zipFileObjWriter, entry, zipFileObjReader);
            }
            writeEntry(zipFileObjWriter, path, name, bytes);
            // Set only after every copy and the new entry succeed. replaceFile runs after finally
            // has closed both streams, so the temporary file is complete and the original is no
            // longer held open.
            entryWritten = true;
        } catch (IOException e) {
            // Removes the partial temporary file so a failed rewrite leaves the original archive
            // as it was.
            FileUtilities.deleteFile(newFile);
            throw new CheckedExceptionTunnel(e);
        } finally {
            IOUtilities.closeQuietly(zipFileObjWriter);
            IOUtilities.closeQuietly(zipFileObjReader);
        }
        if (entryWritten) {
            replaceFile(zipFileObj, newFile);
        }
    }

    public static byte[] readEntry(String zipFile, String key) {
        assert !StringUtilities.isBlank(zipFile) : decodedStrings[7];
        assert !StringUtilities.isBlank(key) : decodedStrings[6];

        File zipFileObj = new File(zipFile);
        FileUtilities.assertFullyAccessible(zipFileObj);
        ZipFile zipFileObjReader = null;
        InputStream inputFileStream = null;
        try {
            zipFileObjReader = new ZipFile(zipFileObj);
            // Try the key with both kinds of path separators
            ZipEntry entry = zipFileObjReader.getEntry(key.replace('\\', '/'));
            if (entry == null) {
                entry = zipFileObjReader.getEntry(key.replace('/', '\\'));
                if (entry == null) {
                    return null;
                }
            }
            // The buffer is sized from the uncompressed size recorded in the entry.
            int size = (int) entry.getSize();
            byte[] bytes = new byte[size];
            inputFileStream = zipFileObjReader.getInputStream(entry);
            inputFileStream.read(bytes, 0, size);
            return bytes;
        } catch (IOException e) {
            throw new CheckedExceptionTunnel(e);
        } finally {
            IOUtilities.closeQuietly(inputFileStream);
            IOUtilities.closeQuietly(zipFileObjReader);
        }
    }

    public static void removeEntry(String zipFile, String key) {
        boolean copied = false;

        assert !StringUtilities.isBlank(zipFile) : decodedStrings[7];
        assert !StringUtilities.isBlank(key) : decodedStrings[6];

        File zipFileObj = new File(zipFile);
        FileUtilities.assertFullyAccessible(zipFileObj);
        File newFile = null;
        ZipFile zipFileObjReader = null;
        ZipOutputStream zipFileObjWriter = null;
        try {
            newFile = createTempFileIn(zipFileObj.getParentFile());
            zipFileObjReader = new ZipFile(zipFile);
            zipFileObjWriter = new ZipOutputStream(new FileOutputStream(newFile));
            Enumeration entries = zipFileObjReader.entries();
            // Copy every entry except the one being removed
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                // Unlike readEntry, the key is compared exactly, with no separator conversion. If
                // nothing matches, the archive is still rewritten with all its entries.
                if (!entry.getName().equals(key))
                    copyEntry(zipFileObjWriter, entry, zipFileObjReader);
            }
            copied = true;
        } catch (IOException e) {
            FileUtilities.deleteFile(newFile);
            throw new CheckedExceptionTunnel(e);
        } finally {
            IOUtilities.closeQuietly(zipFileObjWriter);
            IOUtilities.closeQuietly(zipFileObjReader);
        }
        if (copied) {
            replaceFile(zipFileObj, newFile);
        }
    }

    private static void replaceFile(File from, File to) {
        // Between the delete and the rename no file exists at the original path. Either failure
        // throws IllegalStateException with the path concerned.
        boolean delete = FileUtilities.deleteFile(from);
        if (!delete) {
            throw new IllegalStateException(String.format((String) decodedStrings[3], new Object[] { from.getAbsolutePath() }));
        }
        boolean rename = to.renameTo(from);
        if (!rename) {
            throw new IllegalStateException(String.format((String) decodedStrings[4], new Object[] { to.getAbsolutePath() }));
        }
    }

    private static File createTempFileIn(File directoryInWhichToCreate) throws IOException {
        // A null suffix makes File.createTempFile use ".tmp".
        return File.createTempFile(decodedStrings[5], null, directoryInWhichToCreate);
    }

    private static void copyEntry(ZipOutputStream zipOutputFileWriter, ZipEntry entry, ZipFile jarFileReader) throws IOException {
        // Reusing the source ZipEntry carries its name, time and other header fields into the new
        // archive. The entry's content is read fully into memory before it is written.
        zipOutputFileWriter.putNextEntry(entry);
        InputStream inputStream = null;
        try {
            inputStream = jarFileReader.getInputStream(entry);
            zipOutputFileWriter.write(IOUtilities.toByteArray(inputStream));
        } finally {
            IOUtilities.closeQuietly(inputStream);
        }
    }

    private static void writeEntry(ZipOutputStream zipOutputFileWriter, String path, String name, byte[] bytes) throws IOException {
        // The entry stays open until the next putNextEntry or until the stream closes.
        zipOutputFileWriter.putNextEntry(new ZipEntry(joinPath(path, name)));
        zipOutputFileWriter.write(bytes);
    }

    private static String joinPath(String path, String name) {
        // A null path gives the bare name, and "conf" with "a.txt" gives "conf/a.txt". Zip entry
        // names use '/' here whatever the platform.
        return path != null ? path + '/' + name : name;
    }

    private static char[] xorChars(String plain) {
        // Only a one-character input is changed. Inputs of any other length come back as their
        // plain character arrays.
        char[] chars = plain.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 98;
        return chars;
    }

    private static String xorToString(char[] chars) {
        // Changes the array in place, XOR-ing each character with a key picked by its index modulo
        // 5. The interned String is built from the changed characters.
        for (int i = 0, l = chars.length; i < l; i++) {
            chars[i] = (char) (chars[i] ^ ((i % 5 == 0) ? 98 : ((i % 5 == 1) ? 89 : ((i % 5 == 2) ? 125
                    : ((i % 5 == 3) ? 80 : 98)))));
        }
        return (new String(chars)).intern();
    }
}
