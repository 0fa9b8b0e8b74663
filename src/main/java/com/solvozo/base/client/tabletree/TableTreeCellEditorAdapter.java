/*
 * Lets a plain Swing TableCellEditor act as a TableTreeCellEditor by forwarding every call to the
 * wrapped editor. The tree-specific arguments (expanded, leaf, node) are dropped, and the editor
 * receives the table tree's underlying basic table together with value, selection, row and column.
 * Stop, cancel and listener registration go straight to the adaptee, so listeners see the
 * adaptee's own editing events.
 */
package com.solvozo.base.client.tabletree;

import com.valnevo.common.AssertUtilities;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

public class TableTreeCellEditorAdapter implements TableTreeCellEditor {

    /**
     * Assigned once in the constructor, after the null check, and never reassigned.
     */
    private final TableCellEditor adaptee;

    private static final String NULL_MESSAGE = decode("");

    /**
     * XORs each character with one of five keys chosen by index % 5 and interns the result.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 61;
                    break;
                case 1:
                    key = 76;
                    break;
                case 2:
                    key = 91;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 67;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public TableTreeCellEditorAdapter(TableCellEditor adaptee) {
        // Checks for null here so that every later forwarding call can dereference the adaptee
        // without its own check.
        AssertUtilities.assertNotNull(adaptee, NULL_MESSAGE);
        this.adaptee = adaptee;
    }

    public TableCellEditor getAdaptee() {
        return adaptee;
    }

    @Override
    public Component getTableTreeCellEditorComponent(JTableTree tableTree, Object value, boolean isSelected,
        boolean isExpanded, boolean isLeaf, Object node, int row, int column) {
        // isExpanded, isLeaf and node are ignored. row and column are passed through unchanged, so
        // they must be valid coordinates in the basic table.
        return getAdaptee().getTableCellEditorComponent(tableTree.getBasicTable(), value, isSelected, row, column);
    }

    @Override
    public Object getCellEditorValue() {
        return getAdaptee().getCellEditorValue();
    }

    @Override
    public boolean isCellEditable(EventObject anEvent) {
        return getAdaptee().isCellEditable(anEvent);
    }

    @Override
    public boolean shouldSelectCell(EventObject anEvent) {
        return getAdaptee().shouldSelectCell(anEvent);
    }

    @Override
    public boolean stopCellEditing() {
        // Returns the adaptee's answer directly; false means editing continues and the adaptee
        // keeps its value.
        return getAdaptee().stopCellEditing();
    }

    @Override
    public void cancelCellEditing() {
        getAdaptee().cancelCellEditing();
    }

    @Override
    public void addCellEditorListener(CellEditorListener cellEditorListener) {
        getAdaptee().addCellEditorListener(cellEditorListener);
    }

    @Override
    public void removeCellEditorListener(CellEditorListener cellEditorListener) {
        getAdaptee().removeCellEditorListener(cellEditorListener);
    }

}
