/*
 * Serves a resource by joining its own servlet path with the request's path info, so '/res' and
 * '/img/a.png' give '/res/img/a.png'. A missing path info gets 400, a path without a MIME mapping
 * in the servlet context gets 403, and a path that ClassUtilities cannot open gets 404. Otherwise
 * the content type is set and the bytes are copied to the response in 4 KiB chunks.
 */
package com.solvozo.easydeployment.server;

import com.valnevo.common.ClassUtilities;
import com.valnevo.common.IOUtilities;
import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResourceDownloader extends HttpServlet {

    private static final long serialVersionUID = 1L;

    private static final Logger LOG = Logger.getLogger(ResourceDownloader.class);

    private static final int BUFFER_SIZE = 4 * 1024;

    @Override
    protected void doGet(final HttpServletRequest request, final HttpServletResponse response) throws ServletException, IOException {
        final String pathInfo = request.getPathInfo();
    	if (pathInfo == null) {
    		LOG.warning("No path info has been specified.");
    		response.sendError(HttpServletResponse.SC_BAD_REQUEST, "No path info has been specified.");
    		return;
    	}

    	/* Determining the servletPath is necessary to e.g. load resources from the servlet context. 
    	 * This would fail if the resource downloader were directly accessible.
    	 */
        final String resourcePath = request.getServletPath() + pathInfo;
        // Update the mime type of the response to the mime type of the requested resource
        final String mimeType = getServletContext().getMimeType(resourcePath);
        // Only paths with a MIME mapping are served, which limits the downloadable file types to
        // those the servlet context knows.
        if (mimeType == null) {
        	if (LOG.isEnabledFor(Level.WARNING)) {
        		LOG.warning(String.format("No mime-type specified for resource path '%s'.", resourcePath));
        	}
    		response.sendError(HttpServletResponse.SC_FORBIDDEN, "Only file that have a mime-type mapping can be accessed, No mime type defined for '" + resourcePath +"'.");
    		return;
        }
        response.setContentType(mimeType);

        // The bytes are loaded through ClassUtilities relative to this class, not from the servlet
        // context; the context is used only for the MIME lookup.
        final InputStream file = ClassUtilities.getResourceAsStream(resourcePath, getClass());
        if (file != null) {
            OutputStream out = null;
            try {
        		if (LOG.isFinerEnabled()) {
        			LOG.finer(String.format("Resource path '%s' found. Starting sending...", resourcePath));
        		}

                final byte[] buffer = new byte[BUFFER_SIZE];
                out = response.getOutputStream();
                int len = file.read(buffer);
                // read returns -1 at the end of the stream, so a zero-length read keeps the loop
                // going.
                while (len >= 0) {
                    out.write(buffer, 0, len);
                    len = file.read(buffer);
                }
                out.flush();
            } finally {
                // Closing happens in finally, so a failed write still releases the resource
                // stream.
                IOUtilities.closeQuietly(out);
                IOUtilities.closeQuietly(file);
            }
        } else {
        	if (LOG.isEnabledFor(Level.WARNING)) {
        		LOG.warning(String.format("Resource path '%s' could not be found.", resourcePath));
        	}
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
        }
    }
}
