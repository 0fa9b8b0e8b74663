package com.solvozo.base.application;

import com.valnevo.common.StringUtilities;
import com.solvozo.base.application.border.ULCAbstractBorder;
import com.solvozo.base.application.table.ITableModel;
import com.solvozo.base.application.tabletree.ITableTreeModel;
import com.solvozo.base.application.tree.ITreeModel;
import com.solvozo.base.application.util.Color;
import com.solvozo.base.application.util.Font;
import com.solvozo.base.application.util.IFileChooseHandler;
import com.solvozo.base.application.util.IFileLoadHandler;
import com.solvozo.base.application.util.IFileStoreHandler;
import com.solvozo.base.application.util.Insets;
import com.solvozo.base.application.util.SystemColor;
import com.solvozo.base.server.ULCSession;
import com.solvozo.base.shared.FileChooserConfig;
import com.solvozo.base.shared.UlcEventCategories;

import java.util.Iterator;
import java.util.Locale;
import java.util.PropertyPermission;
import java.util.TimeZone;

/**
 * This class provides access to the <tt>ClientInfo</tt> object of the current session.
 * The <tt>ClientInfo</tt> object gives you information about the client that communicates
 * with this application.
 */
public class ClientContext {

    /**
     * ULC event delivery modes
     */
    /**
     * The application gets blocked on a request to the corresponding object on the front-end
     */
    public static final int SYNCHRONOUS_MODE = 0;
    /**
     * The the corresponding object on the client changes its state at some point
     */
    public static final int ASYNCHRONOUS_MODE = 1;
    /**
     * The events are delivered as a batch before a call to the server
     */
    public static final int DEFERRED_MODE = 2;

    /**
     * Client Environment Type: unknown     
     */
    public static final int UNDEFINED = 0;
    /**
     * Client Environment Type: applet      
     */
    public static final int APPLET = 1;
    /**
     * Client Environment Type: JNLP        
     */
    public static final int JNLP = 2;
    /**
     * Client Environment Type: standalone  
     */
    public static final int STANDALONE = 3;
    /**
     * Client Environment Type: development 
     */
    public static final int DEVELOPMENT = 4;
    /**
     * Client Environment Type: local       
     */
    public static final int LOCAL = 5;

