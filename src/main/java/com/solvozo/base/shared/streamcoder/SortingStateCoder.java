/*
 * Codes a sorting state as its column number followed by its sort order as a nested object, and
 * rebuilds it by constructing with the column and then setting the order.
 */
package com.solvozo.base.shared.streamcoder;

import com.solvozo.base.shared.SortOrder;
import com.solvozo.base.shared.SortingState;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.IStreamCoder;

import java.io.IOException;

public class SortingStateCoder implements IStreamCoder<SortingState> {

    private static final long serialVersionUID = 1L;

    @Override
    public String getPeerClassName() {
        return SortingState.class.getName();
    }

    @Override
    public void writeObject(IObjectOutputStream out, SortingState object) throws IOException {
        out.writeInt(object.getColumn());
        // Written as a nested object, not an int, so readObject must cast the second item back to
        // SortOrder.
        out.writeObject(object.getSortOrder());
    }

    @Override
    public SortingState readObject(IObjectInputStream in) throws IOException {
        SortingState sortingState = new SortingState(in.readInt());
        sortingState.setSortOrder((SortOrder) in.readObject());
        return sortingState;
    }

}
