/*
 * Lets a member report its button group; setGroup is deprecated.
 */
package com.solvozo.base.application;

public interface IButtonGroupMember {

    @Deprecated
    void setGroup(ULCButtonGroup group);

    ULCButtonGroup getGroup();

    boolean isInButtonGroup();
}
