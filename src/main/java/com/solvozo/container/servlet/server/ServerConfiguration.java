/*
 * Implements the server configuration interface by reading each setting on demand from init
 * parameters. Most settings come from the current servlet's config, which
 * ServletContainerAdapterHelper supplies on every call. The three client resource settings come
 * from the servlet context instead. Parameter names sit in a static table that decode fills once
 * at class load, and no value is cached. Only the application class name is required.
 */
package com.solvozo.container.servlet.server;

import com.valnevo.common.StringUtilities;
import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.Logger;
import com.solvozo.base.server.IServerConfiguration;
import com.solvozo.base.shared.streamcoder.CoderConfiguration;

import javax.servlet.ServletConfig;

class ServerConfiguration implements IServerConfiguration
{
    /**
     * Each getter reads a fixed index here, so reordering entries changes which parameter every
     * getter returns.
     */
    private static final String[] TEXT = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    private final static Logger logger = Logger.getLogger(ServerConfiguration.class);

    // Decodes an XOR-masked string constant.
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            // The key repeats every five characters; for example, position 7 uses key 68 because 7
            // mod 5 is 2.
            switch (i % 5)
            {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 64;
                    break;
                default:
                    key = 51;
                    break;
            }
            // XOR with the same key undoes itself, so applying decode twice returns the input.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    @Override
    public String getApplicationClassName()
    {
        String applicationClassName = servletConfig().getInitParameter(TEXT[1]);
        // A missing application class name is logged at SEVERE and thrown unchecked, so callers
        // never receive null here.
        if (applicationClassName == null)
        {
            String message = TEXT[2];
            logger.log(Level.SEVERE, message);
            throw new RuntimeException(message);
        }
        return applicationClassName;
    }

    @Override
    public String getCarrierStreamProviderClassName()
    {
        // Per the servlet API, an absent parameter yields null, and this getter passes that
        // through unchanged.
        return servletConfig().getInitParameter(TEXT[0]);
    }

    @Override
    public String getServerCoderRegistryProviderClassName()
    {
        return servletConfig().getInitParameter(TEXT[5]);
    }

    @Override
    public String getDataStreamProviderClassName()
    {
        return servletConfig().getInitParameter(TEXT[4]);
    }

    @Override
    public String getServerLogLevel()
    {
        return servletConfig().getInitParameter(TEXT[10]);
    }

    @Override
    public String getServerLogFilter()
    {
        // Unlike the other getters, this value goes through StringUtilities.nullIfBlank before it
        // is returned.
        return StringUtilities.nullIfBlank(servletConfig().getInitParameter(TEXT[9]));
    }

    @Override
    public CoderConfiguration[] getServerCoderConfigurations()
    {
        return null;
    }

    @Override
    public String getClientResourceHandlerClassName()
    {
        // Reads the servlet context, which is shared across the web application, not this
        // servlet's own parameters.
        return servletConfig().getServletContext().getInitParameter(TEXT[3]);
    }
    
    @Override
    public String getClientResourcesDirectory()
    {
        return servletConfig().getServletContext().getInitParameter(TEXT[11]);
    }

    @Override
    public String getClientResourcesPattern()
    {
        return servletConfig().getServletContext().getInitParameter(TEXT[7]);
    }

    @Override
    public String getServerSessionProviderClassName()
    {
        return servletConfig().getInitParameter(TEXT[8]);
    }

    private ServletConfig servletConfig()
    {
        // The config is fetched on each call, so every getter depends on the helper having a
        // current config at that moment.
        return ServletContainerAdapterHelper.currentServletConfig();
    }

    @Override
    public String getInvalidateHttpSession()
    {
        return servletConfig().getInitParameter(TEXT[6]);
    }
    
}
