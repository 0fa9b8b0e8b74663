/*
 * Serves the client entry points for one application configuration, whose name sets a URL prefix.
 * init builds four URL suffixes from that prefix, rejects forward parameters that equal a mapping,
 * and prepares the deployment configuration. doGet picks a branch by which suffix the request URI
 * ends with: the index redirects to the applet or JNLP URL, those two either forward or are
 * generated, and the client config URL writes properties. The suffix fields are set only in init,
 * which must run before doGet.
 */
package com.solvozo.easydeployment.server;

import com.valnevo.common.logging.Logger;
import com.solvozo.base.server.ApplicationConfiguration;
import com.solvozo.container.servlet.server.servlets.ConfigPropertiesDownloader;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EasyDeploymentServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;
    /**
     * Names of init parameters whose values are context-relative dispatcher paths for the applet
     * and JNLP pages.
     */
    private static final String PARAM_APPLET_FORWARD = "applet-forward";
    private static final String PARAM_JNLP_FORWARD = "jnlp-forward";
    private static final String DEFAULT_INDEX_URL = "start";
    private static final String DEFAULT_JNLP_URL = "application.jnlp";
    private static final String DEFAULT_APPLET_URL = "application.jsp";
    private static final Logger LOG = Logger.getLogger(EasyDeploymentServlet.class);

    /**
     * Set once in init and only read in doGet.
     */
    private String fJnlpUrl;
    private String fAppletUrl;
    private String fClientConfigUrl;
    private String fIndexUrl;

    @Override
    public void init() throws ServletException {
        String appConfigName = getApplicationConfigurationName();
        String preFix = "";
        // Only a non-default name adds a prefix, so "shop" gives "shop/start" while the default
        // name gives plain "start".
        if (!appConfigName.equals("DefaultApplicationConfig")) {
            preFix = appConfigName + '/';
        }
        fIndexUrl = preFix + DEFAULT_INDEX_URL;
        fJnlpUrl = preFix + DEFAULT_JNLP_URL;
        fAppletUrl = preFix + DEFAULT_APPLET_URL;
        fClientConfigUrl = preFix + "clientconfig.properties";
        LOG.info(String.format("Application configuration name: '%s'...........", appConfigName));
        LOG.info(String.format("Index url mapping: '%s'.", fIndexUrl));
        LOG.info(String.format("JNLP url mapping: '%s'.", fJnlpUrl));
        LOG.info(String.format("Applet url mapping: '%s'.", fAppletUrl));
        LOG.info(String.format("Client config url mapping: '%s'.", fClientConfigUrl));

        String appletForward = getInitParameter(PARAM_APPLET_FORWARD);
        // The mapping gets a leading slash because dispatcher paths are context-relative, so a
        // forward cannot target the very mapping this servlet answers.
        if (appletForward != null && appletForward.equals('/' + fAppletUrl)) {
            throw new IllegalArgumentException(String.format("Init param '%s' can not be same as applet url mapping '%s'", PARAM_APPLET_FORWARD, fAppletUrl));
        }
        String jnlpForward = getInitParameter(PARAM_JNLP_FORWARD);
        if (jnlpForward != null && jnlpForward.equals('/' + fJnlpUrl)) {
            throw new IllegalArgumentException(String.format("Init param '%s' can not be same as jnlp url mapping '%s'", PARAM_JNLP_FORWARD, fJnlpUrl));
        }
        // The name is read from the init parameter a second time here rather than reusing
        // appConfigName.
        EasyDeploymentUtilities.initEasyDeploymentConfiguration(getServletContext(), getApplicationConfigurationName());
    }

    /**
     * Falls back to "DefaultApplicationConfig" when the init parameter is absent, and is called
     * again on every request.
     */
    private String getApplicationConfigurationName() {
        String configName = getInitParameter("application-config-name");
        if (configName == null) {
            configName = "DefaultApplicationConfig";
        }
        return configName;
    }

    /**
     * May return null, which doGet treats the same as an "Applet" default.
     */
    private ApplicationConfiguration getApplicationConfiguration() {
        return ApplicationConfiguration.getInstance(getApplicationConfigurationName());
    }

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        String requestURI = request.getRequestURI();
        LOG.fine(String.format("Request URI: '%s'", requestURI));
        // Suffix matches are tried in order and the first one wins, so "/ctx/shop/start" takes the
        // index branch even if another suffix also fits.
        if (requestURI.endsWith(fIndexUrl)) {
            LOG.fine(String.format("Processing index page request:'%s'", fIndexUrl));
            ApplicationConfiguration applicationConfiguration = getApplicationConfiguration();
            // A null configuration or a default client environment of "Applet" redirects to the
            // applet page, and any other value redirects to the JNLP page. The target is an
            // absolute URL built from the request's base URL plus the mapping.
            if (applicationConfiguration == null || applicationConfiguration.getDefaultClientEnvironment().equals("Applet")) {
                LOG.fine(String.format("Redirecting to applet url:'%s'", fAppletUrl));
                response.sendRedirect(EasyDeploymentUtilities.toBaseURL(request) + fAppletUrl);
            } else {
                LOG.fine(String.format("Redirecting to jnlp url:'%s'", fJnlpUrl));
                response.sendRedirect(EasyDeploymentUtilities.toBaseURL(request) + fJnlpUrl);
            }
        } else if (requestURI.endsWith(fJnlpUrl)) {
            LOG.fine(String.format("Processing JNLP page request:'%s'", fJnlpUrl));
            String jnlpForward = getInitParameter(PARAM_JNLP_FORWARD);
            if (jnlpForward != null) {
                // Stored on the request so the forwarded page can look up the configuration
                // itself.
                request.setAttribute("application-config-name", getApplicationConfigurationName());
                LOG.fine(String.format("jnlp forward page:'%s'", jnlpForward));
                request.getRequestDispatcher(jnlpForward).forward(request, response);
            } else {
                // Without a forward path the helper writes the JNLP response directly.
                EasyDeploymentHelper jnlpHelper = new EasyDeploymentHelper(getServletContext(), request, response, getApplicationConfigurationName());
                jnlpHelper.generateJNLPResponse();
            }
        } else if (requestURI.endsWith(fAppletUrl)) {
            LOG.fine(String.format("Processing Applet page request:'%s'", fAppletUrl));
            String appletForward = getInitParameter(PARAM_APPLET_FORWARD);
            if (appletForward != null) {
                request.setAttribute("application-config-name", getApplicationConfigurationName());
                LOG.fine(String.format("Applet forward page:'%s'", appletForward));
                request.getRequestDispatcher(appletForward).forward(request, response);
            } else {
                // No response content is written in this case, and only the warning is logged.
                LOG.warning(String.format("Can not forward to applet page -servlet init param '%s' not specified", PARAM_APPLET_FORWARD));
            }
        } else if (requestURI.endsWith(fClientConfigUrl)) {
            LOG.fine(String.format("Processing client config properties request:'%s'", fClientConfigUrl));
            // A URI that matches none of the four suffixes falls through all branches, so nothing
            // is written for it.
            ConfigPropertiesDownloader.writeConfigProperties(request, response, getApplicationConfiguration());
        }
    }

}
