/*
 * Opens a URL in the user's browser, trying java.awt.Desktop when no browser command is set and
 * otherwise running a command line through ExecCommandAction under AccessController.doPrivileged.
 * The browser path comes from the constructor, from per-platform detection the first time it is
 * needed, or from a static property shared by all instances. getBrowserCommandArray splits that
 * path on whitespace and adds the URL as the last argument. If the command fails on the detection
 * route, the user is asked once for a new path, which is kept for later calls.
 */
package com.solvozo.base.trusted;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.JdkUtilities;
import com.valnevo.common.StringUtilities;
import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.Logger;
import com.solvozo.base.client.IBrowserService;

import java.awt.Desktop;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public class AllPermissionsBrowserService implements IBrowserService {

    private static final String[] strings;

    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] result = new String[18];
        for (int i = 0; i < encoded.length; i++) {
            result[i] = xorDecode(toXorChars(encoded[i]));
        }
        strings = result;
    }

    /**
     * Null makes showDocument try Desktop and triggers detection; once detection has filled it,
     * later showDocument calls go straight to the command route.
     */
    private String browserPath;
    /**
     * Fallback for hosts that match no platform branch; setBrowserPathProperty changes it for
     * every instance that has not yet detected a path.
     */
    private static String browserPathProperty = xorDecode(toXorChars(""));

    public AllPermissionsBrowserService() {
        this(null);
    }

    public AllPermissionsBrowserService(String browserPath) {
        this.browserPath = browserPath;
    }

    public static void setBrowserPathProperty(String browserPathProperty) {
        AllPermissionsBrowserService.browserPathProperty = browserPathProperty;
    }
    
    public static String getBrowserPathProperty() {
        return browserPathProperty;
    }

    protected String getBrowserPath() {
        return browserPath;
    }

    /**
     * Gets the OS specific command to call the browser setting the browser path.
     * @param url
     * @return the OS specific command to call the browser
     */
    public String getOSSpecificBrowserCommand(String url) {
        String result = getBrowserPath();
        if (result == null) {
            detectBrowserPath();
        }
        // Reads the field again because detection above may have just set it. On Windows the URL
        // is wrapped in double quotes; elsewhere it is appended unchanged after one space.
        result = getBrowserPath() + " " + quotePath(url);
        return result;
    }

    private String[] getBrowserCommandArray(String url) {
        if (getBrowserPath() == null) {
            detectBrowserPath();
        }
        // String.valueOf turns a null path into text instead of throwing. Example: a path of two
        // whitespace-separated tokens gives a three-element array, the two tokens and then the
        // URL, which is never quoted here.
        StringTokenizer tokenizer = new StringTokenizer(String.valueOf(getBrowserPath()));
        String[] cmdArray = new String[tokenizer.countTokens() + 1];
        for (int i = 0; tokenizer.hasMoreTokens(); i++) {
            cmdArray[i] = tokenizer.nextToken();
        }
        cmdArray[cmdArray.length - 1] = url;
        return cmdArray;
    }

    private String quotePath(String url) {
        if (JdkUtilities.isWindowsPlatform()) {
            url = '"' + url + '"';
        }
        return url;
    }

    private void detectBrowserPath() {
        // OS Dependent startup of a browser
        boolean isWindows = JdkUtilities.isWindowsPlatform();
        // Branches are tried in order Windows, Mac, OS/2, Linux and the first match returns; an
        // unmatched host, or Linux with no command found, falls back to the static property.
        if (isWindows) {
            int platform = JdkUtilities.getPlatformMajorVersion();
            // Major version 5 or higher counts as the NT family; lower versions ask
            // isWindowsNTPlatform, and the non-NT branch shares strings[7] with OS/2.
            boolean isWindowsNT = platform >= 5;
            if (!isWindowsNT) {
                isWindowsNT = JdkUtilities.isWindowsNTPlatform();
            }
            if (isWindowsNT) {
                browserPath = strings[5];
            } else {
                browserPath = strings[7];
            }
            return;
        }
        boolean isMac = JdkUtilities.isMacPlatform();
        if (isMac) {
            browserPath = strings[6];
            return;
        }
        boolean isOS2 = JdkUtilities.isOS2Platform();
        if (isOS2) {
            browserPath = strings[7];
            return;
        }
        boolean isLinux = JdkUtilities.isLinuxPlatform();
        if (isLinux) {
            String command = findBrowserCommand();
            if (command != null) {
                browserPath = command;
                return;
            }
        }
        browserPath = getBrowserPathProperty();
    }

    private String findBrowserCommand() {
        // isEnvBrowserPresent is checked first, so strings[10] wins if both checks would pass;
        // null sends the caller on to the property.
        boolean browserCommandExists = isEnvBrowserPresent();
        if (browserCommandExists) {
            return strings[10];
        }
        browserCommandExists = isOtherEnvBrowserPresent();
        if (browserCommandExists) {
            return strings[11];
        }
        return null;
    }

    @Override
    public void showDocument(String url) {
        // This local shadows the field; in this method only the dialog branch writes the field,
        // through this.
        String browserPath = getBrowserPath();
        if (browserPath == null) {
            // Desktop is used only when no path is set and BROWSE is supported; a URL that fails
            // to parse or a failed browse falls through to the command route.
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                URI result = toUri(url);
                if (result != null) {
                    try {
                        browseUri(result);
                        return;
                    }
                    catch (PrivilegedActionException e) {
                        logger.log(Level.WARNING, String.format(strings[3], result), e);
                    }
                }
                // use non-desktop resolving otherwise
                browserPath = getOSSpecificBrowserCommand(url);
            } else {
                browserPath = getOSSpecificBrowserCommand(url);
            }
            try {
                runCommand(browserPath, getBrowserCommandArray(url));
            }
            catch (PrivilegedActionException e) {
                // doPrivileged wraps the failure to start the process; the dialog offers the
                // current path for editing, and a blank answer skips the retry.
                String newBrowserPath = JOptionPane.showInputDialog(JOptionPane.getRootFrame(), strings[2], getBrowserPath());
                if (!StringUtilities.isBlank(newBrowserPath)) {
                    // Stored trimmed in the field, so later calls use it too.
                    this.browserPath = newBrowserPath.trim();
                    browserPath = getOSSpecificBrowserCommand(url);
                    try {
                        runCommand(browserPath, getBrowserCommandArray(url));
                        return;
                    }
                    catch (PrivilegedActionException e2) {
                        // the first failure is logged below
                    }
                }
                // Logs the first exception together with the command last tried, so a failed retry
                // is reported under the original error.
                logger.log(Level.WARNING, String.format(strings[4], browserPath), e);
            }
            return;
        }
        // With a path already set there is neither a Desktop attempt nor a dialog; a failure is
        // only logged.
        browserPath = getOSSpecificBrowserCommand(url);
        try {
            runCommand(browserPath, getBrowserCommandArray(url));
        }
        catch (PrivilegedActionException e) {
            logger.log(Level.WARNING, String.format(strings[4], browserPath), e);
        }
    }

    @Override
    public void showDocument(String url, String target) {
        // The target is ignored; every call goes through the single-argument form.
        showDocument(url);
    }

    private static URI toUri(String uri) {
        AssertUtilities.assertNotNull(uri, strings[8]);
        URI result = null;
        // A malformed URI is logged and yields null, which sends showDocument to the command
        // route.
        try {
            result = new URI(uri);
        }
        catch (URISyntaxException e) {
            logger.log(Level.WARNING, String.format(strings[9], uri), e);
        }
        return result;
    }

    private static void runCommand(String cmd) throws PrivilegedActionException {
        assert !StringUtilities.isBlank(cmd) : strings[17];
        // Runtime.exec(String) splits this single string on whitespace itself.
        AccessController.doPrivileged(new ExecCommandAction(cmd));
    }

    private static void runCommand(String cmd, String[] cmdArray) throws PrivilegedActionException {
        assert !StringUtilities.isBlank(cmd) : strings[17];
        // Because cmdArray is set, ExecCommandAction starts the process from the array and uses
        // cmd only in its log message.
        AccessController.doPrivileged(new ExecCommandAction(cmd, cmdArray));
    }

    private static void browseUri(URI uri) throws PrivilegedActionException {
        assert uri != null : strings[1];
        // Assertions run only with -ea; showDocument checks both conditions before it calls this.
        assert Desktop.isDesktopSupported() : strings[0];
        AccessController.doPrivileged(new DesktopBrowseAction(uri));
    }

    /**
     * Package-private so the action classes log through the same logger.
     */
    final static Logger logger = Logger.getLogger(AllPermissionsBrowserService.class);

    private static String detectEnvBrowser() {
        // Keeps the variable's value only if it equals strings[12] or strings[15] ignoring case,
        // returning it lower-cased; any other value or an unset variable gives null.
        String result = System.getenv(strings[16]);
        String BROWSER = strings[12];
        if (result == null || !BROWSER.equalsIgnoreCase(result)) {
            BROWSER = strings[15];
            if (result == null || !BROWSER.equalsIgnoreCase(result)) {
                result = null;
            } else {
                result = result.toLowerCase();
            }
        } else {
            result = result.toLowerCase();
        }
        return result;
    }

    private static boolean isOtherEnvBrowserPresent() {
        String browserValue = detectEnvBrowser();
        String value;
        // When detectEnvBrowser matched, only a match on strings[12] counts; otherwise the mere
        // presence of a second variable decides.
        if (browserValue != null) {
            value = (browserValue.equals(strings[12])) ? browserValue : null;
        } else {
            value = System.getenv(strings[13]);
        }
        return value != null;
    }

    private static boolean isEnvBrowserPresent() {
        String browserValue = detectEnvBrowser();
        String value;
        // Same rule as isOtherEnvBrowserPresent, but for strings[15] and another variable.
        if (browserValue != null) {
            value = (browserValue.equals(strings[15])) ? browserValue : null;
        } else {
            value = System.getenv(strings[14]);
        }
        return value != null;
    }

    private static char[] toXorChars(String string) {
        char[] storage = string.toCharArray();
        // Only a one-character string gets an extra XOR with 50 before xorDecode; longer strings
        // pass through unchanged.
        if (storage.length == 1) {
            storage[0] ^= 50;
        }
        return storage;
    }

    /**
     * XORs each char in place with a key chosen by its index mod 5, then returns the interned
     * result.
     */
    private static String xorDecode(char[] storage) {
        char[] builder = storage;
        int length = 0;
        for (int c : builder) {
            int word = 0;
            switch (length % 5) {
            case 0:
                word = (39);
                break;
            case 1:
                word = (61);
                break;
            case 2:
                word = (19);
                break;
            case 3:
                word = (50);
                break;
            default:
                word = (50);
            }
            storage[length++] = (char) (c ^ word);
        }
        return new String(storage).intern();
    }

}
