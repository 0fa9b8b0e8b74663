// Stand-in for the JDK's sun.applet.AppletViewerFactory, which JDK 9 and later no longer have.
package sun.applet;

import java.awt.MenuBar;
import java.net.URL;
import java.util.Hashtable;

/**
 * Creates applet viewers and tells them how they run.
 */
public interface AppletViewerFactory {

    AppletViewer createAppletViewer(int x, int y, URL doc, Hashtable atts);

    MenuBar getBaseMenuBar();

    boolean isStandalone();
}
