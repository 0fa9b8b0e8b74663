/*
 * Base of the server-side commands, with execute as a fixed sequence around two subclass hooks. It
 * first sets the response headers and lets the subclass read its request. It then looks up the
 * session for getSessionId() and installs it as the current ULCSession. The session id parameter
 * and the subclass content are encoded into a memory buffer, whose length becomes the content
 * length before the bytes go to the servlet output. Cleanup restores the previous current session,
 * closes the streams and re-registers the session in the store. The static debugMode flag is
 * shared by all commands.
 */
package com.solvozo.container.servlet.server;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.FileUtilities;
import com.valnevo.common.IOUtilities;
import com.valnevo.common.UrlUtilities;
import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.LogManager;
import com.valnevo.common.logging.Logger;
import com.solvozo.base.server.ICurrentSessionRegistry;
import com.solvozo.base.server.ISession;
import com.solvozo.base.server.ULCSession;
import com.solvozo.base.shared.IDataOutputStream;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;
import com.solvozo.base.shared.internal.UlcObjectOutputStream;
import com.solvozo.base.shared.internal.UlcStreamUtilities;
import com.solvozo.license.base.runtimecheck.LicenseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public abstract class ContainerCommand
{
  /**
   * Created in the instance initializer with getClass(), so each subclass logs under its own class
   * name.
   */
  protected final Logger fLog;
  /**
   * Name of the init parameter whose value decides, outside debug mode, whether the session id
   * parameter is left out.
   */
  private static final String initParameterName = decode("");
  private final ICommandInfo commandInfo;
  /**
   * Stays null until a subclass calls setSessionId; a null id makes execute run with no session.
   */
  private String sessionId;
  /**
   * Public and static, so one assignment changes every command; execute and extractSessionIdParam
   * copy it into a local so a single call sees one value.
   */
  public static boolean debugMode;
  {
    fLog = LogManager.getLogger(getClass().getName());
  }
  
  protected ContainerCommand(ICommandInfo theCommandInfo) {
    
    AssertUtilities.assertNotNull(theCommandInfo, strings[0]); 
    commandInfo = theCommandInfo;
    sessionId = null;
  }
  
  protected ICommandInfo getCommandInfo() {
    return commandInfo;
  }
  
  protected static HttpServletResponse currentServletResponse() {
    return ServletContainerAdapterHelper.currentHttpServletResponse();
  }
  
  protected static HttpServletRequest currentServletRequest() {
    return ServletContainerAdapterHelper.currentHttpServletRequest();
  }
  
  protected static ServletConfig currentServletConfig() {
    return ServletContainerAdapterHelper.currentServletConfig();
  }
  
  protected static HttpSession currentHttpSession() {
    return ServletContainerAdapterHelper.currentHttpSession();
  }
  
  protected static ISessionStore getSessionStore() {
    return ServletContainerAdapterHelper.getSessionStore();
  }
  
  /**
   * A null id returns null without touching the store; otherwise the id is looked up in the
   * session store.
   */
  private static ISession getSessionById(String theSessionId) {
    if (theSessionId != null) {
      ISessionStore store = getSessionStore();
      if (debugMode || store != null) {
        return store.get(theSessionId);
      }
    }
    return null;
  }
  
  /**
   * Unlike getSessionById, an unknown id here ends with a ServletException whose message includes
   * the id.
   */
  protected static ISession getUlcSession(String theSessionId) throws ServletException {
    ISession session = getSessionById(theSessionId);
    if (session == null) {
      throw new ServletException(String.format(strings[17], theSessionId));
    }
    return session;
  }
  
  public final void execute(IObjectInputStream theRequestStream) throws ServletException, IOException {
      boolean debugMode = ContainerCommand.debugMode; 
    HttpServletResponse response = currentServletResponse();
    // Headers must be set before any body bytes reach the servlet output, so they come first.
    response.setContentType(strings[12]);
    response.setHeader(strings[10], strings[15]);
    response.setHeader(strings[9], strings[8]);
    // addHeader adds a second value for the header set just above instead of replacing it.
    response.addHeader(strings[9], strings[14]);
    response.setHeader(strings[7], strings[13]);
    // Runs before the session lookup, so a subclass can call setSessionId while reading its
    // request and have that session used below.
    handleRequestContent(theRequestStream);
    IObjectOutputStream responseStream = null;
    ServletOutputStream servletOutputStream = null;
    ISession uiSession = getSessionById(getSessionId());
    ICurrentSessionRegistry currentSessionRegistry = ULCSession.getCurrentSessionRegistry();
    ULCSession previousSession = null;
    if (debugMode || uiSession != null) {
        ISession session = uiSession; 
        // An ActivationSession wrapper is replaced by its delegatee so that the cast to ULCSession
        // below applies to the real session.
        if (!debugMode && session instanceof ActivationSession) {
            session = ((ActivationSession)uiSession).getDelegatee();
        } 
        uiSession = session;
      // The earlier current session is kept so the finally block can restore it.
      previousSession = currentSessionRegistry.getCurrentSession();
      currentSessionRegistry.setCurrentSession((ULCSession) uiSession);
    }
    try {
      // The whole response is buffered in memory so its byte count is known for setContentLength
      // before any body is sent.
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      OutputStream carrierOutputStream = getCommandInfo().getCarrierStreamProvider().getCarrierOutputStream(baos);
      @SuppressWarnings("resource")
      IDataOutputStream dataOutputStream = getCommandInfo().getDataStreamProvider().getDataOutputStream(carrierOutputStream);
      responseStream = new UlcObjectOutputStream(dataOutputStream, getCommandInfo().getCoderRegistry());
      // The session id parameter always precedes the subclass content, so the reading side must
      // take it first.
      responseStream.writeObject(extractSessionIdParam());
      writeResponseContent(responseStream);
      // Closing flushes the encoding streams into the buffer; baos.size() before this could miss
      // buffered bytes.
      responseStream.close();
      int byteCount = baos.size();
      response.setContentLength(byteCount);
      if (debugMode || fLog.isFinestEnabled()) {
        if (!debugMode) {
          fLog.log(Level.FINEST, String.format(strings[16], new Object[] { FileUtilities.byteCountToDisplaySize(byteCount) }));
        }
        fLog.log(Level.FINEST, String.format(strings[11], new Object[] { FileUtilities.byteCountToDisplaySize(response.getBufferSize()) }));
      }
      servletOutputStream = response.getOutputStream();
      baos.writeTo(servletOutputStream);
    }
    finally {
      // Restores only when a session was installed above, keeping the registry as it was before
      // this command.
      if (uiSession != null) currentSessionRegistry.setCurrentSession(previousSession);
      UlcStreamUtilities.closeQuietly(responseStream);
      IOUtilities.closeQuietly(servletOutputStream);
      // Runs only while an HTTP session is present.
      if (currentHttpSession() != null) {
        reregisterSession();
      }
    } 
    if (debugMode) LicenseException.flag = !LicenseException.flag;
  }
  
  /**
   * Removes the session from the store and registers it again under the same id, leaving one entry
   * for that id.
   */
  private void reregisterSession() {
    String applicationSessionId = getSessionId();
    ISession theSession = getSessionById(applicationSessionId);
    if (theSession != null) {
      ISessionStore sessionStore = getSessionStore();
      sessionStore.unregister(theSession);
      sessionStore.register(applicationSessionId, theSession);
    } 
  }
  
  /**
   * Returns an empty string when the parameter is to be left out. Otherwise it rebuilds the
   * request URL and passes it through encodeURL, which may add the servlet session id. It then
   * returns the part of the result that UrlUtilities.getSessionIdParamRange marks.
   */
  private String extractSessionIdParam() throws MalformedURLException {
      boolean debugMode = ContainerCommand.debugMode; 
    String url = null;
    
    boolean fineEnabled = fLog.isFineEnabled();
    boolean omitSessionId = fineEnabled;
    if (!debugMode) {
      if (fineEnabled) {
          fLog.log(Level.FINE, strings[4]); 
      }
      // Outside debug mode omission depends only on the init parameter matching a fixed value, not
      // on the FINE level.
      omitSessionId = strings[2].equals(getCommandInfo().getContainerServices().getInitParameter(initParameterName));
    }

    if (omitSessionId) {
        return "";
    }
    try {
        url = getRequestUrl(currentServletRequest());
        if (debugMode || fLog.isFineEnabled()) {
            fLog.log(Level.FINE, strings[5], url); 
        }
    } catch (MalformedURLException ex) {
        fLog.log(Level.WARNING, strings[6], ex); 
        // A URL that cannot be rebuilt is replaced by a fixed fallback, so encoding still
        // proceeds.
        url = strings[3];
    }
    URL sessionIdParamUrl = new URL(currentServletResponse().encodeURL(url));
    if (debugMode || fLog.isFineEnabled()) {
      fLog.log(Level.FINE, strings[1], sessionIdParamUrl); 
    }
    int[] range = UrlUtilities.getSessionIdParamRange(sessionIdParamUrl);
    // The range is start inclusive and end exclusive; for example {10, 25} yields the 15
    // characters at positions 10 through 24.
    return sessionIdParamUrl.toExternalForm().substring(range[0], range[1]);
  }
  
  /**
   * Built from scheme, server name, server port and request URI, so the query string is not
   * included and the port is always written explicitly.
   */
  private static String getRequestUrl(HttpServletRequest request) throws MalformedURLException {
    String proto = request.getScheme();
    String host = request.getServerName();
    int port = request.getServerPort();
    String path = request.getRequestURI();
    return new URL(proto, host, port, path).toExternalForm();
  }
  
  /**
   * Called by execute before the session lookup; subclasses read their request data here.
   */
  protected abstract void handleRequestContent(IObjectInputStream theRequestStream) throws ServletException, IOException;
  
  /**
   * Called by execute after the session id parameter is written and while the current session is
   * installed.
   */
  protected abstract void writeResponseContent(IObjectOutputStream theResponseStream) throws ServletException, IOException;
  
  protected String getSessionId() {
    return sessionId;
  }
  
  protected void setSessionId(String theSessionId) {
    sessionId = theSessionId;
  }

  /**
   * Filled once at class load; instance code only runs after class initialization, so declaring it
   * last is enough.
   */
  private static final String[] strings = new String[]{ decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") }; 

  // Decodes an XOR-obfuscated literal.
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      // Keys 59, 112, 8, 125, 34 by position modulo 5.
      switch (i % 5) {
        case 0:
          key = 59;
          break;
        case 1:
          key = 112;
          break;
        case 2:
          key = 8;
          break;
        case 3:
          key = 125;
          break;
        default:
          key = 34;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
