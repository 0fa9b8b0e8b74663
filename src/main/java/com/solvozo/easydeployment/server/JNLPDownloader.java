/*
 * Answers HTTP GET requests by handing the servlet context, request and response to
 * EasyDeploymentHelper, whose generateJNLPResponse call produces the reply.
 */
package com.solvozo.easydeployment.server;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class JNLPDownloader extends HttpServlet {

    private static final long serialVersionUID = 1L;

    @Override
    protected void doGet(final HttpServletRequest request, final HttpServletResponse response) throws ServletException,
            IOException {
        // A new helper is created for each request and kept in a local variable, so this servlet
        // holds no per-request state between calls.
        EasyDeploymentHelper helper = new EasyDeploymentHelper(this.getServletContext(), request, response, null);
        helper.generateJNLPResponse();
    }
}
