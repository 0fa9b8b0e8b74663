package com.solvozo.base.client;

import com.solvozo.base.shared.FileChooserConfig;

import java.io.InputStream;

/**
 * Gives access to the files of the client.
 */
public interface IFileService {

    /**
     * @return the chosen files or <code>null</code> if the user chose none
     */
    FileContents[] chooseFiles(FileChooserConfig fileChooserConfig, UIComponent parent) throws ServiceException;

    FileContents openFile(String filePath) throws ServiceException;

    FileContents[] openFiles(FileChooserConfig fileChooserConfig, UIComponent parent) throws ServiceException;

    FileContents storeFile(String filePath, boolean confirmBeforeOverwrite, boolean allowChoosingNewFileInOverwritePrompt,
            FileChooserConfig fileChooserConfig, InputStream stream) throws ServiceException;

    FileContents storeFile(FileChooserConfig fileChooserConfig, UIComponent parent, boolean confirmBeforeOverwrite,
            boolean allowChoosingNewFileInOverwritePrompt, InputStream stream) throws ServiceException;
}
