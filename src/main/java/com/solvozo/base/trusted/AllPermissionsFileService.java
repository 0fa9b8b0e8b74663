package com.solvozo.base.trusted;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.IOUtilities;
import com.valnevo.common.StringUtilities;
import com.solvozo.base.client.FileContents;
import com.solvozo.base.client.IFileService;
import com.solvozo.base.client.ServiceException;
import com.solvozo.base.client.UIComponent;
import com.solvozo.base.shared.FileChooserConfig;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.AccessController;
import java.security.PrivilegedExceptionAction;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * This file service implementation performs its file operations in privileged blocks. Use with caution.
 */
public class AllPermissionsFileService implements IFileService {
    private static final String[] STRINGS;

    // decodes the message strings
    static {
        String[] encoded = { "", "", "", "", "", "", "" };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 35;
                        break;
                    case 1:
                        mask = 76;
                        break;
                    case 2:
                        mask = 3;
                        break;
                    case 3:
                        mask = 92;
                        break;
                    default:
                        mask = 30;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            STRINGS[index] = new String(chars).intern();
        }
    }

    protected JFileChooser createFileChooser(final FileChooserConfig config) {
        final JFileChooser fileChooser = new JFileChooser();
        if (config.getSelectedFile() != null) {
            fileChooser.setSelectedFile(new File(config.getSelectedFile()));
        }
        if (config.getCurrentDirectory() != null) {
            fileChooser.setCurrentDirectory(new File(config.getCurrentDirectory()));
        }
        if (config.getDialogTitle() != null) {
            fileChooser.setDialogTitle(config.getDialogTitle());
        }
        if (config.getApproveButtonToolTipText() != null) {
            fileChooser.setApproveButtonToolTipText(config.getApproveButtonToolTipText());
        }
        if (config.getApproveButtonMnemonic() != '\u0000') {
            fileChooser.setApproveButtonMnemonic(config.getApproveButtonMnemonic());
        }
        fileChooser.setFileHidingEnabled(config.isFileHidingEnabled());
        fileChooser.setFileSelectionMode(config.getFileSelectionMode());
        fileChooser.setDialogType(config.getDialogType());
        fileChooser.setAcceptAllFileFilterUsed(config.isAcceptAllFileFilterUsed());
        fileChooser.setMultiSelectionEnabled(config.isMultiSelectionEnabled());
        fileChooser.setControlButtonsAreShown(config.getControlButtonsAreShown());
        for (int i = 0; i < config.getFileFilterConfigs().length; i++) {
            FileChooserConfig.FileFilterConfig fileFilterConfig = config.getFileFilterConfigs()[i];
            fileChooser.addChoosableFileFilter(createFileFilter(fileFilterConfig.getAllowedExtensions(),
                    fileFilterConfig.getDescription()));
        }
        return fileChooser;
    }

    protected FileFilter createFileFilter(final String[] allowedExtension, final String description) {
        return new ExtensionFileFilter(allowedExtension, description);
    }

    /** {@inheritDoc} */
    @Override
    public FileContents[] chooseFiles(final FileChooserConfig fileChooserConfig, final UIComponent parent)
            throws ServiceException {
        AssertUtilities.assertNotNull(fileChooserConfig, STRINGS[4]);

        try {
            return AccessController.doPrivileged(new PrivilegedExceptionAction<FileContents[]>() {
                @Override
                public FileContents[] run() throws Exception {
                    final JFileChooser fileChooser = createFileChooser(fileChooserConfig);
                    final Component basicParent = parent == null ? null : parent.getBasicComponent();
                    final int userResponse = fileChooser.showDialog(basicParent, fileChooserConfig.getApproveButtonText());
                    File[] files = null;
                    switch (userResponse) {
                        case JFileChooser.APPROVE_OPTION:
                            if (fileChooser.isMultiSelectionEnabled()) {
                                files = fileChooser.getSelectedFiles();
                            } else {
                                File file = fileChooser.getSelectedFile();
                                files = file == null ? null : new File[] { file };
                            }
                            break;
                        default:
                            // ignore other responses
                    }

                    if (files == null) {
                        return null;
                    }
                    FileContents[] fileContents = new FileContents[files.length];
                    for (int i = 0; i < fileContents.length; i++) {
                        fileContents[i] = getFileContent(files[i].getAbsolutePath());
                    }
                    return fileContents;
                }
            });
        } catch (Exception e) {
            throw new ServiceException(STRINGS[3], e);
        }
    }

    /** {@inheritDoc} */
    @Override
    public FileContents openFile(final String filePath) throws ServiceException {
        AssertUtilities.assertNotNull(filePath, STRINGS[0]);
        try {
            return AccessController.doPrivileged(new PrivilegedExceptionAction<FileContents>() {
                @Override
                public FileContents run() throws Exception {
                    return getFileContent(filePath);
                }
            });
        } catch (Exception e) {
            throw new ServiceException(String.format(STRINGS[6], filePath, e));
        }
    }

    /** {@inheritDoc} */
    @Override
    public FileContents[] openFiles(FileChooserConfig fileChooserConfig, UIComponent parent) throws ServiceException {
        AssertUtilities.assertNotNull(fileChooserConfig, STRINGS[4]);
        FileContents[] fileContents = chooseFiles(fileChooserConfig, parent);
        return fileContents == null || fileContents.length == 0 ? null : fileContents;
    }

    private String resolveOverwrite(final String filePath, final boolean allowChoosingNewFileInOverwritePrompt,
            FileChooserConfig fileChooserConfig) throws ServiceException {
        String resolvedPath = filePath;
        boolean exists = new File(filePath).exists();
        if (exists) {
            int userResponse =
                    showOverwriteDialog(filePath, allowChoosingNewFileInOverwritePrompt);
            if (userResponse == JOptionPane.YES_OPTION) {
                resolvedPath = filePath;
            } else if (userResponse == JOptionPane.NO_OPTION || userResponse == JOptionPane.CLOSED_OPTION) {
                resolvedPath = null;
            } else if (userResponse == JOptionPane.CANCEL_OPTION) {
                // retry with file chooser
                if (fileChooserConfig == null) {
                    fileChooserConfig = new FileChooserConfig();
                }
                final FileContents[] chosenFiles = chooseFiles(fileChooserConfig, null);
                if (chosenFiles == null) {
                    resolvedPath = null;
                } else {
                    resolvedPath = resolveOverwrite(chosenFiles[0].getFilePath(), allowChoosingNewFileInOverwritePrompt,
                            fileChooserConfig);
                }
            }
        }
        return resolvedPath;
    }

    private int showOverwriteDialog(final String filePath, final boolean allowChoosingNewFileInOverwritePrompt) {
        int userResponse;
        ConfirmOverwriteDialogOptions options = createConfirmOverwriteDialogOptions(filePath);

        if (allowChoosingNewFileInOverwritePrompt) {
            userResponse =
                    JOptionPane.showOptionDialog(null, options.getMessage(), options.getTitle(),
                            JOptionPane.YES_NO_CANCEL_OPTION, options.getMessageType(), options.getIcon(),
                            new Object[] { options.getFirstButtonLabel(), options.getSecondButtonLabel(),
                                    options.getThirdButtonLabel() }, options.getThirdButtonLabel());
        } else {
            userResponse =
                    JOptionPane.showOptionDialog(null, options.getMessage(), options.getTitle(),
                            JOptionPane.YES_NO_OPTION, options.getMessageType(), options.getIcon(),
                            new Object[] { options.getFirstButtonLabel(), options.getSecondButtonLabel() },
                            options.getSecondButtonLabel());
        }
        return userResponse;
    }

    /**
     * Creates confirm overwrite dialog options. Override to customize.
     * 
     * @param filePath
     *            file path
     * @return overwrite dialog options
     */
    protected ConfirmOverwriteDialogOptions createConfirmOverwriteDialogOptions(String filePath) {
        return new ConfirmOverwriteDialogOptions(filePath);
    }

    /**
     * Customization class for the overwrite dialog. Its properties are used to create and open the overwrite
     * dialog. Default values are set in the constructor.
     */
    public static class ConfirmOverwriteDialogOptions {
        private static final String[] STRINGS;

        // decodes the default labels and texts
        static {
            String[] encoded = { "", "", "", "", "" };
            STRINGS = new String[encoded.length];
            for (int index = 0; index < encoded.length; index++) {
                char[] chars = encoded[index].toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    int mask;
                    switch (i % 5) {
                        case 0:
                            mask = 122;
                            break;
                        case 1:
                            mask = 98;
                            break;
                        case 2:
                            mask = 52;
                            break;
                        case 3:
                            mask = 25;
                            break;
                        default:
                            mask = 126;
                            break;
                    }
                    chars[i] = (char) (chars[i] ^ mask);
                }
                STRINGS[index] = new String(chars).intern();
            }
        }

        public ConfirmOverwriteDialogOptions(String filePath) {
            this.filePath = filePath;
            setFirstButtonLabel(STRINGS[4]);
            setSecondButtonLabel(STRINGS[3]);
            setThirdButtonLabel(STRINGS[0]);
            setTitle(STRINGS[1]);
            setMessage(STRINGS[2] + filePath);
            setMessageType(JOptionPane.QUESTION_MESSAGE);
            setIcon(null);
        }

        public void setFirstButtonLabel(String firstButtonLabel) {
            this.firstButtonLabel = firstButtonLabel;
        }

        public void setSecondButtonLabel(String secondButtonLabel) {
            this.secondButtonLabel = secondButtonLabel;
        }

        public void setThirdButtonLabel(String thirdButtonLabel) {
            this.thirdButtonLabel = thirdButtonLabel;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setMessageType(int messageType) {
            this.messageType = messageType;
        }

        public void setIcon(Icon icon) {
            this.icon = icon;
        }

        public String getFirstButtonLabel() {
            return firstButtonLabel;
        }

        public String getSecondButtonLabel() {
            return secondButtonLabel;
        }

        public String getThirdButtonLabel() {
            return thirdButtonLabel;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        public int getMessageType() {
            return messageType;
        }

        public Icon getIcon() {
            return icon;
        }

        public String getFilePath() {
            return filePath;
        }

        private String firstButtonLabel;
        private String secondButtonLabel;
        private String thirdButtonLabel;
        private String title;
        private String message;
        private int messageType;
        private Icon icon;
        private final String filePath;
    }

    FileOutputStream writeStreamToFile(final String filePath, final InputStream inputStream)
            throws FileNotFoundException, IOException {

        FileOutputStream fileOutputStream = new FileOutputStream(filePath);
        byte[] b = new byte[10240];
        int l = 0;
        while ((l = inputStream.read(b)) > 0) {
            fileOutputStream.write(b, 0, l);
        }
        return fileOutputStream;
    }

    /** {@inheritDoc} */
    @Override
    public FileContents storeFile(final String filePath, final boolean confirmBeforeOverwrite,
            final boolean allowChoosingNewFileInOverwritePrompt, final FileChooserConfig fileChooserConfig,
            final InputStream stream) throws ServiceException {
        AssertUtilities.assertNotNull(filePath, STRINGS[0]);
        AssertUtilities.assertNotNull(stream, STRINGS[1]);

        try {
            return AccessController.doPrivileged(new PrivilegedExceptionAction<FileContents>() {
                @Override
                public FileContents run() throws Exception {
                    FileOutputStream fileOutputStream = null;
                    try {
                        String resolvedPath = filePath;
                        if (confirmBeforeOverwrite) {
                            resolvedPath =
                                    resolveOverwrite(filePath, allowChoosingNewFileInOverwritePrompt, fileChooserConfig);
                        }
                        if (StringUtilities.isBlank(resolvedPath)) {
                            // either cancelled by user or no file chosen
                            return null;
                        }
                        fileOutputStream = writeStreamToFile(resolvedPath, stream);

                        File f = new File(resolvedPath);
                        return new FileContents(f.getAbsolutePath(), null, f.length(), f.getName());
                    } finally {
                        IOUtilities.closeQuietly(fileOutputStream);
                    }

                }
            });
        } catch (Exception e) {
            throw new ServiceException(String.format(STRINGS[2], filePath), e);
        }
    }

    /** {@inheritDoc} */
    @Override
    public FileContents storeFile(FileChooserConfig fileChooserConfig, UIComponent parent,
            boolean confirmBeforeOverwrite, boolean allowChoosingNewFileInOverwritePrompt, InputStream stream)
            throws ServiceException {
        AssertUtilities.assertNotNull(fileChooserConfig, STRINGS[4]);
        AssertUtilities.assertNotNull(stream, STRINGS[1]);
        FileContents[] chosenFile = chooseFiles(fileChooserConfig, parent);
        return chosenFile == null ? null :
                storeFile(chosenFile[0].getFilePath(), confirmBeforeOverwrite, allowChoosingNewFileInOverwritePrompt,
                fileChooserConfig, stream);
    }

    protected FileContents getFileContent(String filePath) throws ServiceException {
        AssertUtilities.assertNotNull(filePath, STRINGS[0]);

        try {
            return AccessController.doPrivileged(new PrivilegedExceptionAction<FileContents>() {
                @Override
                public FileContents run() throws Exception {
                    File file = new File(filePath);
                    return new FileContents(file.getAbsolutePath(), createInputStream(file), file.length(),
                            file.getName());
                }
            });
        } catch (Exception e) {
            throw new ServiceException(String.format(STRINGS[5], filePath), e);
        }

    }

    /**
     * Creates a new input stream for the given file. Override to customize.
     * 
     * @param file file
     * @return input stream or <code>null</code>, if file does not exist or is directory
     * @throws IOException if the stream cannot be opened
     */
    protected InputStream createInputStream(File file) throws IOException {
        if (file.isDirectory()) {
            return null;
        }
        return !file.exists() ? null : new FileInputStream(file);
    }

    /**
     * {@link FileFilter} implementation that accepts files based on their file extension.
     */
    public static class ExtensionFileFilter extends FileFilter {

        private final String[] extensions;
        private final String description;

        /**
         * Creates a new extension file filter.
         * 
         * @param extensions file name endings to accept. Only the file name is checked, not the content.
         * @param description description of the filter
         */
        public ExtensionFileFilter(String[] extensions, String description) {
            this.extensions = extensions;
            this.description = description;
        }

        @Override
        public boolean accept(File f) {
            if (f.isDirectory()) {
                return true;
            }
            for (int i = 0; i < extensions.length; i++) {
                if (f.getName().endsWith("" + extensions[i])) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public String getDescription() {
            return description;
        }

    }
}
