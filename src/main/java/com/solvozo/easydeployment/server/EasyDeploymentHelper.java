/*
 * Builds a JNLP document for the current request as one string and can write it as the HTTP
 * response. createJNLP looks up the named application configuration, which may be null, and
 * appends the information, optional security, resources and application-desc sections in that
 * order. Titles, shortcuts, Java version, heap sizes and permissions come from the configuration
 * and from DeploymentParameter, read for the request's locale. Jar and extension tags, the
 * launcher class and the argument values come from EasyDeploymentUtilities. Titles, URLs and
 * arguments pass through escape before they enter the XML.
 */
package com.solvozo.easydeployment.server;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.StringUtilities;
import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.Logger;
import com.solvozo.base.client.launcher.LauncherUtilities;
import com.solvozo.base.server.ApplicationConfiguration;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Writes the JNLP file that starts the client of the application with Java Web Start: the client jars, the JNLP
 * launcher and its arguments (application URL, keep alive interval and the request parameters as user parameters).
 */
public class EasyDeploymentHelper {

    private static final Logger LOG = Logger.getLogger(EasyDeploymentHelper.class);

    public static final String JNLP_MIME_TYPE = "application/x-java-jnlp-file";

    private final ServletContext fServletContext;

    private final HttpServletRequest fRequest;

    private final HttpServletResponse fResponse;

    private final String fApplicationConfigurationName;

    /**
     * @param applicationConfigurationName
     *            the name of the application configuration the request belongs to, <code>null</code> for the default
     *            one
     */
    public EasyDeploymentHelper(ServletContext servletContext, HttpServletRequest request, HttpServletResponse response,
            String applicationConfigurationName) {
        AssertUtilities.assertNotNull(servletContext, "Servlet context");
        AssertUtilities.assertNotNull(request, "HTTP servlet request");
        AssertUtilities.assertNotNull(response, "HTTP servlet response");
        fServletContext = servletContext;
        fRequest = request;
        fResponse = response;
        fApplicationConfigurationName = applicationConfigurationName;
    }

    public String getApplicationConfigurationName() {
        return fApplicationConfigurationName;
    }

    /**
     * Writes the JNLP file as the response.
     */
    public void generateJNLPResponse() throws ServletException, IOException {
        // The whole document is built before anything is written, so a failure while building
        // leaves the response untouched.
        String jnlp = createJNLP();
        if (LOG.isFineEnabled()) {
            LOG.fine(String.format("JNLP for '%s':%n%s", fRequest.getRequestURI(), jnlp));
        }
        // Content type and UTF-8 are set before getWriter(), because the servlet API ignores the
        // character encoding once the writer has been obtained; the encoding matches the XML
        // declaration.
        fResponse.setContentType(JNLP_MIME_TYPE);
        fResponse.setCharacterEncoding("UTF-8");
        // Asks clients not to reuse a cached copy, since the document depends on the request's
        // URL, locale and parameters.
        fResponse.setHeader("Cache-Control", "no-cache");
        PrintWriter writer = fResponse.getWriter();
        writer.write(jnlp);
        writer.flush();
    }

    /**
     * Returns the JNLP file for the current request.
     */
    public String createJNLP() {
        // Null when no configuration exists under this name; each use below checks for that.
        ApplicationConfiguration configuration = ApplicationConfiguration.getInstance(fApplicationConfigurationName);
        String baseURL = EasyDeploymentUtilities.toBaseURL(fRequest);
        // The leading slash is dropped so the href is relative to the codebase, e.g. servlet path
        // "/start.jnlp" becomes "start.jnlp".
        String href = fRequest.getServletPath();
        if (href.startsWith("/")) {
            href = href.substring(1);
        }
        DeploymentParameter deploymentParameter = new DeploymentParameter(getLocale());

        StringBuilder jnlp = new StringBuilder();
        jnlp.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        jnlp.append("<jnlp spec=\"1.0+\" codebase=\"").append(escape(baseURL)).append("\" href=\"").append(escape(href))
                .append("\">\n");
        appendInformation(jnlp, configuration, deploymentParameter);
        // all-permissions is requested only when a configuration exists and asks for it.
        if (configuration != null && configuration.needsAllPermissions()) {
            jnlp.append("    <security>\n        <all-permissions />\n    </security>\n");
        }
        appendResources(jnlp, configuration);
        jnlp.append("    <application-desc main-class=\"")
                .append(escape(EasyDeploymentUtilities.toJNLPLauncherClassName(fServletContext, fRequest))).append("\">\n");
        appendArgument(jnlp, LauncherUtilities.KEEP_ALIVE_INTERVAL_KEY, EasyDeploymentUtilities.toKeepAliveIntervalParam());
        appendArgument(jnlp, LauncherUtilities.URL_STRING_KEY, EasyDeploymentUtilities.toUrlStringParam(fRequest));
        jnlp.append(EasyDeploymentUtilities.requestParameterToJNLPUserParameter(fRequest));
        jnlp.append("    </application-desc>\n");
        jnlp.append("</jnlp>\n");
        return jnlp.toString();
    }