    private static final String[] keys;
    // string constants, XOR-decoded at class load
    static {
        final String[] strings = { "", "", "", "" };
        for (int j = 0; j < strings.length; j++) {
            final char[] chars = strings[j].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                switch (i % 5) {
                case 0:
                    chars[i] ^= 6;
                    break;
                case 1:
                    chars[i] ^= 3;
                    break;
                case 2:
                    chars[i] ^= 86;
                    break;
                case 3:
                    chars[i] ^= 88;
                    break;
                default:
                    chars[i] ^= 12;
                    break;
                }
            }
            strings[j] = new String(chars).intern();
        }
        keys = strings;
    }

    private ClientContext() {
        super();
    }

    /**
     * <tt>beep</tt> causes the audio bell to ring on the client.
     */
    public static void beep() {
        ULCSession.currentSession().beep();
    }

    /**
     * <tt>showDocument</tt> shows the document at the specified URL in the client browser.
     * 
     * @param url The URL
     */
    public static void showDocument(String url) {
        ULCSession.currentSession().showDocument(url);
    }

    /**
     * <tt>showDocument</tt> shows the document at the specified URL in the specified frame.
     * 
     * @param url The URL
     * @param target The name of the frame
     */
    public static void showDocument(String url, String target) {
        ULCSession.currentSession().showDocument(url, target);
    }

    /**
     * <tt>sendMessage</tt> sends the specified message to the client.
     * 
     * @param message The message to be sent to the client
     */
    public static void sendMessage(String message) {
        ULCSession.currentSession().sendMessage(message);
    }

    /**
     * The method <tt>chooseFile</tt> invokes the file chooser on the client using the handler
     * <tt>fileChooseHandler</tt>for handling the chosen file(s). 
     * 
     * @param fileChooseHandler The handler for the chosen file(s)
     * @param config The file chooser configuration
     * @param parentComponent The parent component for the modal file chooser
     */
    public static void chooseFile(IFileChooseHandler fileChooseHandler, FileChooserConfig config,
            ULCComponent parentComponent) {
        ULCSession.currentSession().chooseFile(fileChooseHandler, config, parentComponent);
    }

    /**
     * The method <tt>storeFile</tt> sends the binary string given by the <tt>IFileStoreHandler</tt>
     * handler to the client and stores it in a file chosen by the user. 
     * 
     * @param fileStoreHandler The file store handler
     * @param config The file chooser configuration
     * @param parentComponent The parent component for the modal file chooser
     * @param length The length of the file, >= 0
     * @throws Exception in case of invalid input for the caller.
     */
    public static void storeFile(IFileStoreHandler fileStoreHandler, FileChooserConfig config,
            ULCComponent parentComponent, long length) throws Exception {
        storeFile(fileStoreHandler, config, parentComponent, length, false, false);
    }

    /**
     * The method <tt>storeFile</tt> sends the binary string given by the <tt>IFileStoreHandler</tt>
     * handler to the client and stores it in a file chosen by the user. 
     * <p>
     * The length passed on is Long.MAX_VALUE.
     * 
     * @param fileStoreHandler The file store handler
     * @param config The file chooser configuration
     * @param parentComponent The parent component for the modal file chooser
     * @throws Exception in case of invalid input for the caller.
     */
    public static void storeFile(IFileStoreHandler fileStoreHandler, FileChooserConfig config,
            ULCComponent parentComponent) throws Exception {
        storeFile(fileStoreHandler, config, parentComponent, Long.MAX_VALUE);
    }

    /**
     * The method <tt>storeFile</tt> sends the binary string given by the <tt>IFileStoreHandler</tt>
     * handler to the client and stores it in the given file. 
     * 
     * @param fileStoreHandler The file store handler
     * @param fileName The file name
     * @param length The length of the file, >= 0
     * @throws Exception in case of invalid input for the caller.
     */
    public static void storeFile(IFileStoreHandler fileStoreHandler, String fileName, long length) throws Exception {
        storeFile(fileStoreHandler, fileName, length, false, false);
    }

    /**
     * The method <tt>storeFile</tt> sends the binary string given by the <tt>IFileStoreHandler</tt>
     * handler to the client and stores it in the given file. 
     * <p>
     * The length passed on is Long.MAX_VALUE.
     * 
     * @param fileStoreHandler The file store handler
     * @param fileName The file name
     * @throws Exception in case of invalid input for the caller.
     */
    public static void storeFile(IFileStoreHandler fileStoreHandler, String fileName) throws Exception {
        storeFile(fileStoreHandler, fileName, Long.MAX_VALUE);
    }

    /**
     * The method <tt>loadFile</tt> reads/loads the binary string of the file chosen by the user and sends it 
     * to the <tt>IFileLoadHandler</tt> interface for further processing. 
     * <p>
     * The length passed on is Long.MAX_VALUE.
     * 
     * @param fileLoadHandler The file load handler
     * @param config The file chooser configuration
     * @param parentComponent The parent component for the modal file chooser
     */
    public static void loadFile(IFileLoadHandler fileLoadHandler, FileChooserConfig config,
            ULCComponent parentComponent) {
        loadFile(fileLoadHandler, config, parentComponent, Long.MAX_VALUE);
    }

    /**
     * The method <tt>loadFile</tt> reads/loads the binary string of the file chosen by the user and sends it 
     * to the <tt>IFileLoadHandler</tt> interface for further processing. 
     * 
     * @param fileLoadHandler The file load handler
     * @param config The file chooser configuration
     * @param parentComponent The parent component for the modal file chooser
     * @param length The max. load length of the file
     */
    public static void loadFile(IFileLoadHandler fileLoadHandler, FileChooserConfig config,
            ULCComponent parentComponent, long length) {
        ULCSession.currentSession().loadFile(fileLoadHandler, config, parentComponent, length);
    }

    /**
     * The method <tt>loadFile</tt> reads/loads the binary string of the file given by the parameter
     * <tt>fileName</tt> and sends it to the <tt>IFileLoadHandler</tt> interface for further processing. 
     * <p>
     * The length passed on is Long.MAX_VALUE.
     * 
     * @param fileLoadHandler The file load handler
     * @param fileName The file name
     */
    public static void loadFile(IFileLoadHandler fileLoadHandler, String fileName) {
        loadFile(fileLoadHandler, fileName, Long.MAX_VALUE);
    }

    /**
     * The method <tt>loadFile</tt> reads/loads the binary string of the file given by the parameter
     * <tt>fileName</tt> and sends it to the <tt>IFileLoadHandler</tt> interface for further processing. 
     * 
     * @param fileLoadHandler The file load handler
     * @param fileName The file name
     * @param length The max. load length of the file
     */
    public static void loadFile(IFileLoadHandler fileLoadHandler, String fileName, long length) {
        ULCSession.currentSession().loadFile(fileLoadHandler, fileName, length);
    }

    /**
     * @return Obtains the names of all user-defined parameters of the current session.
     * <p>
     * Any call to <tt>getUserParameter</tt> with one of these parameter names will
     * give you the corresponding parameter value.  
     */
    public static String[] getUserParameterNames() {
        return ULCSession.currentSession().getUserParameters().keySet()
                .toArray(StringUtilities.EMPTY_STRING_ARRAY);
    }

    /**
     * Obtains the value of a user-defined parameter of the current session.
     * 
     * @param name The name of the parameter
     * @return The value of the parameter
     */
    public static String getUserParameter(String name) {
        return ULCSession.currentSession().getUserParameters().getProperty(name);
    }

    /**
     * Returns an array containing the family names of all available font families 
     * in the client's environment.
     * 
     * @return The array of font family names as <tt>String</tt>s
     */
    public static String[] getAvailableFontFamilyNames() {
        return ULCSession.currentSession().getClientInfo().getAvailableFontFamilyNames();
    }

    /**
     * Returns the locale which is set on the client.
     * 
     * @return The client's locale
     */
    public static Locale getLocale() {
        return ULCSession.currentSession().getClientInfo().getLocale();
    }

    /**
     * Sets the locale of the client side after checking the required permission.
     */
    public static void setLocale(Locale locale) {
        ULCSession.currentSession().getClientInfo().checkPermission(new PropertyPermission(keys[3], keys[2]));

        ULCSession.currentSession().getClientInfo().setLocale(locale);
        ULCSession.currentSession().setClientLocale(locale);

    }

    /**
     * Returns the time zone the client
     * 
     * @return The client's time zone
     */
    public static TimeZone getTimeZone() {
        return ULCSession.currentSession().getClientInfo().getTimeZone();
    }

    /**
     * @return The screen height of the client display in pixels.
     */
    public static int getScreenHeight() {
        return ULCSession.currentSession().getClientInfo().getScreenHeight();
    }

    /**
     * @return The screen resolution.
     */
    public static int getScreenResolution() {
        return ULCSession.currentSession().getClientInfo().getScreenResolution();
    }

    /**
     * Returns an integer specifying the keyboard mask of the client platform,
     * which should be used in key accelerators.
     * <p>
     * <b>Example:</b>
     * In order to set an ALT-key mask in Java:
     * <code>
     * <pre>
     * ULCMenuItem item = new ULCMenuItem("Item");
     * int menuShortcutKeyMask = ClientContext.getMenuShortcutKeyMask();
     * 
     * // mnemonic
     * item.setMnemonic(KeyEvent.VK_T);
     * // accelerator
     * int modifier = menuShortcutKeyMask | KeyEvent.ALT_DOWN_MASK;
     * item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, modifier));
     * fMenu.add(item);
     * </pre></code>
     */
    public static int getMenuShortcutKeyMask() {
        return ULCSession.currentSession().getClientInfo().getMenuShortcutKeyMask();
    }

    /**
     * @return The screen width of the client display in pixels.
     */
    public static int getScreenWidth() {
        return ULCSession.currentSession().getClientInfo().getScreenWidth();
    }

    /**
     * @return The keys (names) of all system properties.
     */
    public static String[] getSystemPropertyNames() {
        return ULCSession.currentSession().getClientInfo().getSystemProperties().keySet()
                .toArray(new String[] {});
    }

    /**
     * Obtains the value of a client system property.
     * @param name The name of the system property
     * @return The value of the system property
     */
    public static String getSystemProperty(String name) {
        return ULCSession.currentSession().getClientInfo().getSystemProperties().getProperty(name);
    }

    /**
     * @return The keys (names) of all environment variables.
     */
    public static String[] getEnvironmentVariableNames() {
        return ULCSession.currentSession().getClientInfo().getEnvironmentVariables().keySet()
                .toArray(new String[] {});
    }

    /**
     * Obtains the value of a client environment variable.
     * @param name The name of the environment variable
     * @return The value of the environment variable
     */
    public static String getEnvironmentVariable(String name) {
        return ULCSession.currentSession().getClientInfo().getEnvironmentVariables().get(name);
    }

    /**
     * Obtains the <i>IP</i> address of the client's machine.
     * @return The <i>IP</i> address of the client's machine
     */
    public static String getAddress() {
        return ULCSession.currentSession().getClientInfo().getAddress();
    }

    /**
     * Obtains the IP name or number of the session.
     * @return The IP name or number of the session
     */
    public static String getHost() {
        return ULCSession.currentSession().getClientInfo().getHost();
    }

    /**
     * Gets the current <tt>LookAndFeel</tt> class name of the client.
     * @return The current <tt>LookAndFeel</tt> class name of the client
     */
    public static String getLookAndFeelName() {
        return ULCSession.currentSession().getClientInfo().getLookAndFeelName();
    }

    /**
     * @return Whether the current client's <tt>LookAndFeel</tt> supports window decorations.
     */
    public static boolean getLookAndFeelSupportsWindowDecorations() {
        return ULCSession.currentSession().getClientInfo().getLookAndFeelSupportsWindowDecorations();
    }

    /**
     * Sets the event delivery mode for a specified event category of a specified object.
     * 
     * @param object The object to be delivered
     * @param eventCategory The event category
     * @param mode The delivery mode
     * 
     * @see UlcEventCategories
     * @deprecated replaced by {@link #setEventDeliveryMode(ULCProxy, String, int)}
     */
    @Deprecated
    public static void setEventDeliveryMode(ULCProxy object, int eventCategory, int mode) {
        object.setEventDeliveryMode(UlcEventCategories.getEventCategoryName(eventCategory), mode);
    }

    /**
     * Sets the event delivery mode for a specified event category of a specified object.
     * 
     * @param object The object to be delivered
     * @param eventCategory The event category
     * @param mode The delivery mode
     * 
     * @see UlcEventCategories
     */
    public static void setEventDeliveryMode(ULCProxy object, String eventCategory, int mode) {
        object.setEventDeliveryMode(eventCategory, mode);
    }

    /**
     * Sets the event delivery mode of the keyboard action event category of a specified object.
     * 
     * @param object The object to be delivered
     * @param mode The delivery mode
     * 
     * @see UlcEventCategories 
     */
    public static void setKeyboardActionDeliveryMode(ULCComponent object, int mode) {
        setEventDeliveryMode(object, keys[0], mode);
    }

    /**
     * Sets the ULC event delivery mode for the model update events of an <tt>ITreeModel</tt>.
     * 
     * @param model The model object
     * @param mode The desired ULC event delivery mode
     * 
     * @see #setEventDeliveryMode(ULCProxy, int, int)
     * @see UlcEventCategories
     */
    public static void setModelUpdateMode(ITreeModel model, int mode) {
        ((ULCProxy) ULCSession.currentSession().getModelAdapterProvider().getModelAdapter(ITreeModel.class, model))
                .setEventDeliveryMode(keys[1], mode);
    } // setModelUpdateMode

    /**
     * Sets the ULC event delivery mode for the model update events of an <tt>ITableTreeModel</tt>.
     * 
     * @param model The model object
     * @param mode The desired ULC event delivery mode
     * 
     * @see #setEventDeliveryMode(ULCProxy, int, int)
     * @see UlcEventCategories
     */
    public static void setModelUpdateMode(ITableTreeModel model, int mode) {
        ((ULCProxy) ULCSession.currentSession().getModelAdapterProvider()
                .getModelAdapter(ITableTreeModel.class, model)).setEventDeliveryMode(keys[1],
                mode);
    } // setModelUpdateMode

    /**
     * Sets the ULC event delivery mode for the model update events of an <tt>ITableModel</tt>.
     * 
     * @param model The model object
     * @param mode The desired ULC event delivery mode
     * 
     * @see #setEventDeliveryMode(ULCProxy, int, int)
     * @see UlcEventCategories
     */
    public static void setModelUpdateMode(ITableModel model, int mode) {
        for (Iterator it = ULCSession.currentSession().getModelAdapters(model).iterator(); it.hasNext();)
            ((ULCProxy) it.next()).setEventDeliveryMode(keys[1], mode);
    } // setModelUpdateMode

    /**
     * Sets the ULC event delivery mode for the model update events of a <tt>IComboBoxModel</tt>.
     * 
     * @param model The model object
     * @param mode The desired ULC event delivery mode
     * 
     * @see #setEventDeliveryMode(ULCProxy, int, int)
     * @see UlcEventCategories
     */
    public static void setModelUpdateMode(IComboBoxModel model, int mode) {
        ((ULCProxy) ULCSession.currentSession().getModelAdapterProvider()
                .getModelAdapter(IComboBoxModel.class, model)).setEventDeliveryMode(keys[1],
                mode);
    } // setModelUpdateMode

    /**
     * Sets the ULC event delivery mode for the model update events of a <tt>IListModel</tt>.
     * 
     * @param model The model object
     * @param mode The desired ULC event delivery mode
     * 
     * @see #setEventDeliveryMode(ULCProxy, int, int)
     * @see UlcEventCategories
     */
    public static void setModelUpdateMode(IListModel model, int mode) {
        ((ULCProxy) ULCSession.currentSession().getModelAdapterProvider().getModelAdapter(IListModel.class, model))
                .setEventDeliveryMode(keys[1], mode);
    } // setModelUpdateMode

    public static void setFileTransferMode(int mode) {
        ULCSession.currentSession().setFileTransferMode(mode);
    }

    /**
     * Gets the event delivery mode for the specified event category of a specified object.
     * 
     * @param object The object to be delivered
     * @param eventCategory The event category
     * 
     * @see UlcEventCategories
     */
    public static int getEventDeliveryMode(ULCProxy object, String eventCategory) {
        return object.getEventDeliveryMode(eventCategory);
    }

    /**
     * Gets the event delivery mode of the keyboard action event category of a specified object.
     * 
     * @param object The object to be delivered
     * 
     * @see UlcEventCategories
     */
    public static int getKeyboardActionDeliveryMode(ULCComponent object) {
        return getEventDeliveryMode(object, keys[0]);
    }

    /**
     * Gets the ULC event delivery mode for the model update events of an <tt>ITreeModel</tt>.
     * 
     * @param model The model object
     * 
     * @see UlcEventCategories
     */
    public static int getModelUpdateMode(ITreeModel model) {
        return ((ULCProxy) ULCSession.currentSession().getModelAdapterProvider().getModelAdapter(ITreeModel.class,
                model)).getEventDeliveryMode(keys[1]);
    } // getModelUpdateMode

    /**
     * Gets the ULC event delivery mode for the model update events of an <tt>ITableTreeModel</tt>.
     * 
     * @param model The model object
     * 
     * @see UlcEventCategories
     */
    public static int getModelUpdateMode(ITableTreeModel model) {
        return ((ULCProxy) ULCSession.currentSession().getModelAdapterProvider().getModelAdapter(ITableTreeModel.class,
                model)).getEventDeliveryMode(keys[1]);
    } // getModelUpdateMode

    /**
     * Gets the ULC event delivery mode for the model update events of a <tt>IComboBoxModel</tt>.
     * 
     * @param model The model object
     * 
     * @see UlcEventCategories
     */
    public static int getModelUpdateMode(IComboBoxModel model) {
        return ((ULCProxy) ULCSession.currentSession().getModelAdapterProvider().getModelAdapter(IComboBoxModel.class,
                model)).getEventDeliveryMode(keys[1]);
    } // getModelUpdateMode

    /**
     * Gets the ULC event delivery mode for the model update events of an <tt>IListModel</tt>.
     * 
     * @param model The model object
     * 
     * @see UlcEventCategories
     */
    public static int getModelUpdateMode(IListModel model) {
        return ((ULCProxy) ULCSession.currentSession().getModelAdapterProvider().getModelAdapter(IListModel.class,
                model)).getEventDeliveryMode(keys[1]);
    } // getModelUpdateMode

    /**
     * Gets the ULC event delivery mode for the model update events of an <tt>ITableModel</tt>.
     * 
     * @param model The model object
     * 
     * @see UlcEventCategories
     */
    public static int getModelUpdateMode(ITableModel model) {
        return ((ULCProxy) ULCSession.currentSession().getModelAdapterProvider().getModelAdapter(ITableModel.class,
                model)).getEventDeliveryMode(keys[1]);
    } // getModelUpdateMode

    public static int getFileTransferMode() {
        return ULCSession.currentSession().getFileTransferMode();
    }

    /**
     * Gets the font of a certain GUI component type. The concrete <tt>Font</tt> object is specific to the actual <tt>LookAndFeel</tt>.
     * @param componentID The identifier for the GUI component type
     * @return The font corresponding to the specified GUI component type
     */

    public static Font getFont(String componentID) {
        return ULCSession.currentSession().getClientInfo().getFont(componentID);
    }

    /**
     * Gets the color of a certain GUI component type. The concrete <tt>Color</tt> object is specific to the actual <tt>LookAndFeel</tt>.
     * @param componentID The identifier for the GUI component type
     * @return The color corresponding to the specified GUI component type
     */
    public static Color getColor(String componentID) {
        return ULCSession.currentSession().getClientInfo().getColor(componentID);
    }

    /**
     * Gets the insets of a certain GUI component type. The concrete <tt>Insets</tt> object is specific to the actual <tt>LookAndFeel</tt>.
     * @param componentID The identifier for the GUI component type
     * @return The insets corresponding to the specified GUI component type
     */
    public static Insets getInsets(String componentID) {
        return ULCSession.currentSession().getClientInfo().getInsets(componentID);
    }

    public static int getInt(String componentID) {
        return ULCSession.currentSession().getClientInfo().getInt(componentID);
    }

    public static char getChar(String componentID) {
        return ULCSession.currentSession().getClientInfo().getChar(componentID);
    }

    public static boolean getBoolean(String componentID) {
        return ULCSession.currentSession().getClientInfo().getBoolean(componentID);
    }

    public static String getString(String componentID) {
        return ULCSession.currentSession().getClientInfo().getString(componentID);
    }

    /**
     * Gets the system color of a certain GUI component type.
     * @param componentID The identifier for the GUI component type
     * @return The system color corresponding to the specified GUI component type
     */
    public static SystemColor getSystemColor(String componentID) {
        return SystemColor.getInstance(componentID);
    }

    /**
     * Gets the border of a certain GUI component type. The concrete border object is specific to the actual <tt>LookAndFeel</tt>.
     * @param componentID The identifier for the GUI component type
     * @return The border corresponding to the specified GUI component type
     */
    public static ULCAbstractBorder getBorder(String componentID) {
        return ULCSession.currentSession().getClientInfo().getBorder(componentID);
    }

    /**
     * Gets the opacity of a certain GUI component type. The concrete opaque value is specific to the actual <tt>LookAndFeel</tt>.
     * @param componentID The identifier for the GUI component type
     * @return The opacity corresponding to the specified GUI component type
     */
    public static boolean getOpaque(String componentID) {
        return ULCSession.currentSession().getClientInfo().getOpaque(componentID);
    }

    /**
     * The environment type of UI Components
     * @return the environment type of UI Components
     */
    public static int getClientEnvironmentType() {
        return ULCSession.currentSession().getClientInfo().getClientEnvironmentType();
    }

    /**
     * The method <tt>storeFile</tt> sends the binary string given by the <tt>IFileStoreHandler</tt>
     * handler to the client and stores it in a file chosen by the user. 
     * 
     * @param fileStoreHandler The file store handler
     * @param config The file chooser configuration
     * @param parentComponent The parent component for the modal file chooser
     * @param length The length of the file, >= 0
     * @param useRam Passed on to the session's <tt>storeFile</tt>
     * @param saveToHardDisk Passed on to the session's <tt>storeFile</tt>
     * @throws Exception in case of invalid input for the caller.
     */
    public static void storeFile(IFileStoreHandler fileStoreHandler, FileChooserConfig config,
            ULCComponent parentComponent, long length, boolean useRam, boolean saveToHardDisk) throws Exception {
        ULCSession.currentSession().storeFile(fileStoreHandler, config, parentComponent, length, useRam, saveToHardDisk);
    }

    /**
     * The method <tt>storeFile</tt> sends the binary string given by the <tt>IFileStoreHandler</tt>
     * handler to the client and stores it in the given file. 
     * 
     * @param fileStoreHandler The file store handler
     * @param fileName The file name
     * @param length The length of the file, >= 0
     * @param useRam Passed on to the session's <tt>storeFile</tt>
     * @param saveToHardDisk Passed on to the session's <tt>storeFile</tt>
     * @throws Exception in case of invalid input for the caller.
     */
    public static void storeFile(IFileStoreHandler fileStoreHandler, String fileName, long length, boolean useRam,
            boolean saveToHardDisk) throws Exception {
        ULCSession.currentSession().storeFile(fileStoreHandler, fileName, length, useRam, saveToHardDisk);
    }
}
