/*
 * Carries one keystroke from a component as a typed character and modifier flags, and defines a
 * table of named virtual key codes. The event stores no key code, so the constants are shared
 * names only and none of them is read here. getKeyModifiersText hands the flags to the standard
 * AWT KeyEvent, so its text follows AWT's formatting and needs the AWT classes on the classpath.
 */
package com.solvozo.base.application.event;

import java.util.EventObject;

/**
 * An event which indicates that a keystroke occurred in a component. The key codes are those of the client's keyboard
 * events.
 */
public class KeyEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    /**
     * This equals Character.MAX_VALUE, the highest char. Because it is typed as char, it compares
     * directly with getKeyChar().
     */
    public static final char CHAR_UNDEFINED = 0xFFFF;

    /**
     * These codes are ints, while the event holds only a char, so matching against them needs a
     * key code taken from elsewhere.
     */
    public static final int VK_ENTER = 0xA;
    public static final int VK_BACK_SPACE = 0x8;
    public static final int VK_TAB = 0x9;
    public static final int VK_CANCEL = 0x3;
    public static final int VK_CLEAR = 0xC;
    /**
     * Shift, control and alt take three consecutive codes; they name the keys themselves, not the
     * flags in the modifiers field.
     */
    public static final int VK_SHIFT = 0x10;
    public static final int VK_CONTROL = 0x11;
    public static final int VK_ALT = 0x12;
    public static final int VK_PAUSE = 0x13;
    public static final int VK_CAPS_LOCK = 0x14;
    public static final int VK_ESCAPE = 0x1B;
    public static final int VK_SPACE = 0x20;
    public static final int VK_PAGE_UP = 0x21;
    public static final int VK_PAGE_DOWN = 0x22;
    public static final int VK_END = 0x23;
    public static final int VK_HOME = 0x24;
    /**
     * The arrow codes run left, up, right, down over 0x25 to 0x28.
     */
    public static final int VK_LEFT = 0x25;
    public static final int VK_UP = 0x26;
    public static final int VK_RIGHT = 0x27;
    public static final int VK_DOWN = 0x28;
    public static final int VK_COMMA = 0x2C;
    public static final int VK_MINUS = 0x2D;
    public static final int VK_PERIOD = 0x2E;
    public static final int VK_SLASH = 0x2F;
    /**
     * The top-row digits are consecutive, so VK_0 + n gives digit n: VK_0 + 7 = 0x37 = VK_7.
     */
    public static final int VK_0 = 0x30;
    public static final int VK_1 = 0x31;
    public static final int VK_2 = 0x32;
    public static final int VK_3 = 0x33;
    public static final int VK_4 = 0x34;
    public static final int VK_5 = 0x35;
    public static final int VK_6 = 0x36;
    public static final int VK_7 = 0x37;
    public static final int VK_8 = 0x38;
    public static final int VK_9 = 0x39;
    public static final int VK_SEMICOLON = 0x3B;
    public static final int VK_EQUALS = 0x3D;
    /**
     * The 26 letter codes are consecutive, so code - VK_A gives the letter's position: VK_Z - VK_A
     * = 25.
     */
    public static final int VK_A = 0x41;
    public static final int VK_B = 0x42;
    public static final int VK_C = 0x43;
    public static final int VK_D = 0x44;
    public static final int VK_E = 0x45;
    public static final int VK_F = 0x46;
    public static final int VK_G = 0x47;
    public static final int VK_H = 0x48;
    public static final int VK_I = 0x49;
    public static final int VK_J = 0x4A;
    public static final int VK_K = 0x4B;
    public static final int VK_L = 0x4C;
    public static final int VK_M = 0x4D;
    public static final int VK_N = 0x4E;
    public static final int VK_O = 0x4F;
    public static final int VK_P = 0x50;
    public static final int VK_Q = 0x51;
    public static final int VK_R = 0x52;
    public static final int VK_S = 0x53;
    public static final int VK_T = 0x54;
    public static final int VK_U = 0x55;
    public static final int VK_V = 0x56;
    public static final int VK_W = 0x57;
    public static final int VK_X = 0x58;
    public static final int VK_Y = 0x59;
    public static final int VK_Z = 0x5A;
    public static final int VK_OPEN_BRACKET = 0x5B;
    public static final int VK_BACK_SLASH = 0x5C;
    public static final int VK_CLOSE_BRACKET = 0x5D;
    /**
     * The keypad digits form a separate consecutive block, so VK_NUMPAD0 + n differs from VK_0 + n
     * for every n.
     */
    public static final int VK_NUMPAD0 = 0x60;
    public static final int VK_NUMPAD1 = 0x61;
    public static final int VK_NUMPAD2 = 0x62;
    public static final int VK_NUMPAD3 = 0x63;
    public static final int VK_NUMPAD4 = 0x64;
    public static final int VK_NUMPAD5 = 0x65;
    public static final int VK_NUMPAD6 = 0x66;
    public static final int VK_NUMPAD7 = 0x67;
    public static final int VK_NUMPAD8 = 0x68;
    public static final int VK_NUMPAD9 = 0x69;
    /**
     * The keypad operators follow the keypad digits, from 0x6A to 0x6F.
     */
    public static final int VK_MULTIPLY = 0x6A;
    public static final int VK_ADD = 0x6B;
    public static final int VK_SEPARATER = 0x6C;
    /**
     * Both spellings hold 0x6C. Since they are the same int, a switch can use only one of them as
     * a case label.
     */
    public static final int VK_SEPARATOR = 0x6C;
    public static final int VK_SUBTRACT = 0x6D;
    public static final int VK_DECIMAL = 0x6E;
    public static final int VK_DIVIDE = 0x6F;
    public static final int VK_DELETE = 0x7F;
    /**
     * Num lock and scroll lock are adjacent but sit apart from the other lock key, VK_CAPS_LOCK.
     */
    public static final int VK_NUM_LOCK = 0x90;
    public static final int VK_SCROLL_LOCK = 0x91;
    /**
     * F1 to F12 are consecutive, so VK_F1 + n works for n from 0 to 11 (VK_F1 + 11 = 0x7B =
     * VK_F12).
     */
    public static final int VK_F1 = 0x70;
    public static final int VK_F2 = 0x71;
    public static final int VK_F3 = 0x72;
    public static final int VK_F4 = 0x73;
    public static final int VK_F5 = 0x74;
    public static final int VK_F6 = 0x75;
    public static final int VK_F7 = 0x76;
    public static final int VK_F8 = 0x77;
    public static final int VK_F9 = 0x78;
    public static final int VK_F10 = 0x79;
    public static final int VK_F11 = 0x7A;
    public static final int VK_F12 = 0x7B;
    /**
     * F13 to F24 start a new block, so VK_F1 + 12 = 0x7C is not VK_F13. Arithmetic over the
     * function keys has to switch blocks after F12.
     */
    public static final int VK_F13 = 0xF000;
    public static final int VK_F14 = 0xF001;
    public static final int VK_F15 = 0xF002;
    public static final int VK_F16 = 0xF003;
    public static final int VK_F17 = 0xF004;
    public static final int VK_F18 = 0xF005;
    public static final int VK_F19 = 0xF006;
    public static final int VK_F20 = 0xF007;
    public static final int VK_F21 = 0xF008;
    public static final int VK_F22 = 0xF009;
    public static final int VK_F23 = 0xF00A;
    public static final int VK_F24 = 0xF00B;
    /**
     * Print screen, insert, help and meta are four consecutive codes, 0x9A to 0x9D.
     */
    public static final int VK_PRINTSCREEN = 0x9A;
    public static final int VK_INSERT = 0x9B;
    public static final int VK_HELP = 0x9C;
    public static final int VK_META = 0x9D;
    public static final int VK_BACK_QUOTE = 0xC0;
    public static final int VK_QUOTE = 0xDE;
    /**
     * The keypad arrows are separate from VK_LEFT to VK_DOWN and run in a different order (up,
     * down, left, right). A test for every arrow key has to check both sets.
     */
    public static final int VK_KP_UP = 0xE0;
    public static final int VK_KP_DOWN = 0xE1;
    public static final int VK_KP_LEFT = 0xE2;
    public static final int VK_KP_RIGHT = 0xE3;
    /**
     * The dead-key codes fill 0x80 to 0x8F, sixteen consecutive values in the order listed.
     */
    public static final int VK_DEAD_GRAVE = 0x80;
    public static final int VK_DEAD_ACUTE = 0x81;
    public static final int VK_DEAD_CIRCUMFLEX = 0x82;
    public static final int VK_DEAD_TILDE = 0x83;
    public static final int VK_DEAD_MACRON = 0x84;
    public static final int VK_DEAD_BREVE = 0x85;
    public static final int VK_DEAD_ABOVEDOT = 0x86;
    public static final int VK_DEAD_DIAERESIS = 0x87;
    public static final int VK_DEAD_ABOVERING = 0x88;
    public static final int VK_DEAD_DOUBLEACUTE = 0x89;
    public static final int VK_DEAD_CARON = 0x8A;
    public static final int VK_DEAD_CEDILLA = 0x8B;
    public static final int VK_DEAD_OGONEK = 0x8C;
    public static final int VK_DEAD_IOTA = 0x8D;
    public static final int VK_DEAD_VOICED_SOUND = 0x8E;
    public static final int VK_DEAD_SEMIVOICED_SOUND = 0x8F;
    /**
     * The symbol codes are split into 0x96 to 0x99, 0xA0 to 0xA2 and the 0x200 block, so no single
     * range check covers them.
     */
    public static final int VK_AMPERSAND = 0x96;
    public static final int VK_ASTERISK = 0x97;
    public static final int VK_QUOTEDBL = 0x98;
    public static final int VK_LESS = 0x99;
    public static final int VK_GREATER = 0xA0;
    public static final int VK_BRACELEFT = 0xA1;
    public static final int VK_BRACERIGHT = 0xA2;
    /**
     * The 0x200 block holds fourteen consecutive codes, VK_AT through VK_CONTEXT_MENU.
     */
    public static final int VK_AT = 0x200;
    public static final int VK_COLON = 0x201;
    public static final int VK_CIRCUMFLEX = 0x202;
    public static final int VK_DOLLAR = 0x203;
    public static final int VK_EURO_SIGN = 0x204;
    public static final int VK_EXCLAMATION_MARK = 0x205;
    public static final int VK_INVERTED_EXCLAMATION_MARK = 0x206;
    public static final int VK_LEFT_PARENTHESIS = 0x207;
    public static final int VK_NUMBER_SIGN = 0x208;
    public static final int VK_PLUS = 0x209;
    public static final int VK_RIGHT_PARENTHESIS = 0x20A;
    public static final int VK_UNDERSCORE = 0x20B;
    public static final int VK_WINDOWS = 0x20C;
    public static final int VK_CONTEXT_MENU = 0x20D;
    /**
     * The input-method codes are spread over 0x15 to 0x107 rather than kept in one block.
     */
    public static final int VK_FINAL = 0x18;
    public static final int VK_CONVERT = 0x1C;
    public static final int VK_NONCONVERT = 0x1D;
    public static final int VK_ACCEPT = 0x1E;
    public static final int VK_MODECHANGE = 0x1F;
    public static final int VK_KANA = 0x15;
    public static final int VK_KANJI = 0x19;
    public static final int VK_ALPHANUMERIC = 0xF0;
    public static final int VK_KATAKANA = 0xF1;
    public static final int VK_HIRAGANA = 0xF2;
    public static final int VK_FULL_WIDTH = 0xF3;
    public static final int VK_HALF_WIDTH = 0xF4;
    public static final int VK_ROMAN_CHARACTERS = 0xF5;
    /**
     * VK_ALL_CANDIDATES to VK_INPUT_METHOD_ON_OFF are eight consecutive codes starting at 0x100.
     */
    public static final int VK_ALL_CANDIDATES = 0x100;
    public static final int VK_PREVIOUS_CANDIDATE = 0x101;
    public static final int VK_CODE_INPUT = 0x102;
    public static final int VK_JAPANESE_KATAKANA = 0x103;
    public static final int VK_JAPANESE_HIRAGANA = 0x104;
    public static final int VK_JAPANESE_ROMAN = 0x105;
    public static final int VK_KANA_LOCK = 0x106;
    public static final int VK_INPUT_METHOD_ON_OFF = 0x107;
    /**
     * The editing codes lie between 0xFFC8 and 0xFFD1, but not in name order: VK_STOP is lowest
     * and VK_CUT is highest.
     */
    public static final int VK_CUT = 0xFFD1;
    public static final int VK_COPY = 0xFFCD;
    public static final int VK_PASTE = 0xFFCF;
    public static final int VK_UNDO = 0xFFCB;
    public static final int VK_AGAIN = 0xFFC9;
    public static final int VK_FIND = 0xFFD0;
    public static final int VK_PROPS = 0xFFCA;
    public static final int VK_STOP = 0xFFC8;
    public static final int VK_COMPOSE = 0xFF20;
    public static final int VK_ALT_GRAPH = 0xFF7E;
    public static final int VK_BEGIN = 0xFF58;
    /**
     * The undefined key code is 0, while CHAR_UNDEFINED is 0xFFFF, so the two "undefined" tests
     * use different values.
     */
    public static final int VK_UNDEFINED = 0x0;

    private final char keyChar;

    /**
     * Stored as given with no check; any int is accepted.
     */
    private final int modifiers;

    /**
     * @param source the object where the event originated
     * @param keyChar the character typed
     * @param modifiers the modifier keys held down, as in {@link ActionEvent}
     */
    public KeyEvent(Object source, char keyChar, int modifiers) {
        // EventObject throws IllegalArgumentException for a null source, so every event has a
        // source.
        super(source);
        this.keyChar = keyChar;
        this.modifiers = modifiers;
    }

    public char getKeyChar() {
        return keyChar;
    }

    public int getModifiers() {
        return modifiers;
    }

    /**
     * @return the text describing the given modifier flags, as the client's keyboard events describe them
     */
    public static String getKeyModifiersText(int modifiers) {
        // The flags are passed on unchanged; the returned text is whatever the AWT method builds
        // for them.
        return java.awt.event.KeyEvent.getKeyModifiersText(modifiers);
    }
}
