// Stand-in for the JDK's sun.applet.AppletViewer, which JDK 9 and later no longer have.
package sun.applet;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MenuBar;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A frame that shows one applet. The applet's class is named by the document attribute <code>code</code>, its size by
 * <code>width</code> and <code>height</code>; all attributes are the applet's parameters. The viewer creates the
 * applet, calls init and start, and calls stop and destroy when it is disposed.
 */
@SuppressWarnings({ "deprecation", "removal", "rawtypes" })
public class AppletViewer extends Frame implements AppletContext {

    private static final long serialVersionUID = 1L;

    protected final URL documentURL;

    protected final Hashtable atts;

    protected final PrintStream statusMsgStream;

    protected final AppletViewerFactory factory;

    private final Applet applet;

    private final Map<String, InputStream> streams = new HashMap<String, InputStream>();

    private boolean active;

    public AppletViewer(int x, int y, URL doc, Hashtable atts, PrintStream statusMsgStream, AppletViewerFactory factory) {
        super("Applet Viewer: " + getAttribute(atts, "code"));
        this.documentURL = doc;
        this.atts = atts;
        this.statusMsgStream = statusMsgStream;
        this.factory = factory;
        MenuBar menuBar = factory == null ? null : factory.getBaseMenuBar();
        if (menuBar != null) {
            setMenuBar(menuBar);
        }
        applet = createApplet();
        applet.setStub(new Stub());
        setLayout(new BorderLayout());
        add(applet, BorderLayout.CENTER);
        Dimension size = getAppletSize();
        if (size != null) {
            applet.setPreferredSize(size);
            applet.setSize(size);
        }
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                appletQuit();
            }
        });
        setLocation(x, y);
        try {
            // init and start run here on the calling thread, whereas the JDK viewer runs each
            // applet's life cycle on a thread of its own.
            applet.init();
            pack();
            setVisible(true);
            active = true;
            applet.start();
        } catch (RuntimeException e) {
            // a viewer whose applet fails to start is closed; the failure goes to the caller
            dispose();
            throw e;
        }
        showStatus("Applet started.");
    }

    /**
     * Opens a viewer for each applet tag in the documents named by the arguments (URLs or file names).
     */
    public static void main(String[] args) throws IOException {
        if (args.length == 0) {
            System.err.println("Usage: AppletViewer <document URL or file> ...");
            System.exit(1);
        }
        AppletViewerFactory factory = new StandaloneFactory();
        for (String arg : args) {
            try {
                parse(toDocumentURL(arg), System.out, factory);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof AppletViewer && frame.isDisplayable()) {
                return;
            }
        }
        System.exit(1);
    }

    private static URL toDocumentURL(String name) throws MalformedURLException {
        try {
            return new URL(name);
        } catch (MalformedURLException e) {
            return new File(name).getAbsoluteFile().toURI().toURL();
        }
    }

    private static final Pattern APPLET_TAG = Pattern.compile("<applet\\b([^>]*)>(.*?)</applet\\s*>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    private static final Pattern PARAM_TAG = Pattern.compile("<param\\b([^>]*)>", Pattern.CASE_INSENSITIVE);

    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w.-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))");

    /**
     * Reads the document and opens a viewer made by the factory for each applet tag in it; the tag's attributes and
     * its param tags are the applet's attributes.
     */
    public static void parse(URL url, PrintStream statusMsgStream, AppletViewerFactory factory) throws IOException {
        String document = read(url);
        int x = 0;
        int y = 0;
        // Only applet tags are read here, while the JDK viewer also reads object and embed tags.
        for (Matcher applet = APPLET_TAG.matcher(document); applet.find(); x += 30, y += 30) {
            Hashtable<String, String> atts = new Hashtable<String, String>();
            for (Map.Entry<String, String> attribute : parseAttributes(applet.group(1)).entrySet()) {
                atts.put(attribute.getKey().toLowerCase(), attribute.getValue());
            }
            for (Matcher param = PARAM_TAG.matcher(applet.group(2)); param.find();) {
                Map<String, String> paramAttributes = parseAttributes(param.group(1));
                String name = paramAttributes.get("name");
                String value = paramAttributes.get("value");
                if (name != null && value != null) {
                    atts.put(name, value);
                }
            }
            factory.createAppletViewer(x, y, url, atts);
        }
    }

    private static Map<String, String> parseAttributes(String text) {
        Map<String, String> attributes = new HashMap<String, String>();
        for (Matcher attribute = ATTRIBUTE.matcher(text); attribute.find();) {
            String value = attribute.group(2) != null ? attribute.group(2)
                    : attribute.group(3) != null ? attribute.group(3) : attribute.group(4);
            attributes.put(attribute.group(1).toLowerCase(), unescape(value));
        }
        return attributes;
    }

    private static String unescape(String text) {
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'")
                .replace("&amp;", "&");
    }

    private static String read(URL url) throws IOException {
        InputStream in = url.openStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }

    private static String getAttribute(Hashtable atts, String name) {
        Object value = atts == null || name == null ? null : atts.get(name);
        return value == null ? null : value.toString();
    }

    private Applet createApplet() {
        String code = getAttribute(atts, "code");
        if (code == null) {
            throw new IllegalArgumentException("The document names no applet class (attribute 'code').");
        }
        if (code.endsWith(".class")) {
            code = code.substring(0, code.length() - ".class".length());
        }
        code = code.replace('/', '.');
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader == null) {
                loader = AppletViewer.class.getClassLoader();
            }
            // The class is loaded with the thread's context class loader, or else this class's
            // loader, so the codebase and archive attributes play no part in loading, unlike the
            // JDK viewer, which loads applet classes from the codebase through its own applet
            // class loader.
            return (Applet) Class.forName(code, true, loader).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("The applet class '" + code + "' cannot be created.", e);
        }
    }

    private Dimension getAppletSize() {
        try {
            String width = getAttribute(atts, "width");
            String height = getAttribute(atts, "height");
            if (width == null || height == null) {
                return null;
            }
            return new Dimension(Integer.parseInt(width.trim()), Integer.parseInt(height.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public Applet getApplet() {
        return applet;
    }

    public AppletViewerFactory getFactory() {
        return factory;
    }

    /**
     * Stops and destroys the applet, then disposes the viewer.
     */
    public void appletQuit() {
        dispose();
        if (factory != null && factory.isStandalone()) {
            for (Frame frame : Frame.getFrames()) {
                if (frame instanceof AppletViewer && frame.isDisplayable()) {
                    return;
                }
            }
            System.exit(0);
        }
    }

    @Override
    public void dispose() {
        if (active) {
            active = false;
            try {
                applet.stop();
                applet.destroy();
            } finally {
                remove(applet);
            }
        }
        super.dispose();
    }

    @Override
    public AudioClip getAudioClip(URL url) {
        return Applet.newAudioClip(url);
    }

    @Override
    public Image getImage(URL url) {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    @Override
    public Applet getApplet(String name) {
        String ownName = getAttribute(atts, "name");
        // Only this viewer's own applet can be found or listed here, whereas the JDK viewer also
        // searches the applets of its other viewers.
        return name != null && name.equalsIgnoreCase(ownName) ? applet : null;
    }

    @Override
    public Enumeration<Applet> getApplets() {
        return Collections.enumeration(Collections.singletonList(applet));
    }

    @Override
    public void showDocument(URL url) {
        // Nothing is shown and the URL only goes to the status stream, where the JDK viewer
        // ignores the call.
        showStatus("showDocument: " + url);
    }

    @Override
    public void showDocument(URL url, String target) {
        showStatus("showDocument: " + url + " " + target);
    }

    @Override
    public void showStatus(String status) {
        // The status goes to the print stream, not to a label in the frame as in the JDK viewer.
        if (statusMsgStream != null) {
            statusMsgStream.println(status);
        }
    }

    @Override
    public void setStream(String key, InputStream stream) throws IOException {
        synchronized (streams) {
            if (stream == null) {
                streams.remove(key);
            } else {
                streams.put(key, stream);
            }
        }
    }

    @Override
    public InputStream getStream(String key) {
        synchronized (streams) {
            return streams.get(key);
        }
    }

    @Override
    public Iterator<String> getStreamKeys() {
        synchronized (streams) {
            return new HashMap<String, InputStream>(streams).keySet().iterator();
        }
    }

    private static class StandaloneFactory implements AppletViewerFactory {

        @Override
        public AppletViewer createAppletViewer(int x, int y, URL doc, Hashtable atts) {
            return new AppletViewer(x, y, doc, atts, System.out, this);
        }

        @Override
        public MenuBar getBaseMenuBar() {
            return null;
        }

        @Override
        public boolean isStandalone() {
            return true;
        }
    }

    private class Stub implements AppletStub {

        @Override
        public boolean isActive() {
            return active;
        }

        @Override
        public URL getDocumentBase() {
            return documentURL;
        }

        @Override
        public URL getCodeBase() {
            try {
                String codebase = getAttribute(atts, "codebase");
                if (codebase != null) {
                    return new URL(documentURL, codebase.endsWith("/") ? codebase : codebase + "/");
                }
                return new URL(documentURL, ".");
            } catch (MalformedURLException e) {
                return documentURL;
            }
        }

        @Override
        public String getParameter(String name) {
            String value = getAttribute(atts, name);
            return value != null || name == null ? value : getAttribute(atts, name.toLowerCase());
        }

        @Override
        public AppletContext getAppletContext() {
            return AppletViewer.this;
        }

        @Override
        public void appletResize(int width, int height) {
            applet.setSize(width, height);
            pack();
        }
    }
}
