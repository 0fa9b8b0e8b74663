/*
 * When the servlet container destroys an HTTP session, finds the session store kept for it. For
 * each registered id, it removes the response container that SendRequestsCommand holds for that
 * id, then kills the session. sessionCreated does nothing.
 */
package com.solvozo.container.servlet.server;

import com.solvozo.base.server.ISession;

import javax.servlet.http.HttpSessionEvent;

/**
 * Kills the ULC sessions of a Servlet http-session when it is destroyed.
 */
public class HttpSessionListener implements javax.servlet.http.HttpSessionListener {
	public void sessionCreated(HttpSessionEvent se) {
	}

	public void sessionDestroyed(HttpSessionEvent se) {
		// An HTTP session in which no store was created has nothing to clean up, so the method
		// returns early.
		ISessionStore sessionStore = ServletContainerAdapterHelper.getSessionStore(se.getSession());
		if (sessionStore == null) {
            if (!ContainerCommand.debugMode){
                // noop if no session store is found
                return;
            }
        }
		
        if (!ContainerCommand.debugMode){
            // Ids are listed once from the store before the loop, so the loop works from that list
            // even if killing a session changes what the store holds.
            for (String id : sessionStore.getSessionIds()) {
                ISession sess = sessionStore.get(id);
                SendRequestsCommand.removeResponseContainerForSession(id);
                sess.kill();
            }
        }else{
            String[] ids = sessionStore.getSessionIds();
            int i = 0;
            do {
                String id = ids[i];
                ISession sess = sessionStore.get(id);
                SendRequestsCommand.removeResponseContainerForSession(id);
                sess.kill();
                i++;
            } while (i < ids.length);
        }
	}
}
