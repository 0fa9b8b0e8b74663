/*
 * Pairs a line's text with its number. The text can be replaced so that filters can rewrite it,
 * while the number is fixed at construction. Equality and hash code use the text alone, so lines
 * with the same text but different numbers are equal and collapse to one entry in a HashSet.
 */
package com.valnevo.common;

import java.io.Serializable;

/**
 * <p>
 * A simple holder for text and the line number, which the
 * text belongs to.
 * </p>
 * 
 */
public class Line implements Serializable {

    private static final long serialVersionUID = 1L;

    private int number;
    private String text;
    private static final String[] strings = {decode(""), decode("")};

    public Line(int num, String tex) {
        // The assertion runs only with assertions enabled; otherwise a null text later makes
        // equals and hashCode throw NullPointerException.
        assert tex != null : strings[1];

        number = num;
        setText(tex);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getNumber() {
        return number;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Line)) {
            return false;
        }
        final Line line = (Line) o;
        return getText().equals(line.getText());
    }

    @Override
    public int hashCode() {
        return getText().hashCode();
    }

    @Override
    public String toString() {
        // The number and the text are joined by the first string of the static array.
        return getNumber() + strings[0] + getText();
    }

    // XORs each character with a key that cycles over five values.
    private static String decode(String enc) {
        char[] dec = enc.toCharArray();
        for (int i = 0; i < dec.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 121;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 40;
                    break;
                default:
                    key = 96;
                    break;
            }
            dec[i] = (char) (dec[i] ^ key);
        }
        return new String(dec).intern();
    }
}
