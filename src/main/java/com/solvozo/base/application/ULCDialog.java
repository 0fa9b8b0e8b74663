package com.solvozo.base.application;

import com.solvozo.base.server.IDispatcher;
import com.solvozo.base.server.RoundTripWeakList;
import com.solvozo.base.shared.modality.ModalityType;

import java.util.List;

/**
 * <p>
 * A ULCDialog is a top level window with a border and a title used to take some form of input from the user.
 * </p>
 */
public class ULCDialog extends ULCWindow {

    public static final ULCDialog[] DIALOG_EMPTY_ARRAY = new ULCDialog[0];

    private static final long serialVersionUID = 1L;

    // string constants are stored XOR-masked and unmasked once at class load
    private static final String dialogListKey = decode("");

    private static final String[] uiKeys = decode(new String[]{"", "", "", "", "", "", "", ""});

    private static final ModalityType defaultModality = ModalityType.APPLICATION_MODAL;

    private String title;

    private int defaultCloseOperation;

    private ModalityType modalityType;

    private boolean resizable;

    private boolean undecorated;

    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 44;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 23;
                    break;
                default:
                    key = 112;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static String[] decode(String[] masked) {
        String[] result = new String[masked.length];
        for (int i = 0; i < masked.length; i++) {
            result[i] = decode(masked[i]);
        }
        return result;
    }

    /**
     * Constructs a modeless dialog without owner and title.
     */
    public ULCDialog() {
        this(null, null, false);
    }

    public ULCDialog(ULCWindow parent) {
        this(parent, null, false);
    }

    public ULCDialog(ULCWindow parent, boolean modal) {
        this(parent, null, modal);
    }

    public ULCDialog(ULCWindow parent, String title) {
        this(parent, title, false);
    }

    /**
     * Constructs a Dialog with the specified owner parent, title, and modality.
     *
     * If parent is <code>null</code>, the Dialog has no top level window as
     * an owner. A <code>null</code> modality type means MODELESS.
     */
    public ULCDialog(ULCWindow parent, String title, ModalityType modalityType) {
        super(parent);
        this.title = title;
        applyModality(modalityType);
        this.resizable = true;
        this.defaultCloseOperation = HIDE_ON_CLOSE;
        getDialogList().add(this);
    }

    private void applyModality(ModalityType modalityType) {
        if(modalityType != null) {
            this.modalityType = modalityType;
        } else {
            this.modalityType = ModalityType.MODELESS;
        }
    }

    public ULCDialog(ULCWindow parent, ModalityType modalityType) {
        this(parent, null, modalityType);
    }

    public ULCDialog(ULCWindow parent, String title, boolean modal) {
        this(parent, title, modal ? defaultModality : ModalityType.MODELESS);
    }

    @Deprecated
    public ULCDialog(ULCRootPane rootPane) {
        this(rootPane, null, false);
    }

    @Deprecated
    public ULCDialog(ULCRootPane rootPane, boolean modal) {
        this(rootPane, null, modal);
    }

    @Deprecated
    public ULCDialog(ULCRootPane rootPane, String title) {
        this(rootPane, title, false);
    }

    @Deprecated
    public ULCDialog(ULCRootPane rootPane, String title, boolean modal) {
        this(rootPane instanceof ULCWindow ? (ULCWindow) rootPane : null, title, modal);
    }

    /**
     * @return <code>true</code> if the modality type is not MODELESS, otherwise <code>false</code>
     */
    public boolean isModal() {
        return !ModalityType.MODELESS.equals(getModalityType());
    }

    /**
     * Returns the type of this dialog's modality.
     * @return the modality type of this dialog
     */
    public ModalityType getModalityType() {
        return modalityType;
    }

