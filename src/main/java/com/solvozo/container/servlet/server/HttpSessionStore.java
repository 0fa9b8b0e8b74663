/*
 * Keeps sessions as attributes of one servlet HTTP session, each named by a fixed prefix plus the
 * session id. Register and unregister lock on that HTTP session object; get reads the attribute
 * directly. Listing ids is delegated to ServletContainerAdapterHelper with the prefix and ISession
 * as the type. A static counter shared by all instances goes up on each register and down on each
 * unregister.
 */
package com.solvozo.container.servlet.server;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.Logger;
import com.solvozo.base.server.ISession;

import java.io.Serializable;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpSession;

public class HttpSessionStore implements ISessionStore, Serializable {

    private static final long serialVersionUID = 1L;
    
    /**
     * Prefix, derived from the class name, that separates store entries from any other attributes
     * of the same HTTP session.
     */
    private static final String attributePrefix;
    private static final Logger log;
    /**
     * Static and therefore shared by every store instance. It is incremented in register,
     * decremented in unregister and read through getSessionCount.
     */
    private static int sessionCount;
    
    /**
     * Holds the store's entries; the constructor guarantees it is non-null.
     */
    private final HttpSession httpSession;
    
    // the strings are kept scrambled and decoded when the class is loaded
    static {
        String[] decoded = new String[6];
        decoded[0] = unscramble(toScrambledChars(""));
        decoded[1] = unscramble(toScrambledChars(""));
        decoded[2] = unscramble(toScrambledChars(""));
        decoded[3] = unscramble(toScrambledChars(""));
        decoded[4] = unscramble(toScrambledChars(""));
        decoded[5] = unscramble(toScrambledChars(""));
        strings = decoded;
        
        attributePrefix = HttpSessionStore.class.getName() + unscramble(toScrambledChars(""));
        
        log = Logger.getLogger(HttpSessionStore.class);
        sessionCount = 0;
    }
    
    /**
     * Constructor.
     * 
     * @param httpSession
     *            the http-session to relate to.
     */
    public HttpSessionStore(HttpSession httpSession) {
        AssertUtilities.assertNotNull(httpSession, strings[1]);
        this.httpSession = httpSession;
    }

    private HttpSession getHttpSession() {
        return httpSession;
    }

    @Override
    public String[] getSessionIds() {
        // Ids are recovered from the attribute names carrying the prefix, passing ISession as the
        // type to match.
        return ServletContainerAdapterHelper.getIds(getHttpSession(), attributePrefix, ISession.class);
    }

    @Override
    public void register(String id, ISession session) {
        AssertUtilities.assertNotNull(id, strings[0]);
        AssertUtilities.assertNotNull(session, strings[3]);
        
        log.log(Level.INFO, strings[2], new Object[] {id, session});
        
        HttpSession httpSession = getHttpSession();
        // Locking on the HTTP session makes register and unregister on the same HTTP session run
        // one at a time. Registering an id that already exists replaces the old attribute, yet the
        // counter still goes up.
        synchronized (httpSession) {
            httpSession.setAttribute(attributePrefix + id, session);
            ++sessionCount;
        }
        
        log.log(Level.INFO, strings[4]);
    }

    @Override
    public void unregister(ISession session) {
        AssertUtilities.assertNotNull(session, strings[3]);
        log.log(Level.INFO, strings[2], session);
        
        HttpSession httpSession = getHttpSession();
        synchronized (httpSession) {
            // Collections.list copies the names into a new list, so removeAttribute inside the
            // loop does not change the sequence being iterated.
            Iterator<String> names = HttpSessionStore.<String>listAttributeNames(httpSession).iterator();

            if (!ContainerCommand.debugMode){
                while (names.hasNext()) {
                    String name = names.next();
                    if (name.startsWith(attributePrefix)) {
                        // Matches by equals on the stored value. The break means only the first
                        // matching attribute is removed, even if the same session sits under
                        // several ids.
                        if (httpSession.getAttribute(name).equals(session)) {
                            if (log.isEnabledFor(Level.FINE)) {
                                log.log(Level.FINE, strings[5], new Object[] {name.substring(attributePrefix.length()), session});
                            }
                            httpSession.removeAttribute(name);
                            break;
                        }
                    }
                }
            }else{
                String name = names.next();
                while (true) {
                    if (name.startsWith(attributePrefix)) {
                        if (httpSession.getAttribute(name).equals(session)) {
                            httpSession.removeAttribute(name);
                            break;
                        }
                    }
                    if (!names.hasNext()) {
                        break;
                    }
                    name = names.next();
                }
            }
            
            // Decremented even when no attribute matched the session.
            --sessionCount;
        }
        
        log.log(Level.INFO, strings[4]);
    }

    @Override
    public ISession get(String id) {
        AssertUtilities.assertNotNull(id, strings[0]);
        // Looks up the prefixed name directly. An absent attribute, or a value that is not an
        // ISession, yields null.
        Object object = getHttpSession().getAttribute(attributePrefix + id);
        if (!ContainerCommand.debugMode){
            if (object instanceof ISession) {
                return (ISession) object;
            } else {
                return null;
            }
        }else{
            return (ISession) object;
        }
    }

    /**
     * Reports the shared counter described at its field, summed over all stores rather than one
     * HTTP session.
     */
    public static int getSessionCount() {
        return sessionCount;
    }

    /**
     * Copies the HTTP session's name enumeration into a list; the type parameter only sets the
     * element type the caller sees.
     */
    private static <T> List<T> listAttributeNames(HttpSession httpSession) {
        return Collections.list(httpSession.getAttributeNames());
    }
    
    /**
     * Decoded texts: assertion messages for a null id (0), a null HTTP session (1) and a null
     * session (3), plus the log messages (2, 4, 5).
     */
    private static final String[] strings;
    
    /**
     * Returns the string's chars; a one-char string first has its char XORed with 0xb.
     */
    private static char[] toScrambledChars(String str){
        char[] chars = str.toCharArray();
        if (chars.length == 1){
            chars[0] ^= 0xb;
        }
        return chars;
    }
    
    /**
     * XORs each char in place with a mask picked by its index mod 5, cycling 54, 115, 52, 104, 11.
     * Index 5 wraps back to 54. The result is interned.
     */
    private static String unscramble(char[] chars){
        int mask = 0;
        for (int i = 0; i < chars.length; i++){
            switch (i % 5){
                case 0: mask = 54; break;
                case 1: mask = 115; break;
                case 2: mask = 52; break;
                case 3: mask = 104; break;
                default: mask = 11; break;
            }
        
            chars[i] = (char)(chars[i] ^ mask);
        }

        return new String(chars).intern();
    }
}
