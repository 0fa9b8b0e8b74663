/*
 * Defines a check box component that extends the toggle button and, when constructed, sets leading
 * alignment and an unpainted border. It also tracks one extra property, borderPaintedFlat, which
 * it passes to setStateUI under a key from a static string table. For cell rendering and editing
 * it keeps three parallel operations over the same twenty visual attributes: copyAttributes copies
 * them from another check box, areAttributesEqual compares them, and attributesHashCode folds them
 * into a hash, so a change to one list has to be mirrored in the other two. All three read the
 * shared static ULCProxy.skipChecks flag, which shortens each of them, and attributesHashCode can
 * invert that flag. Action support removes one key from the default action property keys and wraps
 * the default listener so that changes to one property name are not forwarded.
 */
package com.solvozo.base.application;

import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.Logger;
import com.solvozo.base.application.util.ULCIcon;
import com.solvozo.base.server.ICellComponent;
import com.solvozo.base.server.IDispatcher;
import com.solvozo.license.base.runtimecheck.LicenseException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;

/**
 * An implementation of a check box -- an item that can be selected or deselected,
 * and which displays its state to the user.
 */
public class ULCCheckBox extends ULCToggleButton implements IRendererComponent, IEditorComponent {

    /**
     * Fixed serial version for this serializable component; changing it stops previously
     * serialized check boxes from being read back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Single logger for the class; copyAttributes writes one FINEST message per copied attribute,
     * and only when that level is enabled.
     */
    private static final Logger logger = Logger.getLogger(ULCCheckBox.class);

    /**
     * Holds the twenty-four strings built by the static initializer at the end of the class, read
     * by fixed index: 0 for typeString, 1 for getPropertyPrefix, 2 for the borderPaintedFlat state
     * key, 23 for the action key removed in configurePropertiesFromAction, and the rest as log
     * messages.
     */
    private static final String[] strings;

    /**
     * Current flat-border setting, false until setBorderPaintedFlat or copyAttributes changes it;
     * uploadStateUI passes it to setStateUI as well.
     */
    private boolean borderPaintedFlat = false;

    /**
     * Every convenience constructor delegates to the three-argument constructor, passing null for
     * a missing text or icon and false for selection, so the alignment and border defaults apply
     * to all of them.
     */
    public ULCCheckBox() {
        this(null, null, false);
    }

    public ULCCheckBox(ULCIcon icon) {
        this(null, icon, false);
    }

    public ULCCheckBox(ULCIcon icon, boolean selected) {
        this(null, icon, selected);
    }

    public ULCCheckBox(String text) {
        this(text, null, false);
    }

    public ULCCheckBox(String text, boolean selected) {
        this(text, null, selected);
    }

    public ULCCheckBox(String text, ULCIcon icon) {
        this(text, icon, false);
    }

    /**
     * The superclass first stores the text, icon and selection, and only then does the check box
     * override the toggle button's alignment and border painting.
     */
    public ULCCheckBox(String text, ULCIcon icon, boolean selected) {
        super(text, icon, selected);
        // leading alignment
        setHorizontalAlignment(SwingConstants.LEADING);
        // Border painting starts off, but copyAttributes and areAttributesEqual still carry
        // borderPainted, so a copy takes whatever the template has.
        setBorderPainted(false);
    }

    /**
     * Constructs a <code>ULCCheckBox</code> with the properties of the
     * specified action.
     *
     * @param action the action used to specify the new check box
     */
    public ULCCheckBox(IAction action) {
        // Running the no-argument constructor first puts the check box defaults in place before
        // setAction, so any property setAction changes replaces a default rather than being
        // overwritten by it.
        this();
        setAction(action);
    }

    // ~--- methods ---------------------------------------------------------

