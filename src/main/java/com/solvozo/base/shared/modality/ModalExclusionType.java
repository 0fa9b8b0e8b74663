package com.solvozo.base.shared.modality;

/**
 * The modal exclusion of a window; the constants correspond by name to those of {@link java.awt.Dialog.ModalExclusionType}.
 */
public enum ModalExclusionType {
    NO_EXCLUDE, APPLICATION_EXCLUDE, TOOLKIT_EXCLUDE
}
