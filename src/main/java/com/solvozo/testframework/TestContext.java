/*
 * Holds one shared TestContext that records the current test case, server adapter, client adapter
 * and session error, each read and written through static accessors on that single instance. Typed
 * run methods start a TestCommand and unbox its Object result to the requested primitive.
 * getActiveSession asks UISession for the active sessions and allows at most one. The texts used
 * in messages and in toString are produced by decode when the class loads.
 */
package com.solvozo.testframework;

import com.solvozo.base.client.UISession;

import java.util.ArrayList;
import java.util.List;

public class TestContext {
    // Encoded texts, decoded once when the class is loaded
    private static final String[] TEXTS = { decode(""), decode(""), decode(""), decode(""), decode("") };
    /**
     * Created eagerly while the class loads, so getInstance and every static accessor always find
     * an instance.
     */
    private static final TestContext instance = new TestContext();
    private AbstractTestCase currentTestCase = null;
    private IServerTestEnvironmentAdapter currentServerAdapter = null;
    private IClientTestEnvironmentAdapter currentClientAdapter = null;
    private Throwable sessionErrorReason = null;
    
    private TestContext() {
    }

    /**
     * Each character is XORed with one of five fixed keys, picked by its index modulo 5, and the
     * result is interned. For example, index 7 gives 7 % 5 = 2 and uses key 22.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 6;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 22;
                    break;
                case 3:
                    key = 59;
                    break;
                default:
                    key = 96;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    public static TestContext getInstance() {
        return instance;
    }

    public void runVoidCommand(TestCommand command) throws ProceedException {
        command.start();
    }

    public boolean runBooleanCommand(TestCommand command) throws ProceedException {
        // The cast needs start to return a Boolean. Any other type raises ClassCastException, and
        // a null result raises NullPointerException on unboxing; the same holds for each typed run
        // method below.
        return ((Boolean) command.start()).booleanValue();
    }

    public byte runByteCommand(TestCommand command) throws ProceedException {
        return ((Byte) command.start()).byteValue();
    }

    public char runCharCommand(TestCommand command) throws ProceedException {
        return ((Character) command.start()).charValue();
    }

    public short runShortCommand(TestCommand command) throws ProceedException {
        return ((Short) command.start()).shortValue();
    }

    public int runIntCommand(TestCommand command) throws ProceedException {
        return ((Integer) command.start()).intValue();
    }

    public long runLongCommand(TestCommand command) throws ProceedException {
        return ((Long) command.start()).longValue();
    }

    public float runFloatCommand(TestCommand command) throws ProceedException {
        return ((Float) command.start()).floatValue();
    }

    public double runDoubleCommand(TestCommand command) throws ProceedException {
        return ((Double) command.start()).doubleValue();
    }

    public Object runObjectCommand(TestCommand command) throws ProceedException {
        // Returns start's result unchanged with no cast, so any type, including null, passes
        // through.
        return command.start();
    }
    
    public static IServerTestEnvironmentAdapter currentServerTestEnvironmentAdapter() {
        return instance.currentServerAdapter;
    }

    public static void setCurrentServerTestEnvironmentAdapter(IServerTestEnvironmentAdapter adapter) {
        instance.currentServerAdapter = adapter;
    }
    
    public static IClientTestEnvironmentAdapter currentClientTestEnvironmentAdapter() {
        return instance.currentClientAdapter;
    }
    
    public static void setCurrentClientTestEnvironmentAdapter(IClientTestEnvironmentAdapter adapter) {
        instance.currentClientAdapter = adapter;
    }
    
    public static void setCurrentTestCase(AbstractTestCase testCase) {
        instance.currentTestCase = testCase;
    }
    
    public static AbstractTestCase currentTestCase() {
        return instance.currentTestCase;
    }
    
    public static void setCurrentSessionErrorReason(Throwable reason) {
        instance.sessionErrorReason = reason;
    }
    
    public static Throwable currentSessionErrorReason() {
        return instance.sessionErrorReason;
    }

    public static UISession getActiveSession() {
        // Works on a copy of the returned collection, so the size check and the get below read the
        // same list.
        List<UISession> activeSessions = new ArrayList<UISession>(UISession.getActiveSessions());
        // More than one session is an error whose message is TEXTS[0] followed by the count, such
        // as 2. Zero sessions give null, and exactly one gives that session.
        if (activeSessions.size() > 1) {
            throw new IllegalStateException(TEXTS[0] + activeSessions.size());
        }
        return activeSessions.isEmpty() ? null : activeSessions.get(0);
    }
    
    @Override
    public String toString() {
        return this.getClass().getName() + "" +
        		 TEXTS[1] + currentTestCase + "" +
        		 TEXTS[3] + currentServerAdapter + "" +
        		 TEXTS[4] + currentClientAdapter + "" +
        		 TEXTS[2] + sessionErrorReason + "";
    }
}
