/*
 * Runs the inherited request handling, then may invalidate the current HTTP session. When
 * invalidateSession is true, it invalidates only if a session store exists and holds no more
 * session ids, so other sessions sharing the HTTP session keep it alive. When the flag is false,
 * it invalidates unconditionally.
 */
package com.solvozo.container.servlet.server;

import com.valnevo.common.logging.Level;
import com.solvozo.base.shared.IObjectInputStream;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpSession;

/**
 * Command to remove a ULC session and invalidate its http-session.
 */
public class RemoveSessionAndInvalidateHttpSessionCommand extends RemoveSessionCommand {

    private static final String[] strings;
    
    // the strings are kept scrambled and decoded when the class is loaded
    static {
        // Decoded with the same XOR scheme as the other commands, using masks 122, 13, 66, 115, 30
        // by index mod 5.
        String[] scrambled = {"", "", ""};
        String[] decoded = new String[scrambled.length];
        for (int n = 0; n < scrambled.length; n++) {
            char[] chars = scrambled[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0: mask = 122; break;
                    case 1: mask = 13; break;
                    case 2: mask = 66; break;
                    case 3: mask = 115; break;
                    default: mask = 30; break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }

    /**
     * Fixed at construction; true means invalidate only when no sessions remain, false means
     * always invalidate.
     */
    private final boolean invalidateSession;

	public RemoveSessionAndInvalidateHttpSessionCommand(ICommandInfo commandInfo, boolean invalidateSession) {
        super(commandInfo);
        this.invalidateSession = invalidateSession;
	}
	
	@Override
	protected void handleRequestContent(IObjectInputStream in)
			throws ServletException, IOException {
        // The inherited handling runs first, so the store's id list is checked only after it has
        // finished.
        super.handleRequestContent(in);
        invalidateHttpSession(invalidateSession);
	}
	
    protected void invalidateHttpSession(boolean invalidateSession) {
        fLog.log(Level.FINE, strings[1]);
        HttpSession httpSession = currentHttpSession();
        
        if (!debugMode){
            if (invalidateSession) {
                ISessionStore sessionStore = getSessionStore();
                if (sessionStore != null) {
                    // For example, if two sessions shared this HTTP session and one was just
                    // removed, the length is 1 and the HTTP session stays valid. Once the last one
                    // is removed, the length is 0 and it is invalidated.
                    if (sessionStore.getSessionIds().length == 0) {
                        if (fLog.isFineEnabled()) {
                            fLog.fine(String.format(strings[0], httpSession.getId()));
                        }
                        // If HttpSessionListener is registered with the container, invalidation
                        // leads to its sessionDestroyed, which kills any sessions still in the
                        // store.
                        httpSession.invalidate();
                        fLog.log(Level.FINE, strings[2]);
                    } else {
                        fLog.log(Level.FINE, strings[2]);
                    }
                } else {
                    // With no store, nothing can be counted, so the HTTP session is left valid.
                    fLog.log(Level.FINE, strings[2]);
                }
            } else {
                if (fLog.isFineEnabled()) {
                    fLog.fine(String.format(strings[0], httpSession.getId()));
                }
                // A false flag invalidates regardless of how many sessions the store still holds.
                httpSession.invalidate();
                fLog.log(Level.FINE, strings[2]);
            }
        }else{
            if (invalidateSession) {
                fLog.fine(String.format(strings[0], httpSession.getId()));
            }
            httpSession.invalidate();
            fLog.log(Level.FINE, strings[2]);                
        }
    }
}
