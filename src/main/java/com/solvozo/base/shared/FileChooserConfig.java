package com.solvozo.base.shared;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This is a configuration object for a file chooser.
 */
public class FileChooserConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Configuration of a single file filter.
     */
    public static class FileFilterConfig implements Serializable {
        private static final long serialVersionUID = 1L;

        private String[] allowedExtensions;
        private String description;

        public FileFilterConfig(String[] allowedExtensions, String description) {
            super();
            this.allowedExtensions = allowedExtensions;
            this.description = description;
        }

        /**
         * @return The allowed extensions for this file filter.
         * 
         */
        @SuppressWarnings("javadoc")
        public String[] getAllowedExtensions() {
            return allowedExtensions;
        }

        /**
         * @return Get the description displayed in the file open dialog for this file filter
         * 
         */
        @SuppressWarnings("javadoc")
        public String getDescription() {
            return description;
        }
    }

    /**
     * Constant convenience value.
     * 
     */
    public final static int FILES_ONLY = 0;

    /**
     * Constant convenience value.
     * 
     */
    public final static int DIRECTORIES_ONLY = 1;

    /**
     * Constant convenience value.
     * 
     */
    public final static int FILES_AND_DIRECTORIES = 2;

    /**
     * Constant convenience value.
     * 
     */
    public final static int OPEN_DIALOG = 0;

    /**
     * Constant convenience value.
     */
    public final static int SAVE_DIALOG = 1;

    private String selectedFile;
    private String currentDirectory;
    private String dialogTitle;
    private int dialogType = OPEN_DIALOG;
    private String approveButtonToolTipText;
    private char approveButtonMnemonic;
    private String approveButtonText;
    private List<FileFilterConfig> fileFilterConfigs = new ArrayList<FileFilterConfig>();

    private boolean fileHidingEnabled = true;
    private int fileSelectionMode;
    private boolean acceptAllFileFilterUsed;
    private boolean multiSelectionEnabled;
    private boolean controlButtonsAreShown;
    private boolean confirmBeforeOverwrite;
    private String confirmBeforeOverwriteDialogTitle;
    private String confirmBeforeOverwriteMessageFormat;

    private static final String[] MESSAGES;

    static {
        MESSAGES = new String[] { decode(""), decode("") };
    }

    public FileChooserConfig() {
        controlButtonsAreShown = true;
        acceptAllFileFilterUsed = true;
        multiSelectionEnabled = false;
        fileSelectionMode = FILES_ONLY;
    }

    /**
     * @return The currently selected file.
     */
    public String getSelectedFile() {
        return selectedFile;
    }

    public void setSelectedFile(String selectedFile) {
        this.selectedFile = selectedFile;
    }

    /**
     * @return the currently selected directory.
     */
    public String getCurrentDirectory() {
        return currentDirectory;
    }

    /**
     * @param currentDirectory the starting directory for this config
     */
    public void setCurrentDirectory(String currentDirectory) {
        this.currentDirectory = currentDirectory;
    }

    /**
     * Get the title of this dialog
     */
    public String getDialogTitle() {
        return dialogTitle;
    }

    /**
     * Set the title of this dialog
     */
    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    /**
     * @return The type of this dialog. Must be either OPEN_DIALOG or SAVE_DIALOG
     */
    public int getDialogType() {
        return dialogType;
    }

    /**
     * @param dialogType The type of this dialog. Must be either OPEN_DIALOG or SAVE_DIALOG
     * @throws IllegalArgumentException If the dialog type is not one of the supported enums.
     */
    public void setDialogType(int dialogType) {
        if ((dialogType != OPEN_DIALOG) && (dialogType != SAVE_DIALOG)) {
            throw new IllegalArgumentException(MESSAGES[0] + dialogType);
        } else {
            this.dialogType = dialogType;
        }
    }

    /**
     * Get the approve button tool tip text.
     * 
     * @return The tool tip text that is displayed upon hovering over the approve button.
     * 
     */
    public String getApproveButtonToolTipText() {
        return approveButtonToolTipText;
    }

    /**
     * Set the approve button tool tip text.
     * 
     * @param approveButtonToolTipText the tool tip text to be displayed
     */
    public void setApproveButtonToolTipText(String approveButtonToolTipText) {
        this.approveButtonToolTipText = approveButtonToolTipText;
    }

    /**
     * Get the approve button mnemonic.
     * 
     * @return The mnemonic of this dialogs approve button.
     * 
     */
    public char getApproveButtonMnemonic() {
        return approveButtonMnemonic;
    }

    /**
     * Set the approve button mnemonic.
     * @param approveButtonMnemonic The approve button mnemonic
     */
    public void setApproveButtonMnemonic(char approveButtonMnemonic) {
        this.approveButtonMnemonic = approveButtonMnemonic;
    }

    /**
     * Get the approve button text.
     * 
     * @return The text that is to be displayed in the approve button.
     * 
     */
    public String getApproveButtonText() {
        return approveButtonText;
    }

    /**
     * Set the approve button text.
     * @param approveButtonText The approve button text.
     */
    public void setApproveButtonText(String approveButtonText) {
        this.approveButtonText = approveButtonText;
    }

    /**
     * @return <code>true</code> if hidden files are not shown in the file chooser; otherwise, returns <code>false</code>.
     * 
     */
    public boolean isFileHidingEnabled() {
        return fileHidingEnabled;
    }

    public void setFileHidingEnabled(boolean fileHidingEnabled) {
        this.fileHidingEnabled = fileHidingEnabled;
    }

    /**
     * @return Returns the file selection mode (FILES_ONLY, DIRECTORIES_ONLY, FILES_AND_DIRECTORIES).
     * 
     */
    public int getFileSelectionMode() {
        return fileSelectionMode;
    }

    /**
     * @param fileSelectionMode Sets the file selection mode (FILES_ONLY, DIRECTORIES_ONLY, FILES_AND_DIRECTORIES).
     * @throws IllegalArgumentException if the file selection mode is not one of the supported enums.
     */
    public void setFileSelectionMode(int fileSelectionMode) {
        if ((fileSelectionMode != FILES_ONLY) && (fileSelectionMode != DIRECTORIES_ONLY) && (fileSelectionMode != FILES_AND_DIRECTORIES)) {
            throw new IllegalArgumentException(MESSAGES[1] + fileSelectionMode);
        } else {
            this.fileSelectionMode = fileSelectionMode;
        }
    }

    /**
     * @return The list of file filters.
     * 
     */
    public FileFilterConfig[] getFileFilterConfigs() {
        return fileFilterConfigs.toArray(new FileFilterConfig[0]);
    }

    /**
     * Add a file filter to show specific file types.
     * 
     * @param fileFilterConfig the filter configuration to add to this configuration.
     */
    public void addFileFilterConfig(FileFilterConfig fileFilterConfig) {
        fileFilterConfigs.add(fileFilterConfig);
    }

    public void setControlButtonsAreShown(boolean controlButtonsAreShown) {
        this.controlButtonsAreShown = controlButtonsAreShown;
    }

    /**
     * @return <code>true</code> if the control buttons will be shown; <code>false</code> if they will be hidden.
     * 
     */
    public boolean getControlButtonsAreShown() {
        return controlButtonsAreShown;
    }

    /**
     * @return <code>true</code> if it is possible to select multiple files.
     * 
     */
    @SuppressWarnings("javadoc")
    public boolean isMultiSelectionEnabled() {
        return multiSelectionEnabled;
    }

    /**
     * @param multiSelectionEnabled specifies whether it is possible to select multiple files.
     * 
     */
    public void setMultiSelectionEnabled(boolean multiSelectionEnabled) {
        this.multiSelectionEnabled = multiSelectionEnabled;
    }

    /**
     * @return <code>true</code> if the "All file"-filter is shown.
     * 
     */
    @SuppressWarnings("javadoc")
    public boolean isAcceptAllFileFilterUsed() {
        return acceptAllFileFilterUsed;
    }

    /**
     * Enables or disables the "All file"-filter.
     * 
     * @param acceptAllFileFilterUsed Flag to show the "All file"-filter.
     */
    public void setAcceptAllFileFilterUsed(boolean acceptAllFileFilterUsed) {
        this.acceptAllFileFilterUsed = acceptAllFileFilterUsed;
    }

    public boolean isConfirmBeforeOverwrite() {
        return confirmBeforeOverwrite;
    }

    public void setConfirmBeforeOverwrite(boolean confirmBeforeOverwrite) {
        this.confirmBeforeOverwrite = confirmBeforeOverwrite;
    }

    public String getConfirmBeforeOverwriteDialogTitle() {
        return confirmBeforeOverwriteDialogTitle;
    }

    public void setConfirmBeforeOverwriteDialogTitle(String confirmBeforeOverwriteDialogTitle) {
        this.confirmBeforeOverwriteDialogTitle = confirmBeforeOverwriteDialogTitle;
    }

    /**
     * @return the format of the question asked before an existing file is overwritten; the file is its argument.
     */
    public String getConfirmBeforeOverwriteMessageFormat() {
        return confirmBeforeOverwriteMessageFormat;
    }

    public void setConfirmBeforeOverwriteMessageFormat(String confirmBeforeOverwriteMessageFormat) {
        this.confirmBeforeOverwriteMessageFormat = confirmBeforeOverwriteMessageFormat;
    }

    // The messages are stored XOR-encoded; this restores their text.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 31;
                    break;
                case 1:
                    key = 43;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 46;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

}
