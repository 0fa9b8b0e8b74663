/*
 * Container adapter whose only change is the fallback license check. When the helper-based check
 * fails, the fallback is loaded from a directory using this class's own strings. Its environment
 * check does nothing, so environment checks never reject a fallback task here. License
 * verification before each batch still runs through the inherited dispatchRequests path.
 */
package com.solvozo.base.development;

import com.valnevo.javaparser.Hide;
import com.solvozo.base.server.ISessionProvider;
import com.solvozo.license.base.runtimecheck.IRuntimeCheckHelper;
import com.solvozo.license.base.runtimecheck.LicenseCheck;
import com.solvozo.license.base.runtimecheck.RuntimeCheckRunner;

@Hide
public class DevelopmentTestContainerAdapter extends DevelopmentContainerAdapter {


    private static final long serialVersionUID = 1L;

    private static final String[] TEXTS = {
            decode(""),
            decode(""),
            decode("")
    };

    // XOR-decodes an encoded string literal
    private static String decode(String text) {
        // Same five-key XOR cycle as the other adapters, with its own keys, decoded once at class
        // load.
        char[] chars = text.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 60;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 83;
                    break;
                case 3:
                    key = 94;
                    break;
                default:
                    key = 62;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public DevelopmentTestContainerAdapter(ISessionProvider sessionProvider) {
        super(sessionProvider);
    }

    @Override
    RuntimeCheckRunner createDefaultCheck() {
        // Same argument order as the base version: directory, second text, and a system property
        // looked up only when TEXTS[0] is not empty, otherwise null.
        return new RuntimeCheckRunner(LicenseCheck.loadFromDirectory(TEXTS[2],
                TEXTS[1],
                (TEXTS[0].isEmpty() ? null : System.getProperty(TEXTS[0])))) {

            private static final long serialVersionUID = 1L;

            // Left empty so the fallback task never fails its environment check, while
            // verifyLicense keeps the inherited behaviour.
            @Override
            public void checkEnvironment(IRuntimeCheckHelper helper) {
            }

        };
    }

}
