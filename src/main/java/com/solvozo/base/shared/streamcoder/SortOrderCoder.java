/*
 * Writes a sort order as its index in the ORDERS table and maps an index read back to the same
 * constant, so both sides need the table in the same order.
 */
package com.solvozo.base.shared.streamcoder;

import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;
import com.solvozo.base.shared.SortOrder;

import java.io.IOException;

/**
 * Codes a sort order by its place among the sort order constants.
 */
public class SortOrderCoder implements IStreamCoder<SortOrder> {

    private static final long serialVersionUID = 1L;

    /**
     * The table fixes the wire value: ASCENDING is 0, DESCENDING 1, UNSORTED 2.
     */
    private static final SortOrder[] ORDERS = { SortOrder.ASCENDING, SortOrder.DESCENDING, SortOrder.UNSORTED };

    @Override
    public String getPeerClassName() {
        return SortOrder.class.getName();
    }

    @Override
    public void writeObject(IObjectOutputStream out, SortOrder object) throws IOException {
        for (int i = 0; i < ORDERS.length; i++) {
            if (ORDERS[i] == object) {
                out.writeInt(i);
                return;
            }
        }
        throw new IOException("Unknown sort order " + object);
    }

    @Override
    public SortOrder readObject(IObjectInputStream in) throws IOException {
        int index = in.readInt();
        // An index outside 0 to 2, such as 3, is reported as an IOException rather than an array
        // index error.
        if (index < 0 || index >= ORDERS.length) {
            throw new IOException("Invalid sort order index " + index);
        }
        return ORDERS[index];
    }

}
