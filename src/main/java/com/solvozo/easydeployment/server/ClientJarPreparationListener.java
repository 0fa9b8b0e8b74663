/*
 * At web application startup, scans the client libraries found for this deployment and records the
 * name of the first jar that contains the JNLP launcher class through EasyDeploymentUtilities. The
 * launcher class comes from the application configuration, or a default class entry when none is
 * configured. Any failure is logged rather than thrown, so the servlet context still starts.
 */
package com.solvozo.easydeployment.server;

import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.Logger;
import com.solvozo.base.server.ApplicationConfiguration;
import com.solvozo.base.server.SessionLogConfigProvider;

import java.io.IOException;
import java.util.List;
import java.util.jar.JarFile;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * Listener to prepare client libs. The listener does the following:
 * <ul>
 * <li>detect jnlp launcher jar file
 * </ul>
 * 
 */
public class ClientJarPreparationListener implements ServletContextListener {

    private static final Logger LOG = Logger.getLogger(ClientJarPreparationListener.class);

    static {
        // make sure log properties has been initialized
        SessionLogConfigProvider.initializeLogManager();
    }

    @Override
    public void contextDestroyed(ServletContextEvent event) {
        // nothing to do
    }

    @Override
    public void contextInitialized(ServletContextEvent event) {
        ServletContext servletContext = event.getServletContext();
        // Catching every Exception here means an unreadable jar or a failed lookup does not stop
        // the context from starting; the launcher library name is then simply not recorded.
        try {
            prepareClientJars(servletContext);
        } catch (Exception e) {
            if (LOG.isEnabledFor(Level.SEVERE)) {
                LOG.log(Level.SEVERE, "Could not prepare client jar files.", e);
            }
        }
    }

    private void prepareClientJars(ServletContext servletContext) throws IOException {
        ApplicationConfiguration applicationConfiguration = ApplicationConfiguration.getInstance();
        if (applicationConfiguration == null) {
            LOG.warning(String.format("Nothing to prepare as application configuration not found."));
            return;
        }

        // The entry path is resolved once, before the scan, so every jar is checked against the
        // same entry.
        String jnlpLauncherClassFile = getJNLPLauncherClassFile(applicationConfiguration);
        List<IClientResource> clientResources = EasyDeploymentUtilities
                .getClientResources(servletContext, applicationConfiguration);
        if (clientResources.size() == 0) {
            LOG.info("No client lib has been found.");
        } else {
            if (LOG.isEnabledFor(Level.INFO)) {
                LOG.info(String.format("Following client libs '%s' have been found.", clientResources));
            }
        }
        for (IClientResource clientResource : clientResources) {
            // The jar is opened from the filesystem path that the servlet container maps the
            // resource path to.
            String sourcePath = servletContext.getRealPath(clientResource.getResourcePath());
            if (containsJnlpLauncher(sourcePath, jnlpLauncherClassFile)) {
                EasyDeploymentUtilities.setJNLPLauncherLibName(clientResource.getName());
                // Only the first matching jar is recorded; the remaining jars are not opened.
                break;
            }
        }
    }

    private String getJNLPLauncherClassFile(ApplicationConfiguration applicationConfiguration) {
        assert applicationConfiguration != null : "Unspecified application configuration";

        // Default entry, used when the configuration names no launcher class.
        String jnlpLauncherClassFile = "com/solvozo/environment/jnlp/client/DefaultJnlpLauncher.class";

        String jnlpLauncherClassName = applicationConfiguration.getJnlpLauncherClassName();
        if (jnlpLauncherClassName != null) {
            // Turns a binary class name into its jar entry path, for example a.b.Launcher becomes
            // a/b/Launcher.class.
            jnlpLauncherClassFile = new StringBuilder(jnlpLauncherClassName.replace('.', '/')).append(".class")
                    .toString();
        }
        return jnlpLauncherClassFile;
    }

    private boolean containsJnlpLauncher(String sourceJarFileName, String jnlpLauncherClassFile) throws IOException {
        JarFile sourceJar = new JarFile(sourceJarFileName);
        try {
            // The presence of the entry is enough; the class itself is never loaded.
            if (sourceJar.getEntry(jnlpLauncherClassFile) != null) {
                return true;
            }
            return false;
        } finally {
            // Closing in finally releases the jar file even when getEntry throws.
            sourceJar.close();
        }
    }
}