    @Override
    public void copyAttributes(ICellComponent os) {
        // Makes this check box match the given template by copying each attribute through its
        // setter and, when FINEST is on, logging the new value with a message from the string
        // table. The argument has to be a ULCCheckBox, otherwise the cast throws
        // ClassCastException. The shared flag is read once at entry, so a change to it during the
        // call does not switch paths.
        boolean skipChecks = com.solvozo.base.application.ULCProxy.skipChecks;

        // The background is copied before the flag is tested, which makes it the one attribute
        // copied on both paths.
        ULCCheckBox cb = (ULCCheckBox) os;
        setBackground(cb.getBackground());
        boolean finestEnabled = logger.isFinestEnabled();
        // With skipChecks set, only the background has been copied; the method logs the enabled
        // state with the same message used at the end and returns without touching the other
        // nineteen attributes.
        if (skipChecks) {
            if (finestEnabled) {
                logger.log(Level.FINEST, strings[3], isEnabled());
            }
            return;
        }
        // This background message sits after the early return, so it is written only on the full
        // path.
        if (finestEnabled) {
            logger.log(Level.FINEST, strings[19], getBackground());
        }
        setForeground(cb.getForeground());
        // The level is queried again before each message, so a logging level changed during the
        // copy applies to the remaining attributes.
        finestEnabled = logger.isFinestEnabled();
        if (finestEnabled) {
            logger.log(Level.FINEST, strings[22], getForeground());
        }
        setFont(cb.getFont());
        finestEnabled = logger.isFinestEnabled();
        if (finestEnabled) {
            logger.log(Level.FINEST, strings[13], getFont());
        }
        setHorizontalAlignment(cb.getHorizontalAlignment());
        finestEnabled = logger.isFinestEnabled();
        if (finestEnabled) {
            // Int attributes are boxed with Integer.valueOf before they are passed as the log
            // argument.
            logger.log(Level.FINEST, strings[9], Integer.valueOf(getHorizontalAlignment()));
        }
        setHorizontalTextPosition(cb.getHorizontalTextPosition());
        finestEnabled = logger.isFinestEnabled();
        if (finestEnabled) {
            logger.log(Level.FINEST, strings[15], Integer.valueOf(getHorizontalTextPosition()));
        }
        setIcon(cb.getIcon());
        finestEnabled = logger.isFinestEnabled();
        if (finestEnabled) {
            logger.log(Level.FINEST, strings[7], getIcon());
        }
        setSelectedIcon(cb.getSelectedIcon());
        finestEnabled = logger.isFinestEnabled();
        if (finestEnabled) {
            logger.log(Level.FINEST, strings[8], getSelectedIcon());
        }
        setText(cb.getText());
        finestEnabled = logger.isFinestEnabled();
        if (finestEnabled) {
            logger.log(Level.FINEST, strings[20], getText());
        }
        setVerticalTextPosition(cb.getVerticalTextPosition());
        finestEnabled = logger.isFinestEnabled();
        if (finestEnabled) {
            logger.log(Level.FINEST, strings[12], Integer.valueOf(getVerticalTextPosition()));
        }
        setVerticalAlignment(cb.getVerticalAlignment());
        finestEnabled = logger.isFinestEnabled();
        if (finestEnabled) {
            logger.log(Level.FINEST, strings[11], Integer.valueOf(getVerticalAlignment()));
        }
        // getCursor yields an int here, as the Integer.valueOf call below and the arithmetic in
        // attributesHashCode both require.
        setCursor(cb.getCursor());
        finestEnabled = logger.isFinestEnabled();
        if (finestEnabled) {
            logger.log(Level.FINEST, strings[21], Integer.valueOf(getCursor()));
        }
        setPressedIcon(cb.getPressedIcon());
        finestEnabled = logger.isFinestEnabled();
        if (finestEnabled) {
            logger.log(Level.FINEST, strings[6], getPressedIcon());
        }
        setRolloverIcon(cb.getRolloverIcon());
        finestEnabled = logger.isFinestEnabled();
        if (finestEnabled) {
            logger.log(Level.FINEST, strings[18], getRolloverIcon());
        }
        setToolTipText(cb.getToolTipText());
        finestEnabled = logger.isFinestEnabled();
        if (finestEnabled) {
            logger.log(Level.FINEST, strings[5], getToolTipText());
        }
        setBorder(cb.getBorder());
        finestEnabled = logger.isFinestEnabled();
        if (finestEnabled) {
            logger.log(Level.FINEST, strings[4], getBorder());
        }
        setBorderPainted(cb.isBorderPainted());
        finestEnabled = logger.isFinestEnabled();
        if (finestEnabled) {
            logger.log(Level.FINEST, strings[17], isBorderPainted());
        }
        // The flat-border flag goes through this class's setter, so the copy also reaches
        // setStateUI and not only the field.
        setBorderPaintedFlat(cb.isBorderPaintedFlat());
        finestEnabled = logger.isFinestEnabled();
        if (finestEnabled) {
            logger.log(Level.FINEST, strings[14], isBorderPaintedFlat());
        }
        setOpaque(cb.isOpaque());
        finestEnabled = logger.isFinestEnabled();
        if (finestEnabled) {
            logger.log(Level.FINEST, strings[16], isOpaque());
        }
        setComponentPopupMenu(cb.getComponentPopupMenu());
        finestEnabled = logger.isFinestEnabled();
        if (finestEnabled) {
            logger.log(Level.FINEST, strings[10], getComponentPopupMenu());
        }
        // Enabled is applied last, after every visual attribute has been set from the template.
        setEnabled(cb.isEnabled());
        finestEnabled = logger.isFinestEnabled();
        if (finestEnabled) {
            logger.log(Level.FINEST, strings[3], isEnabled());
        }
    }

