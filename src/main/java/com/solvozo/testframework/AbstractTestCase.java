/*
 * Base class for JUnit test cases that drive a Swing client through Jemmy against server and
 * client environments supplied by an ITestEnvironmentAdapterProvider. setUp disables the
 * application configuration, refuses to start while TestContext still holds a test case or an
 * adapter, runs the runtime checks, configures Jemmy and registers this test in TestContext. It
 * then sets up the server and client adapters and runs one empty command, and on any failure it
 * undoes whatever was registered. tearDown checks the session outcome against the expectation set
 * by the setSession*Expected methods, releases the adapters and the context, and rethrows the
 * first failure. Static factories build suites that run every test method once per environment
 * provider.
 */
package com.solvozo.testframework;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.StringUtilities;
import com.valnevo.javaparser.Hide;
import com.solvozo.base.client.UISession;
import com.solvozo.base.client.launcher.LauncherUtilities;
import com.solvozo.base.server.ApplicationConfiguration;
import com.solvozo.base.shared.internal.ServiceLoader;
import com.solvozo.license.base.runtimecheck.IRuntimeCheckHelper;
import com.solvozo.license.base.runtimecheck.LicenseCheck;
import com.solvozo.license.base.runtimecheck.LicenseException;
import com.solvozo.license.base.runtimecheck.RuntimeCheckRunner;
import com.solvozo.license.base.runtimecheck.RuntimeCheckTask;
import com.solvozo.license.base.runtimecheck.RuntimeCheckVerifier;
import com.solvozo.testframework.applet.AppletRemoteTestEnvironmentAdapterProvider;
import com.solvozo.testframework.applet.AppletTestEnvironmentAdapterProvider;
import com.solvozo.testframework.development.DevelopmentTestEnvironmentAdapterProvider;
import com.solvozo.testframework.jemmy.TestFrameworkDriverInstaller;
import com.solvozo.testframework.jnlp.JnlpRemoteTestEnvironmentAdapterProvider;
import com.solvozo.testframework.jnlp.JnlpTestEnvironmentAdapterProvider;
import com.solvozo.testframework.standalone.StandaloneRemoteTestEnvironmentAdapterProvider;
import com.solvozo.testframework.standalone.StandaloneTestEnvironmentAdapterProvider;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.netbeans.jemmy.JemmyProperties;
import org.netbeans.jemmy.TestOut;
import org.netbeans.jemmy.Timeouts;

/**
 * A provider must be set before setUp runs, because the server and client adapters are created
 * from it; the suite factories below set it on every test instance.
 */
public abstract class AbstractTestCase extends TestCase {

	
	/**
	 * Reset to zero in prepareTestCase for each run; it only grows through incrementStepCount.
	 */
	private int stepCount;
	
	/**
	 * Built once per instance on the first setUp; later setUp calls reuse the list and only run
	 * the checks again.
	 */
	private List<RuntimeCheckTask> runtimeChecks;
	
	/**
	 * Captured when the instance is constructed; every run*Command method delegates to this
	 * context.
	 */
	private TestContext testContext = TestContext.getInstance();
	
	private ITestEnvironmentAdapterProvider testEnvironmentAdapterProvider; 
	
	/**
	 * Recorded by setLookAndFeel before it installs the test look and feel, and put back in
	 * tearDown.
	 */
	private LookAndFeel initialLookAndFeel;

	/**
	 * Compared in tearDown with whether the active session is gone; a true value means the test
	 * expects the session to have ended.
	 */
	private boolean sessionFailureExpected;

	private String expectedSessionErrorMessage;

	private Class expectedSessionExceptionClass;
		
	protected AbstractTestCase() {
		this(null);
	}

	protected AbstractTestCase(String name) {
		super(name);
	}

	/**
	 * Called first in setUp and undone by unhandleConfiguration at the very end of tearDown;
	 * subclasses may override both as a pair.
	 */
	protected void handleConfiguration() {
		ApplicationConfiguration.disable();
	}

	protected void unhandleConfiguration() {
		ApplicationConfiguration.reset();
	}
					
	public int getStepCount() {
		return stepCount;
	}
	
	public void incrementStepCount() {
		stepCount++;
	}

