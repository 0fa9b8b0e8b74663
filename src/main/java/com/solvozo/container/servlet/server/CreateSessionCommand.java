/*
 * Creates a new session for a client request and sends its id back. handleRequestContent builds
 * the id from the current servlet HTTP session's id plus a sequence number, has the command info's
 * session provider create the session, and attaches the coder registry when it is a ULCSession. It
 * then registers the session, wrapped in an ActivationSession, in the session store.
 * writeResponseContent must run afterwards, because it writes the id that handleRequestContent
 * saved with setSessionId.
 */
package com.solvozo.container.servlet.server;

import com.valnevo.common.logging.Level;
import com.solvozo.base.server.ISession;
import com.solvozo.base.server.ISessionProvider;
import com.solvozo.base.server.ULCSession;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpSession;

/**
 * creates a new ULCSession
 */
public class CreateSessionCommand extends ContainerCommand {

    /**
     * Key handed to ServletContainerAdapterHelper.nextSequenceId. The static block builds it from
     * the class name plus a decoded suffix, so every instance passes the same key.
     */
    private static final String sessionSequence_id;

    public CreateSessionCommand(ICommandInfo commandInfo) {
        super(commandInfo);
    }
    
    @Override
    protected void handleRequestContent(IObjectInputStream in) throws ServletException, IOException {
        int i;
        if (!debugMode){
            if(fLog.isEnabledFor(Level.FINE)){
                fLog.log(Level.FINE, strings[2]);
            }
            // The sequence number becomes the id suffix. For example, HTTP session id "ABC" with
            // number 3 gives "ABC3", so several sessions in one HTTP session differ by their
            // number.
            i = ServletContainerAdapterHelper.nextSequenceId(sessionSequence_id);
        }else{
            i = fLog.isEnabledFor(Level.FINE) ? 1 : 0;
        }
        
        setSessionId(createSessionId("" + i)); //$NON-NLS-1$

        ISession session = createSession();
        if (!debugMode){
            // Only a ULCSession gets the coder registry attribute, under the key in strings[4].
            // Any other ISession is registered without it.
            if (session instanceof ULCSession){
                final ULCSession ulcSession = (ULCSession)session;
                ulcSession.setAttribute(strings[4], getCommandInfo().getCoderRegistry());
            }
        }else{
            final ULCSession ulcSession = (ULCSession)session;
            ulcSession.setAttribute(strings[4], getCommandInfo().getCoderRegistry());
        }

        final ISessionStore sessionStore = getSessionStore();
        if (!debugMode){
            // With no session store, the new session is never registered. The request fails with a
            // ServletException whose message is formatted with the session id.
            if (sessionStore != null){
                sessionStore.register(getSessionId(), new ActivationSession(session));
            } else {
                throw new ServletException(String.format(strings[3], getSessionId()));
            }
        }else{
            sessionStore.register(getSessionId(), new ActivationSession(session));
            throw new ServletException(String.format(strings[3], getSessionId()));
        }
        
        if (fLog.isEnabledFor(Level.FINE)){
            fLog.fine(String.format(strings[1], getSessionId()));
            fLog.log(Level.FINE, strings[0]);
        }
    }

    /**
     * Prefixes the suffix with the current HTTP session's id. The assert is checked only when
     * assertions are enabled; otherwise a null HTTP session fails with a NullPointerException at
     * getId.
     */
    protected String createSessionId(final String suffix) {
        HttpSession httpSession = ServletContainerAdapterHelper.currentHttpSession();
        assert httpSession != null : strings[5];
        return httpSession.getId() + "" + suffix; //$NON-NLS-1$
    }

    @Override
    protected void writeResponseContent(IObjectOutputStream out) throws ServletException, IOException {
        if (!debugMode){
            if (fLog.isEnabledFor(Level.FINE)){
                fLog.log(Level.FINE, strings[2]);
            }
            // Writes the id set during handleRequestContent as a single object, which the client
            // reads as the handle of its new session.
            out.writeObject(getSessionId());
            if (fLog.isEnabledFor(Level.FINE)){
                fLog.log(Level.FINE, strings[0]);
            }
        }else{
            if (fLog.isEnabledFor(Level.FINE)){
                fLog.log(Level.FINE, strings[0]);
            }
        }
            
    }

    /**
     * Delegates to the session provider from the command info without a null check, so the command
     * info must supply a provider.
     */
    protected ISession createSession() {
        ISessionProvider sessionProvider = getCommandInfo().getSessionProvider();
        return sessionProvider.createSession();
    }

    
    /**
     * Decoded texts: the log messages (0 and 2), format patterns taking the session id (1 and 3),
     * the attribute key for the coder registry (4) and the assertion message (5).
     */
    private static final String[] strings;

    // the strings are kept scrambled and decoded when the class is loaded
    static{
        String[] decoded = new String[6];
        decoded[0] = unscramble(toScrambledChars(""));
        decoded[1] = unscramble(toScrambledChars(""));
        decoded[2] = unscramble(toScrambledChars(""));
        decoded[3] = unscramble(toScrambledChars(""));
        decoded[4] = unscramble(toScrambledChars(""));
        decoded[5] = unscramble(toScrambledChars(""));
        strings = decoded;
        
        sessionSequence_id = CreateSessionCommand.class.getName() + unscramble(toScrambledChars(""));
    }

    /**
     * Returns the string's chars; a one-char string first has its char XORed with 0x6a.
     */
    private static char[] toScrambledChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x6a;
        }
        return chars;
    }
    
    /**
     * XORs each char in place with a mask picked by its index mod 5, cycling 117, 56, 66, 74, 106.
     * Index 7 gives 7 % 5 = 2, so the mask is 66. The result is interned, so equal texts share one
     * String instance.
     */
    private static String unscramble(char[] chars){
        int mask = 0;
        for (int i = 0; i < chars.length; i++){
            switch (i % 5){
                case 0:
                    mask = 117;
                    break;
                case 1:
                    mask = 56;
                    break;
                case 2:
                    mask = 66;
                    break;
                case 3:
                    mask = 74;
                    break;
                default:
                    mask = 106;
                    break;
            }
        
            chars[i] = (char)(chars[i] ^ mask);
        }

        return new String(chars).intern();
    }
}