    private static List<ULCDialog> getDialogList() {
        List<ULCDialog> list = (List<ULCDialog>) ApplicationContext.getAttribute(dialogListKey);
        if(list == null) {
            list = new RoundTripWeakList();
            ApplicationContext.setAttribute(dialogListKey, list, true);
        }
        return list;
    }
    /**
     * Returns an array of all {@code Dialog}s, modal and modeless, 
     * created in the current application instance. If no {@code Dialog}s
     * are currently created, an empty array is returned.
     * 
     * @return the array of all {@code Dialog}s which are
     * created by application instance.
     */
    public static ULCDialog[] getDialogs() {
        return getDialogList().toArray(DIALOG_EMPTY_ARRAY);
    }

    /**
     * Specifies the modality type for this dialog.
     * @param modalityType a value of the <code>ModalityType</code> class, <code>null</code> means MODELESS
     * @see ModalityType
     * @see ModalityType#MODELESS
     * @see ModalityType#APPLICATION_MODAL
     */
    public void setModalityType(ModalityType modalityType) {
        this.modalityType = this.setStateUI(uiKeys[0], this.modalityType, modalityType == null ? ModalityType.MODELESS : modalityType);
    }

    
    public boolean isResizable() {
        return resizable;
    }

    /**
     * Sets whether the dialog may be resized.
     * 
     * @param resizable true allows the dialog to be resized. false disables resizing. Default is true.
     */
    public void setResizable(boolean resizable) {
        this.resizable = setStateUI(uiKeys[5], this.resizable, resizable);
    }

    @Override
    protected String typeString() {
        return uiKeys[1];
    }

    /**
     * Specifies whether this dialog is modal.
     *
     * @param modal specifies whether dialog blocks user input to other
     * app windows or not
     * @throws IllegalStateException if the dialog is visible
     * 
     * @deprecated replaced by {@link ULCDialog#setModalityType}.
     */
    @Deprecated
    public void setModal(boolean modal) {
        if (isVisible()) {
            throw new IllegalStateException(uiKeys[2]);
        } else {
            this.modalityType = this.setStateUI(uiKeys[0], this.modalityType, modal ? defaultModality : ModalityType.MODELESS);
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = this.setStateUI(uiKeys[4], this.title, title);
    }


    public void setDefaultCloseOperation(int defaultCloseOperation) {
        this.defaultCloseOperation = this.setStateUI(uiKeys[6], this.defaultCloseOperation, defaultCloseOperation);
    }

    public int getDefaultCloseOperation() {
        return defaultCloseOperation;
    }

    /**
     * Returns true if this dialog is undecorated.
     *
     * @return true if this dialog is undecorated; false otherwise
     * @see #setUndecorated
     */
    public boolean isUndecorated() {
        return undecorated;
    }

    /**
     * Disables or enables decorations for this dialog.
     * This method can only be called while the dialog is not displayable.
     * 
     * @param undecorated true if no decorations are to be enabled;
     *                      false if decorations are to be enabled
     * @throws IllegalStateException if the dialog is displayable
     */
    public void setUndecorated(boolean undecorated) {
        if (isDisplayable()) {
            throw new IllegalStateException(uiKeys[7]);
        } else {
            this.undecorated = this.setStateUI(uiKeys[3], this.undecorated, undecorated);
        }
    }

    /**
     * Uploads a modal dialog before it is shown.
     *
     * @param visible if <b>true</b>, the dialog becomes visible, otherwise it is hidden
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            if (isModal()) {
                upload();
            }
        }
        super.setVisible(visible);
    }

    @Override
    protected void uploadStateUI() {
        super.uploadStateUI();
        setStateUI(uiKeys[4], null, title);
        setStateUI(uiKeys[0], null, modalityType);
        setStateUI(uiKeys[5], true, resizable);
        setStateUI(uiKeys[6], 1, defaultCloseOperation);
        setStateUI(uiKeys[3], false, undecorated);
    }
    
    protected class ULCDialogDispatcher extends ULCWindowDispatcher {

        private static final long serialVersionUID = 1L;

        protected ULCDialogDispatcher() {
            super();
        }

    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCDialogDispatcher();
    }

}