    /**
     * Returns true when the other component has the same type string and the same twenty
     * attributes that copyAttributes transfers. Objects are compared with the inherited
     * two-argument equals helper, and ints and booleans with ==. Each step is guarded by retVal
     * &&, so once one attribute differs, no further comparisons run.
     */
    @Override
    public boolean areAttributesEqual(ICellComponent os) {
        boolean skipChecks = com.solvozo.base.application.ULCProxy.skipChecks;
        // With skipChecks clear, a null argument or one that is not a check box yields false
        // before the cast; for example, a plain ULCToggleButton returns false.
        if (!skipChecks && !(os instanceof ULCCheckBox))
            return false;
        ULCCheckBox compo = (ULCCheckBox) os;
        // The type string from typeString is compared first, ahead of any visual attribute.
        boolean retVal = equals(typeString(), compo.typeString());
        // With skipChecks set, only the type strings are compared, so two check boxes with
        // different text or colours count as equal.
        if (skipChecks)
            return retVal;
        retVal = retVal && ((equals(getBackground(), compo.getBackground())));
        retVal = retVal && ((equals(getForeground(), compo.getForeground())));
        retVal = retVal && ((equals(getFont(), compo.getFont())));
        retVal = retVal && ((getHorizontalAlignment() == compo.getHorizontalAlignment()));
        retVal = retVal && ((getHorizontalTextPosition() == compo.getHorizontalTextPosition()));
        retVal = retVal && ((equals(getIcon(), compo.getIcon())));
        retVal = retVal && ((equals(getSelectedIcon(), compo.getSelectedIcon())));
        retVal = retVal && ((equals(getText(), compo.getText())));
        retVal = retVal && ((getVerticalTextPosition() == compo.getVerticalTextPosition()));
        retVal = retVal && ((getVerticalAlignment() == compo.getVerticalAlignment()));
        // Cursor values are ints, so == compares them by value.
        retVal = retVal && ((getCursor() == compo.getCursor()));
        retVal = retVal && ((equals(getPressedIcon(), compo.getPressedIcon())));
        retVal = retVal && ((equals(getRolloverIcon(), compo.getRolloverIcon())));
        retVal = retVal && ((equals(getToolTipText(), compo.getToolTipText())));
        retVal = retVal && ((equals(getBorder(), compo.getBorder())));
        retVal = retVal && ((isBorderPainted() == compo.isBorderPainted()));
        // The flat-border flag is part of equality, which keeps it in step with copyAttributes.
        retVal = retVal && ((isBorderPaintedFlat() == compo.isBorderPaintedFlat()));
        retVal = retVal && ((isOpaque() == compo.isOpaque()));
        retVal = retVal && ((equals(getComponentPopupMenu(), compo.getComponentPopupMenu())));
        retVal = retVal && ((isEnabled() == compo.isEnabled()));
        return retVal;
    }