	/**
	 * Sets whether the session is supposed to fail. Supposed to be called from
	 * within a test-case to set the expectation.
	 * 
	 * @param failureExpected
	 *            whether the session is expected to stop
	 */
	protected void setSessionStopExpected(boolean failureExpected) {
		// Changes only the flag; a message or exception class set earlier stays in place and is
		// still checked in tearDown.
		sessionFailureExpected = failureExpected;
	}

	/**
	 * Sets that a session failure is expected with the given message. If the
	 * session fails but the message does not match or if the session does not
	 * fail the test-case fails.
	 * 
	 * @param expectedMessage
	 *            the expected message or null if no session failure is expected
	 */
	protected void setSessionErrorExpected(String expectedMessage) {
		sessionFailureExpected = expectedMessage != null;
		expectedSessionErrorMessage = expectedMessage;
	}

	/**
	 * Sets that a session failure is expected with the given exception class. If the
	 * session fails but the exception class does not match or if the session
	 * does not fail the test-case fails.
	 * 
	 * @param expectedExceptionClass
	 *            the expected exception class or null if no session failure is
	 *            expected
	 */
	protected void setSessionExceptionExpected(Class expectedExceptionClass) {
		sessionFailureExpected = expectedExceptionClass != null;
		expectedSessionExceptionClass = expectedExceptionClass;
	}
	
	/**
	 * Set the look and feel for the test case.
	 * This method is called internally by the default <code>setUp()</code>
	 * method.
	 * This method will call <code>
	 *     {@link LauncherUtilities#setLookAndFeel(String)}
	 * </code> with the value returned by {@link #getLookAndFeelClassname()}.
	 * Subclasses can override either {@link #getLookAndFeelClassname()} or this method.
	 */
	protected void setLookAndFeel() {
		// The current look and feel is read before the new one is installed, so tearDown can put
		// back exactly what was active before the test.
		initialLookAndFeel = UIManager.getLookAndFeel();
		LauncherUtilities.setLookAndFeel(getLookAndFeelClassname());
	}
	
	/**
	 * Restores the look and feel that was set before the look and feel was
	 * set by <code>
	 *     {@link #setLookAndFeel()}
	 * </code>
	 */
	protected void restoreInitialLookAndFeel() {
		// A null value means setLookAndFeel never ran, so there is nothing to restore.
		if (initialLookAndFeel == null) {
			return;
		}
		LauncherUtilities.setLookAndFeel(initialLookAndFeel);
	}

	@Override
	protected void setUp() throws Exception {		
		// Leftover state in TestContext means an earlier test did not finish its tearDown, so this
		// test refuses to start instead of sharing that state.
		handleConfiguration();
		if (TestContext.currentTestCase() != null || TestContext.currentClientTestEnvironmentAdapter() != null
				|| TestContext.currentServerTestEnvironmentAdapter() != null) {
			throw new IllegalStateException(String.format(encodedStrings[5], TestContext.class.getSimpleName(), TestContext.getInstance()));
		}		
		try {
			setLookAndFeel();
	
			// The reason from an earlier session is cleared so tearDown sees only failures that
			// happen during this test.
			TestContext.setCurrentSessionErrorReason(null);
			
			// Registers this test case in TestContext before any adapter exists; the server is set
			// up before the client because the client may need to reach it.
			prepareTestCase();

			setUpServerEnvironment();
		
			setUpClientEnvironment();
		
			// An empty command is sent through the test context, so a failure in the command path
			// shows up during setUp rather than in the first test step.
			runVoidCommand(new TestCommand() {
				@Override
				protected void proceed() throws Throwable {
				}
			});
		} catch (Throwable e) {
			// Each cleanup step runs in its own try block, so one failing step does not skip the
			// others; the first failure, not a cleanup error, becomes the cause of the wrapper
			// exception.
			try {
				tearDownClientEnvironment();
			} catch (Throwable t) {
				// ignore the follow-up exceptions
			}
			try {
				tearDownServerEnvironment();
			} catch (Throwable t) {
				// ignore the follow-up exceptions
			}
			try {
				clearCurrentTestCase();
			} catch (Throwable t) {
				// ignore the follow-up exceptions
			}
			throw new RuntimeException(encodedStrings[4], e);
		}
	}

	protected String getLookAndFeelClassname() {
		return UIManager.getCrossPlatformLookAndFeelClassName();
	}
	
