/*
 * Describes a key press either by a character or by a key code with modifier flags and a release
 * flag, and is built only through the static getKeyStroke factories. The code-based constructor
 * widens modifiers through toExtendedModifiers, so strokes built from either flag of a pair
 * compare equal. The string form is split into modifier names, which are looked up in
 * modifierByName, and a key name, which is resolved by reflection against KeyEvent constants.
 */
package com.solvozo.base.application.util;

import com.solvozo.base.application.event.KeyEvent;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class KeyStroke implements Serializable {

  /**
   * Character strokes keep keyCode and modifiers at 0, so two of them are equal exactly when their
   * characters match.
   */
  private KeyStroke(char keyChar) {
    super();
    this.keyChar = keyChar;
    this.keyCode = 0;
    this.modifiers = 0;
    this.onKeyRelease = false;
  }

  private KeyStroke(int keyCode, int modifiers, boolean onKeyRelease) {
    super();
    this.keyChar = '\uffff';
    this.keyCode = keyCode;
    this.modifiers = toExtendedModifiers(modifiers);
    this.onKeyRelease = onKeyRelease;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (obj instanceof KeyStroke) {
      KeyStroke other = (KeyStroke) obj;
      return other.getKeyChar() == getKeyChar() && other.getKeyCode() == getKeyCode() && other.isOnKeyRelease() == isOnKeyRelease()
          && other.getModifiers() == getModifiers();
    }

    return false;
  }

  @Override
  public int hashCode() {
    return ((((17 * 37 + keyChar) * 37 + keyCode) * 37) + modifiers) * 37 + (onKeyRelease ? 0 : 1);
  }

  @Override
  public String toString() {
    return strings[3] + keyChar + strings[2] + keyCode + strings[1] + modifiers + strings[0] + onKeyRelease;
  }

  public static KeyStroke getKeyStroke(char keyChar) {
    return new KeyStroke(keyChar);
  }

  public static KeyStroke getKeyStroke(int keyCode, int modifiers) {
    return new KeyStroke(keyCode, modifiers, false);
  }

  public static KeyStroke getKeyStroke(int keyCode, int modifiers, boolean onKeyRelease) {
    return new KeyStroke(keyCode, modifiers, onKeyRelease);
  }

  /**
   * Splits the input on whitespace. For example, three tokens give two modifier lookups whose
   * values are ORed into temp, and the last token names the key. An empty or all-blank string
   * makes nextToken throw inside the try, and that becomes the IllegalArgumentException.
   */
  public static KeyStroke getKeyStroke(String keyStrokeAsString) {
    StringTokenizer strTok = new StringTokenizer(keyStrokeAsString);
    int temp = 0;

    // all tokens but the last one are modifier names
    while (strTok.countTokens() > 1) {
      // A name missing from modifierByName returns null here, so intValue throws
      // NullPointerException rather than IllegalArgumentException.
      temp |= ((Integer) modifierByName.get(strTok.nextToken())).intValue();
    }

    int code;
    try {
      // The key token, with the strings[10] prefix added, must name a public static int field of
      // KeyEvent. Any reflective failure is wrapped together with the whole input string.
      code = KeyEvent.class.getField(strings[10] + strTok.nextToken()).getInt(KeyEvent.class);
    } catch (Exception ex) {
      throw new IllegalArgumentException(strings[11] + keyStrokeAsString, ex);
    }
    return new KeyStroke(code, temp, false);
  }

  public static KeyStroke getKeyStrokeForEvent(KeyEvent event) {
    // Only the event's character is used, so the event's key code and modifiers are dropped.
    return getKeyStroke(event.getKeyChar());
  }

  public char getKeyChar() {
    return keyChar;
  }

  public int getKeyCode() {
    return keyCode;
  }

  public int getModifiers() {
    return modifiers;
  }

  public boolean isOnKeyRelease() {
    return onKeyRelease;
  }

  private char keyChar;

  private int keyCode;

  private int modifiers;

  private boolean onKeyRelease;

  private static final Map modifierByName;

  // Adds the matching second flag for each modifier flag that is set, in both directions.
  private static int toExtendedModifiers(int modifiers) {
    // The pairs are 0x1/0x40, 0x8/0x200, 0x20/0x2000, 0x2/0x80 and 0x4/0x100; for example, 0x2
    // becomes 0x82 (130). A second pass changes nothing, so values that are already extended pass
    // through unchanged.
    boolean bool = (modifiers & 0x1) != 0;
    if (bool) {
      modifiers |= 0x40;
    }
    bool = (modifiers & 0x8) != 0;
    if (bool) {
      modifiers |= 0x200;
    }
    bool = (modifiers & 0x20) != 0;
    if (bool) {
      modifiers |= 0x2000;
    }
    bool = (modifiers & 0x2) != 0;
    if (bool) {
      modifiers |= 0x80;
    }
    bool = (modifiers & 0x4) != 0;
    if (bool) {
      modifiers |= 0x100;
    }
    bool = (modifiers & 0x40) != 0;
    if (bool) {
      modifiers |= 0x1;
    }
    bool = (modifiers & 0x200) != 0;
    if (bool) {
      modifiers |= 0x8;
    }
    bool = (modifiers & 0x2000) != 0;
    if (bool) {
      modifiers |= 0x20;
    }
    bool = (modifiers & 0x80) != 0;
    if (bool) {
      modifiers |= 0x2;
    }
    bool = (modifiers & 0x100) != 0;
    if (bool) {
      modifiers |= 0x4;
    }
    return modifiers;
  }

  private static final long serialVersionUID = 1L;

  private static final String strings[];
  static {
    // Decodes the XOR-masked strings.
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
    for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
        int mask;
        switch (pos % 5) {
        case 0:
          mask = 22;
          break;
        case 1:
          mask = 94;
          break;
        case 2:
          mask = 72;
          break;
        case 3:
          mask = 108;
          break;
        default:
          mask = 36;
        }
        chars[pos] ^= mask;
      }
      encoded[index] = new String(chars).intern();
    }
    strings = encoded;

    // Each value already carries both flags of its pair (65=0x41, 130=0x82, 260=0x104, 520=0x208,
    // 8224=0x2020). strings[7] and strings[8] map to the same value, and the map is wrapped
    // read-only.
    Map nameToModifierMap = new HashMap(6);
    nameToModifierMap.put(strings[9], new Integer(65));
    nameToModifierMap.put(strings[7], new Integer(130));
    nameToModifierMap.put(strings[8], new Integer(130));
    nameToModifierMap.put(strings[6], new Integer(260));
    nameToModifierMap.put(strings[4], new Integer(520));
    nameToModifierMap.put(strings[5], new Integer(8224));
    modifierByName = Collections.unmodifiableMap(nameToModifierMap);
  }
}