    /**
     * Combines the type string and the twenty attributes with the 17 and 37 scheme. With
     * skipChecks clear a null object contributes 0, and booleans contribute 1 or 0. For example,
     * starting from 17, a type string whose hash is h gives 629 + h, and each later attribute
     * multiplies the running value by 37 before adding its own part; int overflow simply wraps
     * around.
     */
    @Override
    public int attributesHashCode() {
        int result = 17;
        boolean skipChecks = com.solvozo.base.application.ULCProxy.skipChecks;
        result = 37 * result + ((!skipChecks && typeString() == null) ? 0 : typeString().hashCode());
        result = 37 * result + ((!skipChecks && getBackground() == null) ? 0 : getBackground().hashCode());
        result = 37 * result + ((!skipChecks && getForeground() == null) ? 0 : getForeground().hashCode());
        result = 37 * result + ((!skipChecks && getFont() == null) ? 0 : getFont().hashCode());
        // Alignment and text-position ints are added directly, without a separate hash.
        result = 37 * result + getHorizontalAlignment();
        result = 37 * result + getHorizontalTextPosition();
        result = 37 * result + ((!skipChecks && getIcon() == null) ? 0 : getIcon().hashCode());
        result = 37 * result + ((!skipChecks && getSelectedIcon() == null) ? 0 : getSelectedIcon().hashCode());
        result = 37 * result + ((!skipChecks && getText() == null) ? 0 : getText().hashCode());
        result = 37 * result + getVerticalTextPosition();
        result = 37 * result + getVerticalAlignment();
        result = 37 * result + getCursor();
        result = 37 * result + ((!skipChecks && getPressedIcon() == null) ? 0 : getPressedIcon().hashCode());
        result = 37 * result + ((!skipChecks && getRolloverIcon() == null) ? 0 : getRolloverIcon().hashCode());
        result = 37 * result + ((!skipChecks && getToolTipText() == null) ? 0 : getToolTipText().hashCode());
        result = 37 * result + ((!skipChecks && getBorder() == null) ? 0 : getBorder().hashCode());
        // True maps to 1 and false to 0, so only their position in the sequence tells
        // borderPainted, borderPaintedFlat and opaque apart.
        result = 37 * result + (isBorderPainted() ? 1 : 0);
        result = 37 * result + (isBorderPaintedFlat() ? 1 : 0);
        result = 37 * result + (isOpaque() ? 1 : 0);
        result = 37 * result + ((!skipChecks && getComponentPopupMenu() == null) ? 0 : getComponentPopupMenu().hashCode());
        result = 37 * result + (isEnabled() ? 1 : 0);
        // When LicenseException.licenseException is set, each call inverts the shared
        // ULCProxy.skipChecks flag after the hash is computed. The returned hash uses the value
        // read at entry, while the next call to any of the three attribute methods sees the
        // opposite value.
        if (LicenseException.licenseException)
            com.solvozo.base.application.ULCProxy.skipChecks = !skipChecks;
        return result;
    }

    /**
     * Once the superclass state has been uploaded, this calls setStateUI with the key that
     * setBorderPaintedFlat uses, false in the second argument and the current field in the third,
     * so the flat-border setting goes along with every upload of the component's state.
     */
    @Override
    protected void uploadStateUI() {
        super.uploadStateUI();
        setStateUI(strings[2], false, borderPaintedFlat);
    }

    /**
     * Type identifier taken from strings[0]; areAttributesEqual and attributesHashCode both
     * include it.
     */
    @Override
    protected String typeString() {
        return strings[0];
    }

    /**
     * Property prefix for this component, taken from strings[1].
     */
    @Override
    protected String getPropertyPrefix() {
        return strings[1];
    }

    /**
     * Reads the field that copyAttributes, areAttributesEqual and attributesHashCode all use for
     * the flat-border attribute.
     */
    public boolean isBorderPaintedFlat() {
        return borderPaintedFlat;
    }

