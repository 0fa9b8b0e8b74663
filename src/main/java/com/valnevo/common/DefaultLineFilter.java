/*
 * Cuts each line at its first '#', trims it, stores the result back in the Line, and accepts it
 * only if some text remains.
 */
package com.valnevo.common;

public class DefaultLineFilter implements ILineFilter {

    public boolean acceptLine(Line line) {
        String text = line.getText();
        int indexHash = text.indexOf('#');
        if (indexHash >= 0) {
            text = text.substring(0, indexHash);
        }
        text = text.trim();
        line.setText(text);

        return text.length() > 0; 
    }

}
