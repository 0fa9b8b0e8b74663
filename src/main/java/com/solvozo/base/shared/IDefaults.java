package com.solvozo.base.shared;

/**
 * Marks the widgets whose default values client and server share.
 */
public interface IDefaults {

}
