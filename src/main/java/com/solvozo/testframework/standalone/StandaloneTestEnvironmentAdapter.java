package com.solvozo.testframework.standalone;

import com.solvozo.base.client.UISession;
import com.solvozo.environment.standalone.client.CustomizableStandaloneLauncher;
import com.solvozo.license.base.runtimecheck.LicenseException;
import com.solvozo.testframework.AbstractClientTestEnvironmentAdapter;
import com.solvozo.testframework.TestContext;

public class StandaloneTestEnvironmentAdapter extends AbstractClientTestEnvironmentAdapter {

    public StandaloneTestEnvironmentAdapter() {
        super(TestStandaloneLauncher.class);
    }

    @Override
    public void setUpClient() throws Exception {
        boolean licenseCheck = StandaloneTestEnvironmentAdapterProvider.counter == 0;
        try {
            getLauncherClass().getMethod(LOOKUP[1], String[].class).invoke(null, new Object[] { toPropertyArray() });
        } catch (Exception e) {
            throw new RuntimeException(LOOKUP[0], e);
        }
        UISession.setExitOnLastSessionStop(false);
        if (!licenseCheck) {
            LicenseException.enabled = !LicenseException.enabled;
        }
    }

    @Override
    public void tearDownClient() throws Exception {
        UISession session = TestContext.getActiveSession();
        if (StandaloneTestEnvironmentAdapterProvider.counter == 0) {
            if (session == null) {
                return;
            }
            session = TestContext.getActiveSession();
        }
        session.sendStopApplicationAndWait();
    }

    public static class TestStandaloneLauncher extends CustomizableStandaloneLauncher {

        public TestStandaloneLauncher() {
            UISession.setExitOnLastSessionStop(false);
        }

        public static void main(String[] args) {
            new TestStandaloneLauncher().launch(args);
        }
    }

    private static final String[] LOOKUP = new String[2];

    // decodes the two lookup strings
    static {
        String input = "";
        int pd = -1;
        int custom = 0;
        while (true) {
            final char T[] = input.toCharArray();
            final int C = T.length;
            for (int i = 0; i < C; ++i) {
                final int delta;
                switch (i % 5) {
                case 0:
                    delta = 88;
                    break;
                case 1:
                    delta = 53;
                    break;
                case 2:
                    delta = 7;
                    break;
                case 3:
                    delta = 126;
                    break;
                default:
                    delta = 81;
                    break;
                }
                T[i] ^= delta;
            }
            final String info = new String(T).intern();
            switch (pd) {
            case 0:
                LOOKUP[custom] = info;
                break;
            default:
                LOOKUP[custom] = info;
                custom = 1;
                input = "";
                pd = 0;
                continue;
            }
            break;
        }
    }
}