	@Override
	protected void tearDown() throws Exception {
		// The look and feel goes back first, before any check that might fail.
		LauncherUtilities.setLookAndFeel(initialLookAndFeel);
		Throwable throwable = null;
		try {
			UISession session = TestContext.getActiveSession();
			// Passes when the expectation matches the outcome: expecting a failure requires that
			// no session is active, and expecting none requires a live session.
			assertEquals(encodedStrings[1], sessionFailureExpected, session == null);
			Throwable error = TestContext.currentSessionErrorReason();
			String errorReason = null;
			if (error != null) {
				errorReason = error.getMessage();
			}
			// The exception class is checked only when a class was given and no message; when both
			// are set, only the message is compared.
			if (expectedSessionErrorMessage == null && expectedSessionExceptionClass != null) {
				String exceptionClassname = error == null ? null : error.getClass().getName();
				String expectedClassname = expectedSessionExceptionClass.getName();
				// Class names are compared ignoring case; a missing error gives a null name, which
				// never matches, so assertEquals reports the expected class against null.
				if (!expectedClassname.equalsIgnoreCase(exceptionClassname)) {
					assertEquals(encodedStrings[2], expectedSessionExceptionClass.getName(), exceptionClassname);							
				}							
			} else {
				// A message match succeeds when the actual reason contains the expected text, so a
				// partial expected message is enough.
				if (!StringUtilities.contains(errorReason, expectedSessionErrorMessage)) {
					assertEquals(encodedStrings[0], expectedSessionErrorMessage, errorReason);
				}					
			}
		} catch (Throwable t) {
			// Only the first failure is kept, but cleanup goes on regardless, so a failed
			// assertion never leaves adapters registered in TestContext.
			if (throwable == null) {
				throwable = t;
			}
		}
		try {
			tearDownClientEnvironment();
		} catch (Throwable t) {
			if (throwable == null) {
				throwable = t;
			}
		}
		try {
			tearDownServerEnvironment();
		} catch (Throwable t) {
			if (throwable == null) {
				throwable = t;
			}
		}
		try {
			clearCurrentTestCase();
		} catch (Throwable t) {
			if (throwable == null) {
				throwable = t;
			}
		}
		// Runs outside the try blocks, after every earlier cleanup step has had its turn.
		unhandleConfiguration();
		// Errors and runtime exceptions are rethrown unchanged; checked exceptions are wrapped
		// because only the first failure is passed on.
		if (throwable instanceof Error) {
			throw (Error) throwable;
		} else if (throwable instanceof RuntimeException) {
			throw (RuntimeException) throwable;
		} else if (throwable != null) {
			throw new RuntimeException(encodedStrings[3], throwable);
		}
	}

	private void setUpClientEnvironment() throws Exception {
		IClientTestEnvironmentAdapter clientTestEnvironmentAdapter = getTestEnvironmentAdapterProvider().createClientTestEnvironmentAdapter();
		clientTestEnvironmentAdapter.setUpClient();
		// The adapter is registered only after setUpClient succeeds, so a failed set-up leaves
		// nothing for tearDownClientEnvironment to release.
		TestContext.setCurrentClientTestEnvironmentAdapter(clientTestEnvironmentAdapter);
	}

	private void tearDownClientEnvironment() throws Exception {
		IClientTestEnvironmentAdapter clientTestEnvironmentAdapter = TestContext.currentClientTestEnvironmentAdapter();
		if (clientTestEnvironmentAdapter == null) {
			return;
		}
		// The adapter is removed from the context before tearDownClient runs, so even if that call
		// throws, the next setUp does not find a stale adapter.
		TestContext.setCurrentClientTestEnvironmentAdapter(null);
		clientTestEnvironmentAdapter.tearDownClient();
	}

	private void setUpServerEnvironment() throws Exception {
		IServerTestEnvironmentAdapter serverTestEnvironmentAdapter = getTestEnvironmentAdapterProvider().createServerTestEnvironmentAdapter();
		serverTestEnvironmentAdapter.setUpServer();
		// Registered only after setUpServer succeeds, for the same reason as the client adapter.
		TestContext.setCurrentServerTestEnvironmentAdapter(serverTestEnvironmentAdapter);
	}

