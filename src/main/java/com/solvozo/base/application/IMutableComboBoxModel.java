/*
 * Combo box model that also adds, inserts and removes elements by value or index.
 */
package com.solvozo.base.application;

public interface IMutableComboBoxModel extends IComboBoxModel {

    void addElement(Object obj);
    void removeElement(Object obj);
    void insertElementAt(Object obj, int index);
    void removeElementAt(int index);

}
