package com.solvozo.base.client.dnd;

import com.solvozo.base.client.UIComponent;
import com.solvozo.base.client.UITableTree;
import com.solvozo.base.shared.internal.Anything;

/**
 * The nodes (by their descriptions) and columns of a table tree that are dragged or dropped onto.
 */
public class DnDTableTreeData extends DnDData {

    private static final String[] keys = { decode(""), decode("") };

    private final UITableTree tableTree;
    private final int[][] descriptions;
    private final int[] columns;

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 99;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 81;
                    break;
                default:
                    key = 60;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public DnDTableTreeData(UITableTree tableTree, int[][] descriptions, int[] columns, String textualRepresentation) {
        super(textualRepresentation);
        this.tableTree = tableTree;
        this.descriptions = descriptions;
        this.columns = columns;
    }

    @Override
    public UIComponent getComponent() {
        return tableTree;
    }

    public int[][] getDescriptions() {
        return descriptions;
    }

    public int[] getSelectedColumns() {
        return columns;
    }

    @Override
    public Anything toAnything() {
        Anything result = super.toAnything();
        result.put(keys[0], descriptions);
        result.put(keys[1], columns);
        return result;
    }
}
