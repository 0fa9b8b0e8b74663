/*
 * Lets a plain Swing TableCellRenderer act as a TableTreeCellRenderer. Each render call is
 * forwarded with the table tree's basic table, keeping value, selection, focus, row and column and
 * dropping the tree-only arguments. TableTreeColumn both creates these adapters and unwraps them
 * through getAdaptee.
 */
package com.solvozo.base.client.tabletree;

import com.valnevo.common.AssertUtilities;

import java.awt.Component;

import javax.swing.table.TableCellRenderer;

public class TableTreeCellRendererAdapter implements TableTreeCellRenderer {
    
    private final TableCellRenderer adaptee;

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
                    key = 49;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 27;
                    break;
                default:
                    key = 3;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
    
    public TableTreeCellRendererAdapter(TableCellRenderer adaptee) {
        AssertUtilities.assertNotNull(adaptee, NULL_MESSAGE);
        this.adaptee = adaptee;
    }

    @Override
    public Component getTableTreeCellRendererComponent(JTableTree tableTree, Object value, boolean isSelected,
        boolean hasFocus, boolean isExpanded, boolean isLeaf, Object node, int row, int column) {
        // isExpanded, isLeaf and node are dropped, so the wrapped renderer cannot draw tree state.
        return getAdaptee().getTableCellRendererComponent(tableTree.getBasicTable(), value, isSelected, hasFocus, row, column);
    }

    /**
     * TableTreeColumn.setHeaderRenderer calls this to store the original Swing renderer instead of
     * wrapping the adapter a second time.
     */
    public TableCellRenderer getAdaptee() {
        return adaptee;
    }

}
