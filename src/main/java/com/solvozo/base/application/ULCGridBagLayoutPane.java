package com.solvozo.base.application;

import com.solvozo.base.server.IDispatcher;
import com.solvozo.base.shared.IDefaults;
import com.solvozo.base.shared.internal.Anything;

public class ULCGridBagLayoutPane extends ULCContainer implements IDefaults {

    private static final long serialVersionUID = 1L;

    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 96;
                    break;
                case 1:
                    key = 100;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 81;
                    break;
                default:
                    key = 47;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * GridBagConstraints are copied on input/output. Updating a GridBagConstraints retrieved from a GridBagLayout has
     * no effect on the components. To Update the components, create a new GridBagConstraints and apply it with
     * setConstraints.
     */

    /**
     * Retrieves a copy of the GridBagConstraints used for component c.
     */
    public GridBagConstraints getConstraints(ULCComponent c) {
        GridBagConstraints gbc = (GridBagConstraints)getConstraintsImpl(c);
        return gbc == null ? null : new GridBagConstraints(gbc);
    }

    /**
     * Sets constraints for component c.
     * 
     * @param component
     *            the component to be configured
     * @param constraints
     *            the GridBagConstraints object for the component
     */
    public void setConstraints(ULCComponent component, GridBagConstraints constraints) {
        setConstraintsImpl(component, new GridBagConstraints(constraints));
    }

    /**
     * Appends a ULCComponent to this ULCGridBagLayoutPane and associates it with the given GridBagConstraints.
     * 
     * @param add
     *            the component to add
     * @param constraints
     *            the constraints for the component
     * @return the added component
     */
    public ULCComponent add(ULCComponent add, GridBagConstraints constraints) {
        return addImpl(add, new GridBagConstraints(constraints));
    }

    /**
     * @deprecated For internal use only.
     */
    @Override
    @Deprecated
    protected Anything internalConvertFromConstraints(ULCComponent touse, Object uconstraints) {
        GridBagConstraints gbc = (GridBagConstraints)uconstraints;
        return internalConvertFromGridBagConstraints(gbc);
    }

    @Override
    protected Object createDefaultConstraints(ULCComponent aComponent) {
        Object o = getConstraintsImpl(aComponent);
        if (!ULCProxy.skipChecks) {
            if (o == null) {
                return new GridBagConstraints();
            }
            o = getConstraintsImpl(aComponent);
        }
        return o;
    }

    /**
     * Convert GridBagConstraints to Anything.
     * 
     * @param gbc
     *            the constraints to convert
     * @return Anything
     * @deprecated For internal use only.
     */
    @Deprecated
    protected static Anything internalConvertFromGridBagConstraints(GridBagConstraints gbc) {
        Anything result = new Anything();

        result.put(STRINGS[9], gbc.getGridX());
        result.put(STRINGS[8], gbc.getGridY());

        result.put(STRINGS[2], gbc.getGridWidth());
        result.put(STRINGS[10], gbc.getGridHeight());

        result.put(STRINGS[4], gbc.getWeightX());
        result.put(STRINGS[5], gbc.getWeightY());

        result.put(STRINGS[3], gbc.getAnchor());
        result.put(STRINGS[0], gbc.getFill());
        result.put(STRINGS[7], internalConvertFromInsets(gbc.getInsets()));
        result.put(STRINGS[6], gbc.getIPadX());
        result.put(STRINGS[1], gbc.getIPadY());

        return result;
    }

    @Override
    protected String typeString() {
        return STRINGS[11];
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCGridBagLayoutPaneDispatcher();
    }

    protected class ULCGridBagLayoutPaneDispatcher extends ULCContainer.ULCContainerDispatcher {
        private static final long serialVersionUID = 1L;

        protected ULCGridBagLayoutPaneDispatcher() {
            // nothing
        }
    }

}
