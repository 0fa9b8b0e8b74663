package com.solvozo.base.server;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.ClassUtilities;
import com.valnevo.common.StringUtilities;
import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.Logger;
import com.valnevo.javaparser.Hide;
import com.solvozo.base.application.IApplication;
import com.solvozo.base.application.ULCComponent;
import com.solvozo.base.application.ULCProxy;
import com.solvozo.base.application.event.IRoundTripListener;
import com.solvozo.base.application.event.RoundTripEvent;
import com.solvozo.base.application.table.ITableModel;
import com.solvozo.base.application.util.IFileChooseHandler;
import com.solvozo.base.application.util.IFileLoadHandler;
import com.solvozo.base.application.util.IFileStoreHandler;
import com.solvozo.base.server.animation.ULCAnimationTrigger;
import com.solvozo.base.server.animation.ULCAnimator;
import com.solvozo.base.shared.CoderRegistry;
import com.solvozo.base.shared.FileChooserConfig;
import com.solvozo.base.shared.ICallable;
import com.solvozo.base.shared.RemoteException;
import com.solvozo.base.shared.internal.Anything;
import com.solvozo.base.shared.internal.Request;
import com.solvozo.base.shared.internal.VersionInfo;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Server side session of a client application.
 * <p>
 * Using a <code>ULCSession</code> an application can be stopped by calling
 * {@link ULCSession#stopApplication(Throwable)} and it is possible to add an
 * {@link com.solvozo.base.application.event.IRoundTripListener} to get informed
 * about the beginning and the end of a round trip. A round trip is the
 * processing of one batch of requests sent by the client.
 * <p>
 * Furthermore a <code>ULCSession</code> holds session attributes and keeps
 * track of model decorators and their adapters.
 * <p>
 * The class <code>ULCSession</code> also offers:<br>
 * - a static reference to the current <code>ULCSession</code> (retrieved via
 * {@link #currentSession()}),<br>
 * - access to client specific data such as the initial user parameters (retrieved via
 * {@link #getUserParameters()}).
 */
@Hide
public class ULCSession implements ICallable, ISession, Serializable {
	private static final long serialVersionUID = 1L;
	public static final int SESSION_ID = 1;
	public static int controlFlag;

	// masked string constants, decoded once when the class is loaded
	private static final String[] STRINGS = {
			decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
			decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
			decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
			decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
			decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
			decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
			decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
			decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
			decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask("")),
			decode(unmask("")), decode(unmask("")), decode(unmask("")), decode(unmask(""))
	};

	static {
		VersionInfo.addVersionInfo(ULCSession.class, decode(unmask("")));
	}

	private static final Logger logger = Logger.getLogger(ULCSession.class);
	

   @Hide
   public static class DefaultCurrentSessionRegistry implements ICurrentSessionRegistry, Serializable{
       private static final long serialVersionUID = 1L;
		private static final ThreadLocal<ULCSession> sessionHolder = new ThreadLocal<ULCSession>();
	    
	      @Override
	      public void setCurrentSession(ULCSession session) {
	    	 sessionHolder.set(session);
	      }
	      
	      @Override
	      public ULCSession getCurrentSession() {
	        return sessionHolder.get();
	      }
	}
   
   @Hide
   private class RegistryCleanupListener implements IRegistryListener {
		private static final long serialVersionUID = 1L;

		@Override
		public void callablesRemoved(Integer[] oids) {
            pendingRemovedOids.addAll(Arrays.asList(oids));
         }
   }

   private transient Registry registry;
   private transient List<IRoundTripListener> roundTripListeners;
   private transient IModelAdapterProvider modelAdapterProvider;
   private transient Map<ITableModel, Set<ITableModel>> modelDecorators;
   private transient IContainerServices containerServices;
   private final String applicationClassName;
   private final Map<String, Object> attributes;
   private final List<Integer> pendingRemovedOids;
   private final Map<Class<?>, List<String>> bitIndexes;
   private final Set<ULCProxy> uncollectable; 
   private final List proxyDescriptions;
   private final List<IRoundTripListener> persistentRoundTripListeners;
   private final List<Request> requests;
   private final List<Runnable> invokeLaterTasks;
   private IApplication application;
   private ULCBrowserService browserService;
   private boolean stopped;
   private ClientInfo clientInfo;
   private java.util.Properties userParameters;
   private transient Map<String, Object> transientAttributes;
   private int nextOid;
   private int fileTransferMode;
   private static ICurrentSessionRegistry currentSessionRegistry = new DefaultCurrentSessionRegistry();

   public static void setCurrentSessionRegistry(ICurrentSessionRegistry newRegistry) {
	  AssertUtilities.assertNotNull(newRegistry, STRINGS[9]);
	  ULCSession currentSession = currentSessionRegistry.getCurrentSession();
	  if (currentSession != null) {
		  currentSessionRegistry.setCurrentSession(null);
	  }
      currentSessionRegistry = newRegistry;
      if (currentSession != null) {
    	  currentSessionRegistry.setCurrentSession(currentSession);
      }
   }

   /**
    * @return the registry holding the current session
    */
   public static ICurrentSessionRegistry getCurrentSessionRegistry() {
      return currentSessionRegistry;
   }

   /**
    * @return the currently registered ULCSession
    */
   public static ULCSession currentSession() {
      return currentSessionRegistry.getCurrentSession();
   }

   public ClientInfo getClientInfo() {
      return clientInfo;
   }

   /**
    * Returns the parameters passed by the client during startup of the session.
    * 
    * @return the parameters passed by the client during session startup.
    */
   public java.util.Properties getUserParameters() {
      return userParameters;
   }

   public IContainerServices getContainerServices() {
      return containerServices;
   }

   /**
    * Plays a short beep on the client.
    */
   public void beep() {
      send(ULCSession.SESSION_ID, STRINGS[35], null);
   }

   public void markUncollectable(ULCProxy peer) {
      uncollectable.add(peer);
   }

   public void markCollectable(ULCProxy peer) {
      uncollectable.remove(peer);
   }

   /**
    * Sends the given string to the client.
    * 
    * @param msg string to be sent to the client
    */
   public void sendMessage(String msg) {
      send(ULCSession.SESSION_ID, STRINGS[22], new Anything(msg));
   }

   public void create(Anything args) {
      send(ULCSession.SESSION_ID, STRINGS[25], args);
   }

   @Override
   public int getId() {
      return ULCSession.SESSION_ID;
   }

   public Registry getRegistry() {
      return registry;
   }

   public CoderRegistry getCoderRegistry() {
      return (CoderRegistry)getAttribute(STRINGS[1]);
   }

   public ULCSession(String applicationClassName, IContainerServices containerServices) {
	  AssertUtilities.assertNotNull(applicationClassName, STRINGS[5]);
	  AssertUtilities.assertNotNull(containerServices, STRINGS[6]);
      logger.log(Level.INFO, STRINGS[4], new Object[]{applicationClassName, containerServices});
      this.applicationClassName = applicationClassName;
      this.containerServices = containerServices;

      requests = new ArrayList<Request>();
      invokeLaterTasks = new ArrayList<Runnable>(1);
      persistentRoundTripListeners = new ArrayList<IRoundTripListener>(1);
      roundTripListeners = new ArrayList<IRoundTripListener>(1);
      attributes = new HashMap<String, Object>();
      transientAttributes = new HashMap<String, Object>();
      stopped = false;
      nextOid = 1000;
      uncollectable = new HashSet<ULCProxy>();
      proxyDescriptions = new ArrayList();
      pendingRemovedOids = new ArrayList<Integer>();
      fileTransferMode = 0;
      bitIndexes = new HashMap<Class<?>, List<String>>();
      modelAdapterProvider = createModelAdapterProvider(containerServices.getModelAdapterProviderClassName()); 
      registry = new Registry();
      registry.addRegistryListener(new RegistryCleanupListener());
      registry.register(this);
   }

   /**
    * Checks the client version, reads the <code>ClientInfo</code> and user
    * parameters and instantiates and starts the application.
    * 
    * @param msg provides the client version, the <code>ClientInfo</code> and user
    *           parameters
    */
   protected void handleStartApplication(String name, Anything msg) {
      logger.info(STRINGS[10] + VersionInfo.getSpecificationVersion() + STRINGS[19] + VersionInfo.getLicenseVersion() + STRINGS[19]
            + VersionInfo.getImplementationVersion());
      String clientVersion = (String)msg.getObject(STRINGS[15], STRINGS[18]);
      String serverVersion = VersionInfo.getVersion();
      if (!clientVersion.equals(serverVersion)) { 
         throw new IllegalStateException(STRINGS[20] + serverVersion + STRINGS[13] + clientVersion + STRINGS[17]);
      }

      clientInfo = (ClientInfo)msg.getObject(STRINGS[12]);
      userParameters = (java.util.Properties)msg.getObject(STRINGS[16]);

      modelDecorators = new RoundTripWeakHashMap<ITableModel, Set<ITableModel>>();
      
      browserService = createBrowserService();
      
      application = createApplication();

      if (application instanceof IRoundTripListener) {
         addRoundTripListener((IRoundTripListener)application);
      }

      fireRoundTripDidStart(new RoundTripEvent(this));
      application.start();
      send(ULCSession.SESSION_ID, STRINGS[11], new Anything(getContainerServices().getAttribute(STRINGS[14])));
   }

	protected ULCBrowserService createBrowserService() {
		return new ULCBrowserService();
	}

	protected IApplication createApplication() {
		return ClassUtilities.<IApplication>createInstance(applicationClassName, IApplication.class);
	}

   protected void handleResumeApplication() {
      // upload all proxies
      ULCProxy[] uncollectedProxies = (ULCProxy[]) registry.findAssignables(ULCProxy.class);
      for (int i = 0; i < uncollectedProxies.length; i++) {
         uncollectedProxies[i].resetUploaded();
      }
      ULCProxy[] markedUnCollectableProxies = uncollectable.toArray(new ULCProxy[uncollectable.size()]);
      for (int i = 0; i < markedUnCollectableProxies.length; i++) {
    	  markedUnCollectableProxies[i].upload();
      }
      
      ULCAnimator[] animators = (ULCAnimator[]) currentSession().getRegistry().findAssignables(ULCAnimator.class);
      for (ULCAnimator animator : animators) {
    	  animator.upload();
          // restart running animations
          if (animator.isRunning()) {
              animator.stop();
              animator.start();
          }
      }
      
      ULCAnimationTrigger[] triggers = (ULCAnimationTrigger[]) currentSession().getRegistry().findAssignables(ULCAnimationTrigger.class);
      for (ULCAnimationTrigger trigger : triggers) {
    	  trigger.upload();
      }
      
      getApplication().resume();
   }

   /**
    * Dispatches the received request. Sub-classes my override this method.
    * 
    * @param name the name of the request
    * @param msg the contents of the request
    */
   @Override
   public void handleRequest(String name, Anything msg) {
      if (name.equals(STRINGS[43])) {
         handleStartApplication(name, msg);
      } 
      else if (name.equals(STRINGS[44])) {
         handleStopRequest(msg);
      } else if (name.equals(STRINGS[40])) {
         handlePauseApplication();
      } else if (name.equals(STRINGS[46])) {
         handleResumeApplication();
      } else if (name.equals(STRINGS[22])) {
         getApplication().handleMessage(msg.toString());
      }
   
      else if (name.equals(STRINGS[45])) {
         send(ULCSession.SESSION_ID, STRINGS[48], null);
      } else if (name.equals(STRINGS[47])) {
         send(ULCSession.SESSION_ID, STRINGS[42], null);
      } else {
         logger.log(Level.WARNING, STRINGS[41] + name + "" + msg + "");
      }
   }

   /**
    * Handles a stop request that has been received from the client. A non-null
    * argument holds the exception the application is stopped with.
    * @param msg the contents of the stop request
    */
   private void handleStopRequest(Anything msg) {
	   assert msg != null : STRINGS[36];
      if (!msg.isNull()) {
         logger.log(Level.WARNING, STRINGS[37] + msg);
      }
      if (!msg.isNull()) {
         Throwable t = (Throwable)msg.toObject();
         stopApplication(t);
      } else {
         stopApplication();
      }
   }

   @Override
   public void activate() {
       ULCSession previousSession = currentSessionRegistry.getCurrentSession();
       try {
	       currentSessionRegistry.setCurrentSession(this);
	       logger.log(Level.INFO, STRINGS[4]);
	       requests.clear();
	       if (getApplication() != null) {
	           getApplication().activate();
	       }
       } finally {
    	   currentSessionRegistry.setCurrentSession(previousSession);
       }
   }

   @Override
   public void passivate() {
       ULCSession previousSession = currentSessionRegistry.getCurrentSession();
       try {
	       currentSessionRegistry.setCurrentSession(this);
    	   logger.log(Level.INFO, STRINGS[4]);
	       if (getApplication() != null) {
	           getApplication().passivate();
	       }
       } finally {
    	   currentSessionRegistry.setCurrentSession(previousSession);
       }
   }
   
   @Override
   public void kill() {
       ULCSession previousSession = currentSessionRegistry.getCurrentSession();
       try {
    	   currentSessionRegistry.setCurrentSession(this);
    	   logger.log(Level.INFO, STRINGS[4]);
    	   stopWith(null);
       } finally {
    	   currentSessionRegistry.setCurrentSession(previousSession);
       }
   }
   
   @Override
   public Request[] processRequests(Request[] requests) {
	   ULCSession previousSession = currentSessionRegistry.getCurrentSession();
	   currentSessionRegistry.setCurrentSession(this);
	   logger.log(Level.FINER, STRINGS[4], requests);
      try {
         if (!VersionInfo.isConsistent()) {
            throw new IllegalStateException(VersionInfo.getInconsistentMessage());
         }
         fireRoundTripDidStart(new RoundTripEvent(this));
         for (int i = 0; i < requests.length && !stopped; i++) {
            try {
               ICallable callable = registry.find(requests[i].getOid());
               processRequest(callable, requests[i]);
            } catch (StaleReferenceException e) {
               logger.log(Level.FINEST, String.format(STRINGS[39], requests[i], e.getMessage()));
            }
         }
         runInvokeLaterTasks();
         flushPendingRemovals();
         fireRoundTripWillEnd(new RoundTripEvent(this));
         return drainRequests();
      } catch (Throwable t) {
         logger.log(Level.SEVERE, String.format(STRINGS[38], Arrays.toString(requests)), t);
         stopApplication(t);
         fireRoundTripWillEnd(new RoundTripEvent(this));
         return drainRequests();
      } finally {
	       currentSessionRegistry.setCurrentSession(previousSession);
      }
   }

   private Request[] drainRequests() {
      Request[] req = requests.toArray(Request.REQUEST_EMPTY_ARRAY);
      requests.clear();
      logger.log(Level.FINER, STRINGS[0], req);
      return req;
   }

   protected void processRequest(ICallable callable, Request request) {
      logger.log(Level.FINEST, STRINGS[4], new Object[]{callable.getClass(), request});
      callable.handleRequest(request.getName(), request.getArgs());
      logger.log(Level.FINEST, STRINGS[0]);
   }

   private void runInvokeLaterTasks() {
      logger.log(Level.FINER, STRINGS[4], invokeLaterTasks);
      while (!invokeLaterTasks.isEmpty()) {
         if (stopped) {
            logger.log(Level.FINER, STRINGS[0]);
            return;
         }
         runTask(invokeLaterTasks.remove(0));
      }
      logger.log(Level.FINER, STRINGS[0]);
   }

   private void flushPendingRemovals() {
      logger.log(Level.FINER, STRINGS[4], pendingRemovedOids);
      if (!pendingRemovedOids.isEmpty() && !stopped) {
         send(ULCSession.SESSION_ID, STRINGS[3], new Anything(pendingRemovedOids));
         pendingRemovedOids.clear();
      }
      logger.log(Level.FINER, STRINGS[0]);
   }

   private void runTask(Runnable task) {
      logger.log(Level.FINEST, STRINGS[4], new Object[]{task});
      task.run();
      logger.log(Level.FINEST, STRINGS[0]);
   }

   private void fireRoundTripDidStart(RoundTripEvent event) {
      IRoundTripListener[] listeners = getRoundTripListeners();
      for (int i = 0; i < listeners.length; i++) {
         listeners[i].roundTripDidStart(event);
      }
   }

   /**
    * Notifies the round trip listeners with an {@link RoundTripEvent} before the
    * round trip is finished.
    * 
    * @param event object that contains the RoundTripEvent
    */
   private void fireRoundTripWillEnd(RoundTripEvent event) {
      IRoundTripListener[] listeners = getRoundTripListeners();
      for (int i = listeners.length - 1; i >= 0; i--) {
         listeners[i].roundTripWillEnd(event);
      }
   }

   /**
    * Stops the application associated with this session. The application is
    * informed by calling {@link com.solvozo.base.application.IApplication#stop()}.
    */
   public void stopApplication() {
      stopApplication(null);
   }

   /**
    * Stops the application associated with this session. The application is
    * informed about an error by calling
    * {@link com.solvozo.base.application.IApplication#stop(Throwable)}.
    * 
    * @param th instance of the received exception
    */
   public void stopApplication(Throwable th) {
      logger.log(Level.INFO, STRINGS[4], th);
      send(ULCSession.SESSION_ID, STRINGS[21], 
            th == null ? new Anything(): new Anything(new RemoteException(th)));
      stopWith(th);
      logger.log(Level.INFO, STRINGS[0]);
   }

   private void stopWith(Throwable th) {
      stopped = true;
      IApplication app = getApplication();
      if (app != null) {
         if (th != null) {
            app.stop(th);
         } else {
            app.stop();
         }
      }
   }

   protected void handlePauseApplication() {
      send(ULCSession.SESSION_ID, STRINGS[21], new Anything());
      if (getApplication() != null) {
         getApplication().pause();
      }
   }

   // /////////////////////////////////////////////////////////////////////////
   // Other internal methods
   // /////////////////////////////////////////////////////////////////////////
   public void send(int oid, String name, Anything args) {
      args = (Anything)replaceProxiesByRefs(args);
      Map registeredProxies = new LinkedHashMap();
      for (Iterator it = proxyDescriptions.iterator(); it.hasNext();) {
         Anything description = (Anything)it.next();
         registeredProxies.put(description.getObject(STRINGS[27]), description);
      }
      proxyDescriptions.clear();
      if (!registeredProxies.isEmpty()) {
         requests.add(new Request(SESSION_ID, STRINGS[26], new Anything(registeredProxies)));
      }

      logger.log(Level.FINEST, STRINGS[4], new Object[]{Integer.valueOf(oid), name, args});
      Request request = new Request(oid, name, args);
      requests.add(request);
      logger.log(Level.FINEST, STRINGS[0]);
   }

   /**
    * Adds a round trip listener to the session. It is notified at the start and
    * at the end of each round trip.
    * 
    * @param listener round trip listener that is added to the session
    */
   public void addRoundTripListener(IRoundTripListener listener) {
      addRoundTripListener(listener, false);
   }

   /**
    * Adds a round trip listener to the session. It is notified at the start and
    * at the end of each round trip.
    * 
    * @param listener the listener which should receive events
    * @param persistent selects the listener list the listener is added to
    * @see #removeRoundTripListener(IRoundTripListener)
    */
   public void addRoundTripListener(IRoundTripListener listener, boolean persistent) {
     AssertUtilities.assertNotNull(listener, STRINGS[8]);
      if(logger.isFinestEnabled()) {
         logger.finest(String.format(STRINGS[34], listener, persistent?STRINGS[33]:STRINGS[32]));
      }
      if (persistent) {
         roundTripListeners.add(listener);
      } else {
         persistentRoundTripListeners.add(listener);
      }
   }

   /**
    * Removes a round trip listener from the session. An attempt to remove a round
    * trip listener that is currently not registered is ignored.
    * 
    * @param listener round trip listener that is removed
    * @see #addRoundTripListener(IRoundTripListener)
    */
   public void removeRoundTripListener(IRoundTripListener listener) {
     AssertUtilities.assertNotNull(listener, STRINGS[8]);
      if(logger.isFinestEnabled()) {
         logger.finest(String.format(STRINGS[7], listener));
      }
      roundTripListeners.remove(listener);
      persistentRoundTripListeners.remove(listener);
   }

   public IRoundTripListener[] getRoundTripListeners() {
      List rtListeners;
      rtListeners = new ArrayList<IRoundTripListener>(roundTripListeners); 
      rtListeners.addAll(persistentRoundTripListeners); 

      return (IRoundTripListener[]) rtListeners.toArray(new IRoundTripListener[rtListeners.size()]);
   }

   public void invokeLater(Runnable r) {
      invokeLaterTasks.add(r);
   }

   public void chooseFile(IFileChooseHandler handler, FileChooserConfig config, ULCComponent parent) {
      new ULCChooseClientFileTask(handler, getFileTransferMode()).chooseClientFile(config, parent);
   }

   public void storeFile(IFileStoreHandler handler, FileChooserConfig config, ULCComponent parent, long maxFileSize, boolean doOverride, boolean useUtf16)
         throws Exception {
      new ULCStoreClientFileTask(handler, maxFileSize, getFileTransferMode()).storeClientFile(config, parent, doOverride, useUtf16);
   }

   public void storeFile(IFileStoreHandler handler, String fileName, long maxFileSize) throws Exception {
      storeFile(handler, fileName, maxFileSize, true, false);
   }

   public void storeFile(IFileStoreHandler handler, String fileName, long maxFileSize, boolean warnBeforeOverwrite, boolean useUtf16)
         throws Exception {
      new ULCStoreClientFileTask(handler, maxFileSize, getFileTransferMode()).storeClientFile(fileName, warnBeforeOverwrite, useUtf16);
   }

   public void loadFile(IFileLoadHandler handler, FileChooserConfig config, ULCComponent parent, long maxFileSize) {

      new ULCLoadClientFileTask(handler, maxFileSize, getFileTransferMode()).loadClientFile(config, parent);
   }

   public void loadFile(IFileLoadHandler handler, String fileName, long maxFileSize) {
      new ULCLoadClientFileTask(handler, maxFileSize, getFileTransferMode()).loadClientFile(fileName);
   }

   /**
    * Will be replaced by {@link #showDocument(String, String)}
    */
   @Deprecated
   public void showDocument(String url) {
      showDocument(url, null);
   }

   public void showDocument(String url, String target) {
      browserService.showDocument(url, target);
   }

   public void showDocument(String url, String target, ULCBrowserService.IBrowserServiceCallback callback) {
	  browserService.showDocument(url, target, callback);
   }

   public Object getAttribute(String key) {
      AssertUtilities.assertNotNull(key, STRINGS[2]);
      Object result;
      if (transientAttributes.containsKey(key)) {
         result = transientAttributes.get(key);
         if (logger.isFinestEnabled()) {
        	 logger.finest(String.format(STRINGS[30], result, key));
         }
      }else if (attributes == null) {
    	  if (logger.isFinestEnabled()) {
    		  logger.finest(String.format(STRINGS[29], key));
          }
    	  return null;
      }else{
    	  result = attributes.get(key);
    	  if (logger.isFinestEnabled()) {
        	  logger.finest(String.format(STRINGS[31], result, key));
          }
      }
      return result;
   }

	public void removeAttribute(String key) {
		AssertUtilities.assertNotNull(key, STRINGS[2]);
		transientAttributes.remove(key);
		if (attributes != null) {
			attributes.remove(key);
		}
		if (logger.isFinestEnabled()) {
			logger.finest(String.format(STRINGS[24], key));
		}
	}

   public void setAttribute(String key, Object value) {
      AssertUtilities.assertNotNull(key, STRINGS[2]);
      setAttribute(key, value, false);
   }

   public void setAttribute(String key, Object value, boolean transientScope) {
      logger.log(Level.FINEST, STRINGS[4], new Object[]{key, value, Boolean.valueOf(transientScope)});
      AssertUtilities.assertNotNull(key, STRINGS[2]);
      if(!transientScope) {
    	  if (attributes == null) {
    		  throw new IllegalStateException(STRINGS[28]);
    	  }
      }
      removeAttribute(key);

      if (transientScope) {
         transientAttributes.put(key, value);
      } else {
         attributes.put(key, value);
      }
      logger.log(Level.FINEST, STRINGS[0]);
   }

   /**
    * Returns all currently defined attribute names.
    * 
    * @see #getAttribute(String)
    * @return The returned array has length 0 if no names exist.
    */
   public String[] getAttributeNames() {
      List<String> attributeNames = new ArrayList<String>();
      attributeNames.addAll(transientAttributes.keySet());
      if (attributes != null) {
         attributeNames.addAll(attributes.keySet());
      }
      return attributeNames.toArray(StringUtilities.EMPTY_STRING_ARRAY);
   }

   /**
    * Returns the application instance for this session.
    * 
    * @return instance of the application created during startup of this session.
    */
   public IApplication getApplication() {
      return application;
   }

   public int getNextFreeOid() {
      return nextOid++;
   }

   /**
    * Returns the current file transfer mode.
    * 
    * @return the file transfer mode used by the file tasks of this session.
    */
   public int getFileTransferMode() {
      return fileTransferMode;
   }

   /**
    * Sets the file transfer mode used by the file tasks of this session.
    * 
    * @param fileTransferMode the new file transfer mode
    */
   public void setFileTransferMode(int fileTransferMode) {
      this.fileTransferMode = fileTransferMode;
   }
   
   /**
    * Informs the client about server-side locale changes.
    * The client's locale is set to the locale passed in.
    * 
    * @param locale new locale for the client side
    */
   public void setClientLocale(Locale locale) {
       send(SESSION_ID, STRINGS[23], new Anything(locale));
   }

   public void addProxyDescription(Anything anything) {
      anything = (Anything) replaceProxiesByRefs(anything);
      proxyDescriptions.add(anything);
   }

   public static Object replaceProxiesByRefs(Object object) {
     return ULCSessionHelper.replaceProxiesByRefs(object);
   }

   public int toBitIndex(Class<?> clazz, String property) {
      List<String> props = bitIndexes.get(clazz);
      if (props == null) {
         props = new ArrayList<String>();
         bitIndexes.put(clazz, props);
      }
      int index = props.indexOf(property);
      if (index == -1) {
         props.add(property);
         index = props.size() - 1;
      }
      return index;
   }

   public int getPropertyIndex(ULCProxy source, String property) {
      List<String> props = bitIndexes.get(source.getClass());
      if (props == null) {
         return -1;
      }
      return props.indexOf(property);
   }

   private void writeObject(java.io.ObjectOutputStream out) throws IOException {
      out.writeObject(containerServices);
      out.writeObject(modelAdapterProvider);
      out.defaultWriteObject();
   }

   private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
	  ULCSession previousSession = currentSessionRegistry.getCurrentSession();
	  try{
		  currentSessionRegistry.setCurrentSession(this);
	
	      containerServices = (IContainerServices)in.readObject();
	      transientAttributes = new HashMap<String, Object>();
	      registry = new Registry();
	      registry.addRegistryListener(new RegistryCleanupListener());
	      roundTripListeners  = new ArrayList<IRoundTripListener>(1);
	      modelDecorators = new RoundTripWeakHashMap<ITableModel, Set<ITableModel>>();
	      modelAdapterProvider = (IModelAdapterProvider) in.readObject();
	      in.defaultReadObject();
	      registry.register(this);
      } finally{
    	  currentSessionRegistry.setCurrentSession(previousSession);
      }
   }

   /**
    * Register a model as a decorator for another model.
    * 
    * @param model the underlying model
    * @param decoratorModel the decorator for the underlying model
    */
   public void registerModelDecoratorForModel(ITableModel model, ITableModel decoratorModel) {
      Set<ITableModel> decoratorSet = modelDecorators.get(model);
      if (decoratorSet == null) {
         decoratorSet = new HashSet<ITableModel>();
         modelDecorators.put(model, decoratorSet);
      }
      decoratorSet.add(decoratorModel);
   }

   /**
    * Unregister a decorator for another model.
    *
    * @param model the underlying model
    * @param decoratorModel the decorator for the underlying model
    */
   public void unregisterModelDecoratorForModel(ITableModel model, ITableModel decoratorModel) {
      Set<ITableModel> decoratorSet = modelDecorators.get(model);
      if (decoratorSet == null) {
         return;
      }
      decoratorSet.remove(decoratorModel);
      if (decoratorSet.size() < 1) {
         modelDecorators.remove(model);
      }
   }

   /**
    * Returns the set of decorators set for the given model
    * or an empty set otherwise.
    *
    * @param model the model for which the decorators should be returned
    * @return Set with all decorators for this model
    */
   public Set<ITableModel> getModelDecorators(ITableModel model) {
      Set<ITableModel> decorators = (modelDecorators == null ? null  : modelDecorators.get(model));
      return (decorators == null) ? new HashSet<ITableModel>() : decorators;
   }

   /**
    * Get Set with {@link ULCProxy} objects that are adapters of the passed model and
    * of all decorators for the given model.
    *
    * @param model the model for which the adapters should be returned
    * @return Set with instances of {@link ULCProxy} that are the adaptors for the model and all decorators 
    */
   public Set<ULCProxy> getModelAdapters(ITableModel model) {
      IModelAdapterProvider provider = currentSession().getModelAdapterProvider();
      Set<ULCProxy> models = new HashSet<ULCProxy>();
      for (Iterator it = getModelDecorators(model).iterator(); it.hasNext();) {
         ITableModel decoratorModel = (ITableModel)it.next();
         models.add((ULCProxy)provider.getModelAdapter(ITableModel.class, decoratorModel));
      }
      models.add((ULCProxy)provider.getModelAdapter(ITableModel.class, model));
      return models;
   }
   
   public IModelAdapterProvider getModelAdapterProvider() {
       return modelAdapterProvider;
   }

private static IModelAdapterProvider createModelAdapterProvider(String modelAdapterProviderClassName) {
	return modelAdapterProviderClassName == null ? new DefaultModelAdapterProvider(): ClassUtilities.<IModelAdapterProvider>createInstance(modelAdapterProviderClassName, IModelAdapterProvider.class);
}

   private static char[] unmask(String value) {
      char[] chars = value.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x28;
      }
      return chars;
   }

   private static String decode(char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
            case 0:
               key = 72;
               break;
            case 1:
               key = 16;
               break;
            case 2:
               key = 109;
               break;
            case 3:
               key = 45;
               break;
            default:
               key = 40;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }
}
