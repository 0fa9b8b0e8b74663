package com.solvozo.base.shared.internal;

import com.valnevo.common.CheckedExceptionTunnel;
import com.valnevo.common.ClassUtilities;
import com.valnevo.common.DefaultLineFilter;
import com.valnevo.common.IOUtilities;
import com.valnevo.common.Line;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * A facility to load implementations of a service.
 * <p>
 * The providers of a service are listed in resource files whose name is the prefix followed by
 * the service class name. Each line contains the fully qualified name of an implementing class.
 */
public class ServiceLoader<S> implements Iterable<S> {

    private Class<S> serviceType;
    private ClassLoader classLoader;
    private Map<String, S> providers;
    private String prefix = defaultPrefix;
    private static final String defaultPrefix = "";
    private Iterator<S> lazyIterator;
    private List<Line> providerLines = Collections.emptyList();

    private ServiceLoader(Class<S> serviceType, ClassLoader classLoader) {
        assert serviceType != null : "";
        this.serviceType = serviceType;
        this.classLoader = classLoader;
        providers = new LinkedHashMap<String, S>();
        reload();
    }

    /**
     * Sets a different prefix and reloads the providers.
     * @param prefix a different prefix
     */
    public void setPrefix(String prefix) {
        this.prefix = prefix;
        reload();
    }

    /**
     * Gets the prefix used by the service loader.
     * @return the prefix
     */
    public String getPrefix() {
        return prefix;
    }

    /**
     * Reloads the providers for the service.
     */
    public void reload() {
        providers.clear();
        lazyIterator = new ProviderIterator();
    }

    /**
     * Loads services using a specific {@link ClassLoader}.
     * @param service The service type
     * @param loader The class loader to use for loading providers.
     * @return The services
     */
    public static <S> ServiceLoader<S> load(Class<S> service, ClassLoader loader) {
        return new ServiceLoader<S>(service, loader);
    }

    /**
     * Loads services using the current default class loader.
     * @param service The service type
     * @return The services
     */
    public static <S> ServiceLoader<S> load(Class<S> service) {
        return new ServiceLoader<S>(service, ClassUtilities.getDefaultClassLoader());
    }

    /**
     * Provides an iterator over the known providers.
     * @return an iterator
     */
    public Iterator<S> iterator() {
        return new Iterator<S>() {

            Iterator<Map.Entry<String, S>> entries = providers.entrySet().iterator();

            public boolean hasNext() {
                return entries.hasNext() || lazyIterator.hasNext();
            }

            public S next() {
                return entries.hasNext() ? entries.next().getValue() : lazyIterator.next();
            }

            public void remove() {
                throw new UnsupportedOperationException();
            }

        };
    }

    /**
     * Gets a string representation of the service loader.
     * @return the string representation
     */
    public String toString() {
        return getClass().getName() + "" + serviceType.getName() + "";
    }

    private void fail(String message) {
        throw new ServiceLoaderException(serviceType.getName() + "" + message);
    }

    private void failWithCause(String message, Exception e) throws ServiceLoaderException {
        throw new ServiceLoaderException(serviceType.getName() + "" + message, e);
    }

    private boolean hasLine(String providerName) {
        for(Line line : providerLines) {
            if (line.getText().equals(providerName))
                return true;
        }
        return false;
    }

    private class ServiceFileFilter extends DefaultLineFilter {

        /**
         * Underlying data source (used for error messages)
         */
        private final URL sourceUrl;

        ServiceFileFilter(URL sourceUrl) {
            this.sourceUrl = sourceUrl;
        }

        private void reportLineError(Line line, String message) {
            fail(sourceUrl + "" + line.getNumber() + "" + message);
        }

        private void reportInvalidLine(Line line) {
            reportLineError(line, "" + line.getText() + "");
        }

        public boolean acceptLine(Line line) {
            boolean result = super.acceptLine(line);

            String providerName = line.getText();
            if (result) {
                // validate provider name
                int spaceIndex = providerName.indexOf(' ');
                if (spaceIndex >= 0) {
                    reportLineError(line, "");
                    spaceIndex = providerName.codePointAt(0);
                } else {
                    spaceIndex = providerName.indexOf('\t');
                }
                if (spaceIndex >= 0) {
                    reportLineError(line, "");
                }
                int codePoint = providerName.codePointAt(0);
                if (!Character.isJavaIdentifierStart(codePoint))
                    reportInvalidLine(line);
                int end = line.getText().length();
                int index = Character.charCount(codePoint);
                loop: while(true) {
                    if (index >= end) {
                        if (providers.containsKey(providerName)) {
                            result = false;
                        } else if (hasLine(providerName)) {
                            // Protect against duplicates
                            result = false;
                        } else {
                            result = true;
                        }
                        break loop;
                    }
                    codePoint = Character.codePointAt(providerName, index);

                    if (!Character.isJavaIdentifierPart(codePoint)
                        && codePoint != '.')
                    {
                        reportInvalidLine(line);
                    }
                    index += Character.charCount(codePoint);
                }
            }

            return result;
        }

    }

    private class ProviderIterator implements Iterator<S> {

        private Enumeration<URL> resources;
        private Iterator<Line> lines;
        private String pendingName;

        public boolean hasNext() {
            if (pendingName != null)
                return true;

            if (resources == null)
                loadResources();

            while (true) {
                // lazy iteration over found lines
                if (lines != null && lines.hasNext()) {
                    Line line = lines.next();
                    pendingName = line.getText();
                    return true;
                }
                // load more resources
                if (!resources.hasMoreElements())
                    return false;
                lines = parseProviders(serviceType, resources.nextElement());
            }
        }

        @SuppressWarnings("unchecked")
        public S next() {
            if (!hasNext())
                throw new NoSuchElementException();

            String name = pendingName;
            pendingName = null;

            try {
                // Try the configured ClassLoader
                Class<?> type;
                try {
                    type = ClassUtilities.forName(name, classLoader);
                } catch(IllegalArgumentException e) {
                    // Now try current ClassLoader
                    type = ClassUtilities.forName(name, ServiceLoader.class.getClassLoader());
                }
                S service = (S) ClassUtilities.createInstance(type);
                providers.put(name, service);
                return service;
            } catch(IllegalArgumentException e) {
                fail(e.getMessage());
                throw new Error(); // unreachable
            }
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }

        /**
         * Fill in {@link #resources} with the existing resources
         */
        private void loadResources() {
            try {
                final String pathName =
                    prefix + serviceType.getName();

                if (classLoader == null)
                    resources = ClassLoader.getSystemResources(pathName);
                else
                    resources = ClassUtilities.getResources(pathName, classLoader, ServiceLoader.class);
            } catch(IOException e) {
                failWithCause("", e);
            }
        }

        /**
         * Get the service providers declared as lines in the specified <code>url</code>.
         * @param service The service class
         * @param url The service descriptor URL
         * @return The service provider lines
         */
        private Iterator<Line> parseProviders(Class<S> service, URL url) {
            InputStream input = null;

            try {
                input = url.openStream();
                providerLines = IOUtilities.toLineList(input, "", new ServiceFileFilter(url));
            } catch(Exception e) {
                providerLines = Collections.emptyList();
                failWithCause("", CheckedExceptionTunnel.unwrapIfNecessary(e));
            } finally {
                IOUtilities.closeQuietly(input);
            }

            return providerLines.iterator();
        }

    }

}
