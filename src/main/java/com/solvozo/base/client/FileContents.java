package com.solvozo.base.client;

import java.io.InputStream;

/**
 * A client file: its path, name, length and (where read) a stream of its contents.
 */
public class FileContents {

    private final String filePath;
    private final InputStream inputStream;
    private final long fileLength;
    private final String fileName;

    public FileContents(String filePath, InputStream inputStream, long fileLength, String fileName) {
        this.filePath = filePath;
        this.inputStream = inputStream;
        this.fileLength = fileLength;
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * @return the name shown to the user: the file name, or the path if the name is not known
     */
    public String getDisplayName() {
        return fileName != null ? fileName : filePath;
    }

    public long getFileLength() {
        return fileLength;
    }

    /**
     * @return the stream of the file's contents or <code>null</code> if the contents were not read
     */
    public InputStream getInputStream() {
        return inputStream;
    }
}