	private void tearDownServerEnvironment() throws Exception {
		IServerTestEnvironmentAdapter serverTestEnvironmentAdapter = TestContext.currentServerTestEnvironmentAdapter();
		if (serverTestEnvironmentAdapter == null) {
			return;
		}
		TestContext.setCurrentServerTestEnvironmentAdapter(null);
		serverTestEnvironmentAdapter.tearDownServer();
	}

	private void prepareTestCase() throws Exception {
		// The runtime checks run first and throw on failure, so Jemmy is not configured and the
		// test is not registered when they fail.
		initializeRuntimeChecks();
		configureJemmy();
		stepCount = 0;
		TestContext.setCurrentTestCase(this);		
	}

	private void clearCurrentTestCase() {
		TestContext.setCurrentTestCase(null);
	}

	@Hide
	private void initializeRuntimeChecks() throws LicenseException {
		// One check is created for each IRuntimeCheckHelper found by the service loader, and
		// checkSupportsSubsidiary is called with the helper right after the check is created.
		if (runtimeChecks == null) {
			ServiceLoader runtimCheckHelpers = ServiceLoader.load(IRuntimeCheckHelper.class);
			runtimeChecks = new ArrayList<RuntimeCheckTask>();
			for (Iterator iterator = runtimCheckHelpers.iterator(); iterator.hasNext();) {
				IRuntimeCheckHelper helper = (IRuntimeCheckHelper) iterator.next();
				RuntimeCheckTask check = createRuntimeCheck(helper);
				runtimeChecks.add(check);
				check.checkSupportsSubsidiary(helper);
			}
			// Finding no helper at all is a failure: a LicenseException is thrown, and the list
			// stays empty, so the next setUp skips the loading and the loop below checks nothing.
			if (runtimeChecks.size() == 0) {
				throw new LicenseException(String.format(encodedStrings[21], IRuntimeCheckHelper.class.getName()));
			}
		}
		// Every check runs on each setUp, including the first, where the checks were just created.
		for (RuntimeCheckTask check : runtimeChecks) {
			check.performCheck();
		}
	}
	
	@Hide
	private static RuntimeCheckTask createRuntimeCheck(IRuntimeCheckHelper helper) {
		try {
			// The helper-based check is tried first and becomes a RuntimeCheckVerifier.
			LicenseCheck licenseCheck = LicenseCheck.loadFromHelper(encodedStrings[14], helper, encodedStrings[16], System.getProperties().getProperty(encodedStrings[15]));
			return new RuntimeCheckVerifier(licenseCheck);
		} catch (LicenseException e) {
			// When the helper-based load fails, a check loaded from a directory is used instead,
			// wrapped in a RuntimeCheckRunner whose checkSupportsSubsidiary does nothing.
			try {
				LicenseCheck licenseCheck = LicenseCheck.loadFromDirectory(encodedStrings[17], encodedStrings[16], System.getProperties().getProperty(encodedStrings[15]));
				return new RuntimeCheckRunner(licenseCheck) {
					private static final long serialVersionUID = 1L;

					@Override
					public void checkSupportsSubsidiary(IRuntimeCheckHelper helper) {
					}
				};
			} catch (LicenseException inner) {
				// If the fallback fails too, the exception from the first attempt is thrown, not
				// the one from the fallback.
				throw e;
			}
		}
	}

	/**
	 * Configures jemmy.
	 * This method can be overriden to provide tests specific configuration for
	 * jemmy. {@link AbstractTestCase} calls this method in setUp and it can be
	 * called from within test-cases to change the timeouts. 
	 */
	protected void configureJemmy() {
		// Fixed timeouts in milliseconds are set first; timeouts loaded from the class resource,
		// if any, are applied after them and so take precedence.
		JemmyProperties.setCurrentTimeout(encodedStrings[8], 1000L);
		JemmyProperties.setCurrentTimeout(encodedStrings[10], 10000L);
		JemmyProperties.setCurrentTimeout(encodedStrings[7], 200L);
		JemmyProperties.setCurrentTimeout(encodedStrings[13], 500L);
		
		JemmyProperties.setCurrentTimeout(encodedStrings[11], 500L);
		JemmyProperties.setCurrentTimeout(encodedStrings[9], 500L);
				
		JemmyProperties.setCurrentTimeout(encodedStrings[6], 1000L);		
		if (timeouts != null) {
		    JemmyProperties.setCurrentTimeouts(timeouts);			
		}		
		
		// Jemmy's robot and queue model masks are separate bits, so the default queue model yields
		// zero here and the driver installer class is set as a system property; a subclass that
		// returns a model with the robot bit skips that step.
		int model = getCurrentDispatchingModel();
		int dispatchingModel = model & JemmyProperties.ROBOT_MODEL_MASK;
		if (dispatchingModel == 0) {
			System.setProperty(encodedStrings[12], TestFrameworkDriverInstaller.class.getName());
		}
		JemmyProperties.setCurrentDispatchingModel(model);
		// Jemmy's trace output is replaced by a null output, so test runs print no Jemmy log.
		JemmyProperties.setCurrentOutput(TestOut.getNullOutput());
	}

