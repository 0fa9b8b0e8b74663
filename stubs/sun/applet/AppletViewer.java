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
            applet.setSize(size);
            applet.setPreferredSize(size);
        }
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                appletQuit();
            }
        });
        setLocation(x, y);
        applet.init();
        pack();
        setVisible(true);
        active = true;
        applet.start();
        showStatus("Applet started.");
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
        return name != null && name.equalsIgnoreCase(ownName) ? applet : null;
    }

    @Override
    public Enumeration<Applet> getApplets() {
        return Collections.enumeration(Collections.singletonList(applet));
    }

    @Override
    public void showDocument(URL url) {
        showStatus("showDocument: " + url);
    }

    @Override
    public void showDocument(URL url, String target) {
        showStatus("showDocument: " + url + " " + target);
    }

    @Override
    public void showStatus(String status) {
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
