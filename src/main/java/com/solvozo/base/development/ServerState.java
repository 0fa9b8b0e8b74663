/*
 * Fixed set of server states held as six shared constants of a final class whose constructor is
 * private, so no other instances can exist and states can be compared with ==. Each constant takes
 * its label from decodedStrings by index, and toString returns that label.
 */
package com.solvozo.base.development;

final class ServerState {
    private static final String[] decodedStrings;

    // Decodes the obfuscated state labels.
    static {
        String[] arrayOfString = {"", "", "", "", "", ""};
        for (int index = 0; index < arrayOfString.length; index++) {
            char[] chars = arrayOfString[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 78;
                        break;
                    case 1:
                        key = 65;
                        break;
                    case 2:
                        key = 4;
                        break;
                    case 3:
                        key = 80;
                        break;
                    default:
                        key = 21;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            arrayOfString[index] = new String(chars).intern();
        }
        // Assigned only after every entry is filled, so the constants below see complete labels.
        decodedStrings = arrayOfString;
    }

    private final String label;

    /**
     * These initializers run after the static block because static initialization follows text
     * order; placed above it, decodedStrings would still be null here and class initialization
     * would fail with a NullPointerException.
     */
    final static ServerState INITIAL = new ServerState(decodedStrings[2]);
    final static ServerState RELOADING = new ServerState(decodedStrings[5]);
    final static ServerState RUNNING = new ServerState(decodedStrings[1]);
    final static ServerState STOPPED = new ServerState(decodedStrings[0]);
    final static ServerState FAILED = new ServerState(decodedStrings[4]);
    final static ServerState PAUSED = new ServerState(decodedStrings[3]);

    private ServerState(String lbl) {
        label = lbl;
    }

    public String toString() {
        return label;
    }

}
