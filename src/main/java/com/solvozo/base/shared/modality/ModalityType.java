package com.solvozo.base.shared.modality;

/**
 * The modality of a dialog; the constants correspond by name to those of {@link java.awt.Dialog.ModalityType}.
 */
public enum ModalityType {
    MODELESS, DOCUMENT_MODAL, APPLICATION_MODAL, TOOLKIT_MODAL
}
