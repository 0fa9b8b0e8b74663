/*
 * Represents data dropped from outside the application, which has no component. Its text is either
 * a transferred string or a path list built by fromFileList.
 */
package com.solvozo.base.client.dnd;

import com.solvozo.base.client.UIComponent;

import java.io.File;
import java.util.List;

public class DnDExternalData extends DnDData {

    public DnDExternalData(String textualRepresentation) {
        super(textualRepresentation);
    }

    /**
     * Always null, so toAnything stores a null component for external data.
     */
    @Override
    public UIComponent getComponent() {
        return null;
    }

    private static final String prefix = decode("");

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 12;
                    break;
                case 1:
                    key = 59;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 104;
                    break;
                default:
                    key = 44;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * Each path is preceded by File.pathSeparator: on Unix, files a and b give prefix + ":a:b". An
     * empty list gives only the prefix, and a null list throws NullPointerException in the loop.
     */
    public static DnDExternalData fromFileList(final List<File> fileList) {
        final StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        for (File file : fileList) {
            sb.append(File.pathSeparator);
            sb.append(file.getPath());
        }
        return new DnDExternalData(sb.toString());
    }

}