    private void appendInformation(StringBuilder jnlp, ApplicationConfiguration configuration, DeploymentParameter deploymentParameter) {
        String title = null;
        String vendor = null;
        String homepage = null;
        String description = null;
        String icon = null;
        String splash = null;
        String menuGroup = null;
        // Values are read one after another, so when one getter throws, those read before keep
        // their values and the rest stay null; e.g. a failure in getIcon keeps title through
        // description but leaves icon, splash and menu group null.
        try {
            title = deploymentParameter.getTitle();
            vendor = deploymentParameter.getVendor();
            homepage = deploymentParameter.getHomepage();
            description = deploymentParameter.getDescription();
            icon = deploymentParameter.getIcon(64);
            splash = deploymentParameter.getSplash();
            menuGroup = deploymentParameter.getMenuGroup();
        } catch (RuntimeException e) {
            if (LOG.isEnabledFor(Level.WARNING)) {
                LOG.log(Level.WARNING, "Deployment parameters could not be read.", e);
            }
        }
        // A blank title falls back to the application class name, or to the servlet context name
        // when there is no configuration.
        if (StringUtilities.isBlank(title)) {
            title = configuration != null ? configuration.getApplicationClassName() : fServletContext.getServletContextName();
        }
        jnlp.append("    <information>\n");
        // Title and vendor are always written, as empty elements when null; the other entries
        // appear only when set.
        jnlp.append("        <title>").append(escape(title == null ? "" : title)).append("</title>\n");
        jnlp.append("        <vendor>").append(escape(vendor == null ? "" : vendor)).append("</vendor>\n");
        if (homepage != null) {
            jnlp.append("        <homepage href=\"").append(escape(homepage)).append("\" />\n");
        }
        if (description != null) {
            jnlp.append("        <description>").append(escape(description)).append("</description>\n");
        }
        if (icon != null) {
            jnlp.append("        <icon href=\"").append(escape(icon)).append("\" />\n");
        }
        if (splash != null) {
            jnlp.append("        <icon kind=\"splash\" href=\"").append(escape(splash)).append("\" />\n");
        }
        // The shortcut element is written only when the desktop or the menu shortcut is on; the
        // menu group becomes the submenu attribute when known.
        if (configuration != null && (configuration.hasDesktopShortcut() || configuration.hasMenuShortcut())) {
            jnlp.append("        <shortcut online=\"true\">\n");
            if (configuration.hasDesktopShortcut()) {
                jnlp.append("            <desktop />\n");
            }
            if (configuration.hasMenuShortcut()) {
                jnlp.append("            <menu");
                if (menuGroup != null) {
                    jnlp.append(" submenu=\"").append(escape(menuGroup)).append("\"");
                }
                jnlp.append(" />\n");
            }
            jnlp.append("        </shortcut>\n");
        }
        jnlp.append("    </information>\n");
    }

    private void appendResources(StringBuilder jnlp, ApplicationConfiguration configuration) {
        jnlp.append("    <resources>\n");
        String javaVersion = configuration == null ? null : configuration.getJavaVersion();
        // Without a configured version, the client gets "1.8+".
        jnlp.append("        <j2se version=\"").append(escape(javaVersion == null ? "1.8+" : javaVersion)).append("\"");
        if (configuration != null) {
            // Heap sizes are taken as megabytes, e.g. 256 becomes initial-heap-size="256m".
            if (configuration.getInitialHeapSize() != null) {
                jnlp.append(" initial-heap-size=\"").append(configuration.getInitialHeapSize()).append("m\"");
            }
            if (configuration.getMaxHeapSize() != null) {
                jnlp.append(" max-heap-size=\"").append(configuration.getMaxHeapSize()).append("m\"");
            }
            if (configuration.getVmArgs() != null) {
                jnlp.append(" java-vm-args=\"").append(escape(configuration.getVmArgs())).append("\"");
            }
        }
        jnlp.append(" />\n");
        jnlp.append(EasyDeploymentUtilities.toJNLPJarTags(fServletContext));
        jnlp.append(EasyDeploymentUtilities.toJNLPExtensionTags(fServletContext));
        jnlp.append("    </resources>\n");
    }

    private static void appendArgument(StringBuilder jnlp, String key, String value) {
        // Key and value are joined with '=' and escaped as one string, e.g. key "K" and value
        // "a&b" give "K=a&amp;b".
        jnlp.append("        <argument>").append(escape(key + "=" + value)).append("</argument>\n");
    }

    private Locale getLocale() {
        Locale locale = fRequest.getLocale();
        return locale != null ? locale : Locale.getDefault();
    }

    private static String escape(String text) {
        // & is replaced first so the entities added by the later replacements are not escaped
        // again; e.g. "a<b" becomes "a&lt;b", not "a&amp;lt;b".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
}