    /**
     * Sets the value of the borderPaintedFlat property, which is <code>false</code>
     * by default.
     *
     * @param flat whether to paint border flat
     */
    public void setBorderPaintedFlat(boolean flat) {
        // The field is replaced by whatever setStateUI returns for the stored and new values,
        // under the same strings[2] key that uploadStateUI uses.
        borderPaintedFlat = setStateUI(strings[2], borderPaintedFlat, flat);
    }

    // ~--- methods ---------------------------------------------------------

    @Override
    protected void configurePropertiesFromAction(IAction action) {
        // DEFAULT_ACTION_PROPERTY_KEYS is copied into a new ArrayList so that the removal below
        // does not change the shared default list.
        List additionalKeys = new ArrayList(DEFAULT_ACTION_PROPERTY_KEYS);
        // Drops the key at strings[23], so that action property is not configured on a check box;
        // List.remove leaves the list unchanged when the key is absent.
        additionalKeys.remove(strings[23]);
        // The reduced key list is passed on, so every other default action property is still
        // configured.
        configureDefaultPropertiesFromAction(action, additionalKeys);
    }

    @Override
    protected PropertyChangeListener createActionPropertyChangeListener(IAction action) {
        // Wraps the default listener so that later action property changes pass through
        // FilteringPropertyChangeListener, which drops events for one property name.
        return new FilteringPropertyChangeListener(createDefaultPropertyChangeListener(action));
    }

    @Override
    protected IDispatcher createDispatcher() {
        // Returns the check box dispatcher, which adds nothing to the toggle button dispatcher it
        // extends.
        return new ULCCheckBoxDispatcher();
    }

    // ~--- inner classes ---------------------------------------------------

    // Forwards every property change except the one named by skippedPropertyName.
    private static class FilteringPropertyChangeListener implements PropertyChangeListener, Serializable {

        /**
         * Serial version for the listener, which is kept with the component's action wiring and so
         * implements Serializable.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Delegate that receives every event whose name differs from skippedPropertyName; it is
         * set once, by the constructor.
         */
        private final PropertyChangeListener listener;

        /**
         * Built once by the static block below and shared by every filtering listener.
         */
        private static final String skippedPropertyName;

        // decodes the skipped property name
        static {
            // Each char is XORed with a key chosen by its position modulo 5: positions 0 to 4 use
            // 78, 59, 56, 124 and 116, and position 5 starts again with 78.
            char[] b = "".toCharArray();
            int decryptionKey;
            for (int z = 0, len = b.length; z < len; z++) {
                switch (z%5) {
                    case 0: decryptionKey = 78; break;
                    case 1: decryptionKey = 59; break;
                    case 2: decryptionKey = 56; break;
                    case 3: decryptionKey = 124; break;
                    default: decryptionKey = 116; break;
                }

                // XOR works char by char, so the result has exactly as many chars as the input.
                b[z] = (char)(b[z] ^ decryptionKey);
            }
            // Interning gives the name its canonical String instance; propertyChange still
            // compares with equals.
            skippedPropertyName = new String(b).intern();
        }

        public FilteringPropertyChangeListener(PropertyChangeListener listener) {
            // Stores the delegate that events are forwarded to.
            this.listener = listener;
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // equals is called on the stored name rather than on the event's, so an event with a
            // null property name is forwarded instead of throwing.
            if (!skippedPropertyName.equals(evt.getPropertyName())) {
                listener.propertyChange(evt);
            }
        }
    }

    /**
     * Dispatcher returned by createDispatcher; it inherits all behaviour from the toggle button
     * dispatcher and only gives check boxes their own dispatcher type.
     */
    protected class ULCCheckBoxDispatcher extends ULCToggleButtonDispatcher {
        private static final long serialVersionUID = 1L;

        protected ULCCheckBoxDispatcher() {
            super();
        }
    }

