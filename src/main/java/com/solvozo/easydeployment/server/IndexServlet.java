/*
 * Redirects every GET to one of two init-parameter targets: 'jnlp-redirect' when an application
 * configuration exists and its default client environment is anything but "Applet", and
 * 'applet-redirect' otherwise, including when there is no configuration.
 */
package com.solvozo.easydeployment.server;

import com.solvozo.base.server.ApplicationConfiguration;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class IndexServlet extends HttpServlet {

    private static final long serialVersionUID = 1l;

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException,
            IOException {
        ApplicationConfiguration appConf = ApplicationConfiguration.getInstance();
        if (appConf != null && !appConf.getDefaultClientEnvironment().equals("Applet")) {
            response.sendRedirect(getInitParameter("jnlp-redirect"));
        } else {
            response.sendRedirect(getInitParameter("applet-redirect"));
        }
    }
}
