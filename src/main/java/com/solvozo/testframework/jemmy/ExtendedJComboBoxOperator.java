/*
 * Operates a JComboBox in tests with two lookups that compare values directly. The selected index
 * is found by searching the model for the selected item, and an item index is found by exact match
 * against each element's string form. Both scan the model from index 0, return the first match,
 * and return -1 when nothing matches.
 */
package com.solvozo.testframework.jemmy;

import com.valnevo.common.ObjectUtilities;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

import org.netbeans.jemmy.ComponentChooser;
import org.netbeans.jemmy.operators.ContainerOperator;
import org.netbeans.jemmy.operators.JComboBoxOperator;
import org.netbeans.jemmy.operators.Operator;

public class ExtendedJComboBoxOperator extends JComboBoxOperator {

    public ExtendedJComboBoxOperator(ContainerOperator contOper, ComponentChooser chooser, int index) {
        super(contOper, chooser, index);
    }

    public ExtendedJComboBoxOperator(ContainerOperator contOper, ComponentChooser chooser) {
        super(contOper, chooser);
    }

    public ExtendedJComboBoxOperator(ContainerOperator contOper, int index) {
        super(contOper, index);
    }

    public ExtendedJComboBoxOperator(ContainerOperator contOper, String text, int index) {
        super(contOper, text, index);
    }

    public ExtendedJComboBoxOperator(ContainerOperator contOper, String text) {
        super(contOper, text);
    }

    public ExtendedJComboBoxOperator(ContainerOperator contOper) {
        super(contOper);
    }

    public ExtendedJComboBoxOperator(JComboBox comboBox) {
        super(comboBox);
    }

    @Override
    public int getSelectedIndex() {
        // The index is derived from the selected item rather than read from the component. If the
        // model holds [A, B, A] and the second A is selected, the first element that
        // ObjectUtilities.equals reports equal is returned, so the result is 0.
        final Object item = getSelectedItem();
        for (int i = 0; i < getModel().getSize(); i++) {
            if (ObjectUtilities.equals(item, getModel().getElementAt(i))) {
                return i;
            }
        }
        return -1;
    }

    /*
     * Finds the index of the first item whose string form equals the text.
     * The comparator is not used.
     */
    @Override
    public int findItemIndex(final String txt, final Operator.StringComparator comparator) {
        // The value returned when no element matches.
        final int Unknown = -1;
        final ComboBoxModel model = getModel();
        for (int i = 0; i < model.getSize(); i++) {
            Object element = model.getElementAt(i);
            // A null element matches only a null text. Otherwise it is skipped, so toString is
            // never called on null.
            if (element == null) {
                if (txt == null) {
                    return i;
                }
                continue;
            }
            // The match is exact and case-sensitive on toString. A null txt never matches a
            // non-null element, because String.equals(null) is false.
            if (model.getElementAt(i).toString().equals(txt)) {
                return i;
            }
        }
        return Unknown;
    }
}
