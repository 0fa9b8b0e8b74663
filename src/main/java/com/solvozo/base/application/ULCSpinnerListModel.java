/*
 * Keeps a spinner's choices as a non-empty list plus the position of the current element, so
 * getValue is simply list.get(index). Every constructor ends in the list constructor, which
 * asserts non-null and rejects an empty list; the array form first copies into a new ArrayList.
 * setList and setValue pass the new state to setStateUI under keys from S and then fire a
 * ValueChangedEvent, while uploadStateUI resends both list and current value. Values coming back
 * through the nested dispatcher's updateValue only move the index and notify no one.
 */
package com.solvozo.base.application;

import com.valnevo.common.AssertUtilities;
import com.solvozo.base.application.event.ValueChangedEvent;
import com.solvozo.base.server.IDispatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ULCSpinnerListModel<T> extends ULCAbstractSpinnerModel<T> {
    private static final long serialVersionUID = 1L;

    private List<T> list;
    /**
     * Position of the current element in list; every path that replaces list resets it to 0.
     */
    private int index;

    public ULCSpinnerListModel(List<T> list) {
        super();

        AssertUtilities.assertNotNull(list, S[4]);

        if (!ULCProxy.skipChecks) {
            if (list.size() == 0) {
                throw new IllegalArgumentException(S[5]);
            }

            index = 0;

            this.list = list;
        }
    }

    public ULCSpinnerListModel(T[] elements) {
        // The copy means later changes to the caller's array do not reach the model's list.
        this(copyToList(elements));
    }

    public ULCSpinnerListModel() {
        // The cast is unchecked: the default list holds a single String from S[0], so T is in
        // effect String here.
        this((List<T>) defaultList());
    }

    private static List<String> defaultList() {
        // Wrapped in an ArrayList so the model gets a modifiable list rather than the immutable
        // singleton.
        return new ArrayList<String>(Collections.singletonList(S[0]));
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        AssertUtilities.assertNotNull(list, S[4]);

        if (!ULCProxy.skipChecks && list.size() == 0) {
            throw new IllegalArgumentException(S[5]);
        }

        // With checks on, List.equals compares element by element, so passing an equal list again
        // causes no update and no event.
        boolean equal = ULCProxy.skipChecks ? list.size() != 0 : list.equals(this.list);

        if (!equal) {
            // The stored list is whatever setStateUI returns, and the index reset makes the first
            // element current; for example, replacing [a, b, c] at index 2 with [x, y] makes
            // getValue return x.
            list = setStateUI(S[3], list);
            this.list = list;
            index = 0;

            fireValueChanged(new ValueChangedEvent(this));
        }
    }

    @Override
    public T getValue() {
        return list.get(index);
    }

    @Override
    public void setValue(T value) {
        // indexOf matches by equals and returns the first hit, so in [a, b, a] setting a selects
        // index 0.
        int newIdx = list.indexOf(value);
        int currentIdx = -1;
        if (!ULCProxy.skipChecks) {
            if (newIdx == -1) {
                throw new IllegalArgumentException(S[2]);
            }
            currentIdx = index;
        }
        // With checks on, choosing the element that is already current changes nothing and fires
        // no event.
        if (newIdx != currentIdx) {
            index = newIdx;
            setStateUI(S[1], value);
            fireValueChanged(new ValueChangedEvent(this));
        }
    }

    private static <T> List<T> copyToList(T[] elements) {
        AssertUtilities.assertNotNull(elements, S[4]);
        if (elements.length == 0) {
            throw new IllegalArgumentException(S[6]);
        }

        return new ArrayList<T>(Arrays.asList(elements));
    }

    @Override
    protected String typeString() {
        return S[7];
    }

    @Override
    protected void uploadStateUI() {
        super.uploadStateUI();
        // Resends the full state under the same keys setList and setValue use: S[3] for the list
        // and S[1] for the current element.
        setStateUI(S[3], list);
        setStateUI(S[1], getValue());
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCSpinnerListModelDispatcher();
    }

    public class ULCSpinnerListModelDispatcher extends ULCAbstractSpinnerModelDispatcher {
        private static final long serialVersionUID = 1L;

        protected ULCSpinnerListModelDispatcher() {
            super();
        }

        /**
         * Entry point for values arriving through the dispatcher; it delegates to the outer
         * model's protected updateValue.
         */
        public final void updateValue(T value) {
            ULCSpinnerListModel.this.updateValue(value);
        }
    }

    protected void updateValue(T value) {
        // Unlike setValue, this only moves the index: no setStateUI call and no ValueChangedEvent.
        index = list.indexOf(value);
    }

    private final static String S[];

    static {
        String S_[] = {
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "" };

        // Each entry is decoded once at class load, and S is assigned only after the loop, so it
        // never holds undecoded entries.
        for (int i = 0; i < S_.length; i++) {
            S_[i] = decode(S_[i]);
        }
        S = S_;
    };

    // Reverses the rotating XOR applied to the string table
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 80;
                    break;
                case 1:
                    mask = 44;
                    break;
                case 2:
                    mask = 88;
                    break;
                case 3:
                    mask = 4;
                    break;
                default:
                    mask = 5;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // intern returns the canonical String instance for equal text.
        return new String(chars).intern();
    }
}