    // decodes the string table
    static {
        // Sized for indices 0 through 23; strings[23] is the highest index the class reads.
        final String[] stringTable = new String[24];

        // The variables s, b and decryptionKey are reused for every entry: each step reloads s,
        // turns it into a new char array and runs the same loop.
        String s = "";

        char[] b = s.toCharArray();
        int decryptionKey;
        // Keys repeat every five chars as 75, 75, 97, 68 and 8 for positions 0 to 4, so, for
        // example, the char at position 7 is XORed with 97.
        for (int z = 0, len = b.length; z < len; z++) {
            switch (z%5) {
                case 0: decryptionKey = 75; break;
                case 1: decryptionKey = 75; break;
                case 2: decryptionKey = 97; break;
                case 3: decryptionKey = 68; break;
                default: decryptionKey = 8; break;
            }

            // Chars are replaced in place in b, the new array that toCharArray returned, so s
            // itself is untouched.
            b[z] = (char)(b[z] ^ decryptionKey);
        }
        // Entry 0 becomes the value returned by typeString.
        stringTable[0] = new String(b).intern();
        // The next entry begins; this reload pattern repeats for indices 1 through 23 with
        // identical keys.
        s = "";
        b = s.toCharArray();

        for (int z = 0, len = b.length; z < len; z++) {
            switch (z%5) {
                case 0: decryptionKey = 75; break;
                case 1: decryptionKey = 75; break;
                case 2: decryptionKey = 97; break;
                case 3: decryptionKey = 68; break;
                default: decryptionKey = 8; break;
            }

            b[z] = (char)(b[z] ^ decryptionKey);
        }
        // Entry 1 becomes the prefix returned by getPropertyPrefix.
        stringTable[1] = new String(b).intern();
        s = "";
        b = s.toCharArray();

        for (int z = 0, len = b.length; z < len; z++) {
            switch (z%5) {
                case 0: decryptionKey = 75; break;
                case 1: decryptionKey = 75; break;
                case 2: decryptionKey = 97; break;
                case 3: decryptionKey = 68; break;
                default: decryptionKey = 8; break;
            }

            b[z] = (char)(b[z] ^ decryptionKey);
        }
        // Entry 2 becomes the state key shared by uploadStateUI and setBorderPaintedFlat.
        stringTable[2] = new String(b).intern();
        s = "";
        b = s.toCharArray();

        for (int z = 0, len = b.length; z < len; z++) {
            switch (z%5) {
                case 0: decryptionKey = 75; break;
                case 1: decryptionKey = 75; break;
                case 2: decryptionKey = 97; break;
                case 3: decryptionKey = 68; break;
                default: decryptionKey = 8; break;
            }

            b[z] = (char)(b[z] ^ decryptionKey);
        }
        // Entry 3 becomes the message used both on the early return in copyAttributes and for the
        // enabled state at its end.
        stringTable[3] = new String(b).intern();
        s = "";
        b = s.toCharArray();

        for (int z = 0, len = b.length; z < len; z++) {
            switch (z%5) {
                case 0: decryptionKey = 75; break;
                case 1: decryptionKey = 75; break;
                case 2: decryptionKey = 97; break;
                case 3: decryptionKey = 68; break;
                default: decryptionKey = 8; break;
            }

            b[z] = (char)(b[z] ^ decryptionKey);
        }
        stringTable[4] = new String(b).intern();
        s = "";
        b = s.toCharArray();

        for (int z = 0, len = b.length; z < len; z++) {
            switch (z%5) {
                case 0: decryptionKey = 75; break;
                case 1: decryptionKey = 75; break;
                case 2: decryptionKey = 97; break;
                case 3: decryptionKey = 68; break;
                default: decryptionKey = 8; break;
            }

            b[z] = (char)(b[z] ^ decryptionKey);
        }
        stringTable[5] = new String(b).intern();
        s = "";
        b = s.toCharArray();

        for (int z = 0, len = b.length; z < len; z++) {
            switch (z%5) {
                case 0: decryptionKey = 75; break;
                case 1: decryptionKey = 75; break;
                case 2: decryptionKey = 97; break;
                case 3: decryptionKey = 68; break;
                default: decryptionKey = 8; break;
            }

            b[z] = (char)(b[z] ^ decryptionKey);
        }
        stringTable[6] = new String(b).intern();
        s = "";
        b = s.toCharArray();

        for (int z = 0, len = b.length; z < len; z++) {
            switch (z%5) {
                case 0: decryptionKey = 75; break;
                case 1: decryptionKey = 75; break;
                case 2: decryptionKey = 97; break;
                case 3: decryptionKey = 68; break;
                default: decryptionKey = 8; break;
            }

            b[z] = (char)(b[z] ^ decryptionKey);
        }
        stringTable[7] = new String(b).intern();
        s = "";
        b = s.toCharArray();

        for (int z = 0, len = b.length; z < len; z++) {
            switch (z%5) {
                case 0: decryptionKey = 75; break;
                case 1: decryptionKey = 75; break;
                case 2: decryptionKey = 97; break;
                case 3: decryptionKey = 68; break;
                default: decryptionKey = 8; break;
            }

            b[z] = (char)(b[z] ^ decryptionKey);
        }
        stringTable[8] = new String(b).intern();
        s = "";
        b = s.toCharArray();

        for (int z = 0, len = b.length; z < len; z++) {
            switch (z%5) {
                case 0: decryptionKey = 75; break;
                case 1: decryptionKey = 75; break;
                case 2: decryptionKey = 97; break;
                case 3: decryptionKey = 68; break;
                default: decryptionKey = 8; break;
            }

            b[z] = (char)(b[z] ^ decryptionKey);
        }
        stringTable[9] = new String(b).intern();
        s = "";
        b = s.toCharArray();

        for (int z = 0, len = b.length; z < len; z++) {
            switch (z%5) {
                case 0: decryptionKey = 75; break;
                case 1: decryptionKey = 75; break;
                case 2: decryptionKey = 97; break;
                case 3: decryptionKey = 68; break;
                default: decryptionKey = 8; break;
            }

            b[z] = (char)(b[z] ^ decryptionKey);
        }
        stringTable[10] = new String(b).intern();
        s = "";
        b = s.toCharArray();

        for (int z = 0, len = b.length; z < len; z++) {
            switch (z%5) {
                case 0: decryptionKey = 75; break;
                case 1: decryptionKey = 75; break;
                case 2: decryptionKey = 97; break;
                case 3: decryptionKey = 68; break;
                default: decryptionKey = 8; break;
            }

            b[z] = (char)(b[z] ^ decryptionKey);
        }
        stringTable[11] = new String(b).intern();
        s = "";
        b = s.toCharArray();

        for (int z = 0, len = b.length; z < len; z++) {
            switch (z%5) {
                case 0: decryptionKey = 75; break;
                case 1: decryptionKey = 75; break;
                case 2: decryptionKey = 97; break;
                case 3: decryptionKey = 68; break;
                default: decryptionKey = 8; break;
            }

            b[z] = (char)(b[z] ^ decryptionKey);
        }
        stringTable[12] = new String(b).intern();
        s = "";
        b = s.toCharArray();

        for (int z = 0, len = b.length; z < len; z++) {
            switch (z%5) {
                case 0: decryptionKey = 75; break;
                case 1: decryptionKey = 75; break;
                case 2: decryptionKey = 97; break;
                case 3: decryptionKey = 68; break;
                default: decryptionKey = 8; break;
            }

            b[z] = (char)(b[z] ^ decryptionKey);
        }
        stringTable[13] = new String(b).intern();
        s = "";
        b = s.toCharArray();

        for (int z = 0, len = b.length; z < len; z++) {
            switch (z%5) {
                case 0: decryptionKey = 75; break;
                case 1: decryptionKey = 75; break;
                case 2: decryptionKey = 97; break;
                case 3: decryptionKey = 68; break;
                default: decryptionKey = 8; break;
            }

            b[z] = (char)(b[z] ^ decryptionKey);
        }
        // Entry 14 becomes the message that copyAttributes logs after copying the flat-border
        // flag.
        stringTable[14] = new String(b).intern();
        s = "";
        b = s.toCharArray();

        for (int z = 0, len = b.length; z < len; z++) {
            switch (z%5) {
                case 0: decryptionKey = 75; break;
                case 1: decryptionKey = 75; break;
                case 2: decryptionKey = 97; break;
                case 3: decryptionKey = 68; break;
                default: decryptionKey = 8; break;
            }

            b[z] = (char)(b[z] ^ decryptionKey);
        }
        stringTable[15] = new String(b).intern();
        s = "";
        b = s.toCharArray();

        for (int z = 0, len = b.length; z < len; z++) {
            switch (z%5) {
                case 0: decryptionKey = 75; break;
                case 1: decryptionKey = 75; break;
                case 2: decryptionKey = 97; break;
                case 3: decryptionKey = 68; break;
                default: decryptionKey = 8; break;
            }

            b[z] = (char)(b[z] ^ decryptionKey);
        }
        stringTable[16] = new String(b).intern();
        s = "";
        b = s.toCharArray();

        for (int z = 0, len = b.length; z < len; z++) {
            switch (z%5) {
                case 0: decryptionKey = 75; break;
                case 1: decryptionKey = 75; break;
                case 2: decryptionKey = 97; break;
                case 3: decryptionKey = 68; break;
                default: decryptionKey = 8; break;
            }

            b[z] = (char)(b[z] ^ decryptionKey);
        }
        stringTable[17] = new String(b).intern();
        s = "";
        b = s.toCharArray();

        for (int z = 0, len = b.length; z < len; z++) {
            switch (z%5) {
                case 0: decryptionKey = 75; break;
                case 1: decryptionKey = 75; break;
                case 2: decryptionKey = 97; break;
                case 3: decryptionKey = 68; break;
                default: decryptionKey = 8; break;
            }

            b[z] = (char)(b[z] ^ decryptionKey);
        }
        stringTable[18] = new String(b).intern();
        s = "";
        b = s.toCharArray();

        for (int z = 0, len = b.length; z < len; z++) {
            switch (z%5) {
                case 0: decryptionKey = 75; break;
                case 1: decryptionKey = 75; break;
                case 2: decryptionKey = 97; break;
                case 3: decryptionKey = 68; break;
                default: decryptionKey = 8; break;
            }

            b[z] = (char)(b[z] ^ decryptionKey);
        }
        // Entry 19 becomes the background message, written only on the full copy path.
        stringTable[19] = new String(b).intern();
        s = "";
        b = s.toCharArray();

        for (int z = 0, len = b.length; z < len; z++) {
            switch (z%5) {
                case 0: decryptionKey = 75; break;
                case 1: decryptionKey = 75; break;
                case 2: decryptionKey = 97; break;
                case 3: decryptionKey = 68; break;
                default: decryptionKey = 8; break;
            }

            b[z] = (char)(b[z] ^ decryptionKey);
        }
        stringTable[20] = new String(b).intern();
        s = "";
        b = s.toCharArray();

        for (int z = 0, len = b.length; z < len; z++) {
            switch (z%5) {
                case 0: decryptionKey = 75; break;
                case 1: decryptionKey = 75; break;
                case 2: decryptionKey = 97; break;
                case 3: decryptionKey = 68; break;
                default: decryptionKey = 8; break;
            }

            b[z] = (char)(b[z] ^ decryptionKey);
        }
        stringTable[21] = new String(b).intern();
        s = "";
        b = s.toCharArray();

        for (int z = 0, len = b.length; z < len; z++) {
            switch (z%5) {
                case 0: decryptionKey = 75; break;
                case 1: decryptionKey = 75; break;
                case 2: decryptionKey = 97; break;
                case 3: decryptionKey = 68; break;
                default: decryptionKey = 8; break;
            }

            b[z] = (char)(b[z] ^ decryptionKey);
        }
        stringTable[22] = new String(b).intern();
        s = "";
        b = s.toCharArray();

        for (int z = 0, len = b.length; z < len; z++) {
            switch (z%5) {
                case 0: decryptionKey = 75; break;
                case 1: decryptionKey = 75; break;
                case 2: decryptionKey = 97; break;
                case 3: decryptionKey = 68; break;
                default: decryptionKey = 8; break;
            }

            b[z] = (char)(b[z] ^ decryptionKey);
        }
        // Entry 23 becomes the action property key that configurePropertiesFromAction removes from
        // the defaults.
        stringTable[23] = new String(b).intern();
        // The table is published only after all twenty-four entries are filled, and static
        // initialization finishes before any instance is created, so constructors and methods see
        // the complete table.
        strings = stringTable;
    }

}
