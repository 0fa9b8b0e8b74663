package com.solvozo.base.client.dnd;

import com.solvozo.base.client.UIAbstractTable;
import com.solvozo.base.client.UIComponent;
import com.solvozo.base.shared.internal.Anything;

/**
 * The cells of a table that are dragged or dropped onto.
 */
public class DnDTableData extends DnDData {

    private static final String[] keys = { decode(""), decode("") };

    private final UIAbstractTable table;
    private final int[] rows;
    private final int[] columns;

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 17;
                    break;
                case 2:
                    key = 90;
                    break;
                case 3:
                    key = 36;
                    break;
                default:
                    key = 71;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public DnDTableData(UIAbstractTable table, int[] rows, int[] columns, String textualRepresentation) {
        super(textualRepresentation);
        this.table = table;
        this.rows = rows;
        this.columns = columns;
    }

    @Override
    public UIComponent getComponent() {
        return table;
    }

    public int[] getSelectedRows() {
        return rows;
    }

    public int[] getSelectedColumns() {
        return columns;
    }

    @Override
    public Anything toAnything() {
        Anything result = super.toAnything();
        result.put(keys[0], rows);
        result.put(keys[1], columns);
        return result;
    }
}