	/**
	 * Returns the dispatching model which should be used by Jemmy. Subclasses
	 * may override this, e.g. to return JemmyProperties.ROBOT_MODEL_MASK.
	 *
	 * @return dispatching model
	 */
	protected int getCurrentDispatchingModel() {
		// Called once by configureJemmy each time it runs.
		return JemmyProperties.QUEUE_MODEL_MASK;
	}
	
	public boolean runBooleanCommand(TestCommand commandToExecute) throws ProceedException {
		// All run*Command methods pass the command to the shared TestContext and return its typed
		// result unchanged.
		return testContext.runBooleanCommand(commandToExecute);
	}
	
	public byte runByteCommand(TestCommand commandToExecute) throws ProceedException {
		return testContext.runByteCommand(commandToExecute);
	}
	
	public char runCharCommand(TestCommand commandToExecute) throws ProceedException {
		return testContext.runCharCommand(commandToExecute);
	}

	public double runDoubleCommand(TestCommand commandToExecute) throws ProceedException {
		return testContext.runDoubleCommand(commandToExecute);
	}
	
	public float runFloatCommand(TestCommand commandToExecute) throws ProceedException {
		return testContext.runFloatCommand(commandToExecute);
	}
	
	public int runIntCommand(TestCommand commandToExecute) throws ProceedException {
		return testContext.runIntCommand(commandToExecute);	
	}

	public long runLongCommand(TestCommand commandToExecute) throws ProceedException {
		return testContext.runLongCommand(commandToExecute);
	}
	
	public Object runObjectCommand(TestCommand commandToExecute) throws ProceedException {
		return testContext.runObjectCommand(commandToExecute);
	}
	
	public short runShortCommand(TestCommand commandToExecute) throws ProceedException {
		return testContext.runShortCommand(commandToExecute);
	}
	
	public void runVoidCommand(TestCommand commandToExecute) throws ProceedException {
		testContext.runVoidCommand(commandToExecute);
	}
	
	public ITestEnvironmentAdapterProvider getTestEnvironmentAdapterProvider() {
		return testEnvironmentAdapterProvider;
	}

	public void setTestEnvironmentAdapterProvider(ITestEnvironmentAdapterProvider testEnvironmentAdapterProvider) {
		// A null provider is rejected here, so setUp never reaches a null provider through this
		// setter.
		AssertUtilities.assertNotNull(testEnvironmentAdapterProvider, encodedStrings[18]);
		this.testEnvironmentAdapterProvider = testEnvironmentAdapterProvider;
	}
	
	/**
	 * Creates a TestSuite for a TestCase class with all of the given provided TestEnvironments.
	 * 
	 * @param stressTest Test Case
	 * @param testEnvironments the test Environments in which the test case should run.
	 * @return A suite for upstart by junit
	 */
	public static TestSuite createSuiteForEnvironments(Class stressTest, ITestEnvironmentAdapterProvider[] testEnvironments) {
		// Each provider gets its own suite built from the class, so every environment runs fresh
		// test instances; for example, two providers and three test methods give two child suites
		// holding three tests each.
		TestSuite suite = new TestSuite(stressTest.getName() + encodedStrings[19]); 
		for (int i = 0; i < testEnvironments.length; ++i) {
			TestSuite environmentSuite = new TestSuite(stressTest);
			environmentSuite.setName(environmentSuite.getName() + encodedStrings[20] + testEnvironments[i]);
			// Called on the child suite and not on the outer one, so each child suite receives
			// only its own provider.
			applyProviderRecursively(environmentSuite, testEnvironments[i]);
			suite.addTest(environmentSuite);
		}		
		return suite;
	}

