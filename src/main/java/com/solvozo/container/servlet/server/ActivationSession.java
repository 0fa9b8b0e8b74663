/*
 * Wraps another ISession and forwards every session call to it unchanged. Because it listens for
 * HttpSession activation events, the servlet container calls sessionDidActivate and
 * sessionWillPassivate when it restores or passivates the HTTP session holding this object. Those
 * two calls are turned into activate and passivate on the wrapped session.
 * ContainerCommand.execute unwraps it with getDelegatee before installing the session as current.
 */
package com.solvozo.container.servlet.server;

import com.valnevo.common.AssertUtilities;
import com.solvozo.base.server.ISession;
import com.solvozo.base.shared.internal.Request;

import java.io.Serializable;

import javax.servlet.http.HttpSessionActivationListener;
import javax.servlet.http.HttpSessionEvent;

public class ActivationSession implements ISession, HttpSessionActivationListener, Serializable {
    private static final long serialVersionUID = 1L;
    
    /**
     * Final and set only in the constructor, so every forwarding method acts on the same session
     * for this object's lifetime.
     */
    private final ISession delegatee;

    private static final String assertMessage = decode("");
    
    public ActivationSession(ISession theDelegatee) {
        // The delegatee is checked against null here; the forwarding methods below rely on it
        // being non-null.
        AssertUtilities.assertNotNull(theDelegatee, assertMessage);
        delegatee = theDelegatee;
    }
    
    /**
     * ContainerCommand.execute calls this to reach the wrapped session before casting it to
     * ULCSession.
     */
    public ISession getDelegatee() {
        return delegatee;
    }
    
    public void activate() {
        delegatee.activate();
    }

    public void passivate() {
        delegatee.passivate();
    }

    public Request[] processRequests(Request[] theRequests) {
        return delegatee.processRequests(theRequests);
    }

    public void kill() {
        delegatee.kill();
    }

    @Override
    public void sessionDidActivate(HttpSessionEvent se) {
        this.activate();
    }

    @Override
    public void sessionWillPassivate(HttpSessionEvent se) {
        this.passivate();
    }

    // Decodes an XOR-obfuscated literal.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Same position-based XOR as elsewhere, with keys 79, 68, 71, 117, 10 for positions 0
            // to 4 modulo 5.
            switch (i % 5) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 117;
                    break;
                default:
                    key = 10;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