	/**
	 * Applies the given {@link ITestEnvironmentAdapterProvider} to all {@link AbstractTestCase} child-tests of the given test. 
	 * @param test The test for which to apply the provider
	 * @param provider the provider to apply
	 */
	private static void applyProviderRecursively(Test test, ITestEnvironmentAdapterProvider provider) {
		// A test may be both a test case and a suite, so the provider is applied first and the
		// children are searched after that.
		if (test instanceof AbstractTestCase) {
			AbstractTestCase abstractCase = (AbstractTestCase) test;
			abstractCase.setTestEnvironmentAdapterProvider(provider);
		}

		if (!(test instanceof TestSuite)) {
			return;
		}

		TestSuite suite = ((TestSuite) test);
		for (Enumeration children = suite.tests(); children.hasMoreElements();) {
			Test childTest = (Test) children.nextElement();
			applyProviderRecursively(childTest, provider);
		}
	}
	
	public static TestSuite createSuiteForAllIntegratedEnvironments(Class stressTest, Class applicationClass) {
		ITestEnvironmentAdapterProvider[] testEnvironments = createIntegratedProviders(applicationClass);
		return createSuiteForEnvironments(stressTest, testEnvironments);
	}

	public static TestSuite createSuiteForAllIntegratedEnvironments(Class stressTest) {
		ITestEnvironmentAdapterProvider[] testEnvironments = createIntegratedProviders(TestCaseApplicationWrapper.class);
		return createSuiteForEnvironments(stressTest, testEnvironments);
	}

	private static ITestEnvironmentAdapterProvider[] createIntegratedProviders(Class applicationClass) {
		// The order of this array sets the order of the child suites: development, applet, JNLP
		// and then standalone.
		ITestEnvironmentAdapterProvider[] testEnvironments = new ITestEnvironmentAdapterProvider[] { new DevelopmentTestEnvironmentAdapterProvider(applicationClass), new AppletTestEnvironmentAdapterProvider(applicationClass), new JnlpTestEnvironmentAdapterProvider(applicationClass), new StandaloneTestEnvironmentAdapterProvider(applicationClass) };
		return testEnvironments;
	}
	
	public static TestSuite createSuiteForAllRemoteEnvironments(Class stressTest, String serverURL) {
		// Remote suites run standalone first, then JNLP, then applet, all against the same server
		// URL.
		ITestEnvironmentAdapterProvider[] testEnvironments = new ITestEnvironmentAdapterProvider[] { new StandaloneRemoteTestEnvironmentAdapterProvider(serverURL), new JnlpRemoteTestEnvironmentAdapterProvider(serverURL), new AppletRemoteTestEnvironmentAdapterProvider(serverURL) };
		return createSuiteForEnvironments(stressTest, testEnvironments);
	}
	
	private static final String timeoutsResourcePath;
	/**
	 * Loaded once when the class is loaded and shared by all instances; it stays null when no
	 * resource is found.
	 */
	private static Timeouts timeouts = null;
	
	private static final String[] encodedStrings;

	static {
		timeoutsResourcePath = decode("");
		encodedStrings = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
		// The path is looked up relative to this class; an unset path or a resource that cannot be
		// found leaves the timeouts null, so configureJemmy keeps only its fixed values.
		URL url = timeoutsResourcePath.length() == 0 ? null : AbstractTestCase.class.getResource(timeoutsResourcePath);
		try {
			if (url != null) {
				// The stream is opened only after the URL is known to exist; an IOException during
				// loading is ignored.
				timeouts = new Timeouts();
				timeouts.load(url.openStream());
			}
		} catch (IOException e) {
		}
	}

	/**
	 * Decodes an obfuscated string constant by XOR-ing each character with a
	 * repeating five-value key.
	 */
	private static String decode(String value) {
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key repeats every five characters, so the character at index 5 uses the same key
			// as the one at index 0; applying XOR twice with the same key gives back the original
			// character.
			switch (i % 5) {
				case 0:
					key = 3;
					break;
				case 1:
					key = 83;
					break;
				case 2:
					key = 94;
					break;
				case 3:
					key = 41;
					break;
				default:
					key = 99;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// The result is interned, so equal constants share one String instance.
		return new String(chars).intern();
	}
}
