package com.solvozo.easydeployment.server;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.FileUtilities;
import com.valnevo.common.IOUtilities;
import com.valnevo.common.StringUtilities;
import com.valnevo.common.logging.Level;
import com.valnevo.common.logging.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.SortedMap;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import org.apache.commons.compress.java.util.jar.Pack200;
import java.util.zip.GZIPOutputStream;

import javax.servlet.ServletContext;

import tools.jarsigner.JarSigner;

/**
 * Default implementation of #{@link IClientResourceHandler}.
 * <p>
 * It packs the client jar file by using the pack200 format.
 * 
 */
public class DefaultClientResourceHandler implements IClientResourceHandler {

    private static final String SIGNJAR_ALIAS_PROPERTY_KEY = "signjar.alias";

    private static final String SIGNJAR_STOREPASS_PROPERTY_KEY = "signjar.storepass";

    private static final String SIGNJAR_KEYSTORE_PROPERTY_KEY = "signjar.keystore";

    private static final String SIGNJAR_KEYPASS_PROPERTY_KEY = "signjar.keypass";

    private static final Logger LOG = Logger.getLogger(DefaultClientResourceHandler.class);

    /**
     * Default sign jar properties file: {@code /WEB-INF/signjar.properties}.
     */
    public static final String DEFAULT_SIGNJAR_PROPERTIES_FILE = "/WEB-INF/signjar.properties";

    /**
     * Default client resource destination directory. All client libs that are
     * located within {@code /WEB-INF} are copied to this directory.
     * <p>
     * Note: Because browser are not allowed to use resources that are located
     * within {@code /WEB-INF}.
     */
    public static final String DEFAULT_CLIENT_RESOURCE_DESTINATION = "/";

    private String fClientResourceDestination = DEFAULT_CLIENT_RESOURCE_DESTINATION;

    private ServletContext fServletContext;

    private String fSignjarPropertiesFile = DEFAULT_SIGNJAR_PROPERTIES_FILE;

    private Properties fJarSigningProperties;

    private JarSigner fJarSigner;

    /**
     * Sets the client resource destination directory to use.
     * 
     * @param clientResourceDestination
     *            The web based location where to copy the client resources to.
     */
    public void setClientResourceDestination(String clientResourceDestination) {
        if (StringUtilities.isBlank(clientResourceDestination)) {
            throw new IllegalArgumentException("Client resource destination is blank.");
        }
        // Normalizes to a leading and trailing slash, e.g. "client" becomes "/client/".
        // newClientResource relies on the trailing slash when it appends a name.
        if (!clientResourceDestination.startsWith("/")) {
            clientResourceDestination = new StringBuilder("/").append(clientResourceDestination).toString();
        }
        if (!clientResourceDestination.endsWith("/")) {
            clientResourceDestination = new StringBuilder(clientResourceDestination).append("/").toString();
        }
        // Checked after normalization, so "WEB-INF/x" is rejected as well.
        if (clientResourceDestination.startsWith("/WEB-INF")) {
            throw new IllegalArgumentException(String.format("'%s' not publicly reachable.",
                    clientResourceDestination));
        }
        // Requires init to have run, because the directory is resolved through the servlet
        // context.
        if (fServletContext == null) {
            throw new IllegalStateException("Unspecified servlet context.");
        }

        String realPath = fServletContext.getRealPath(clientResourceDestination);
        if (realPath == null) {
            throw new IllegalArgumentException(String.format(
                    "Given client resource destination '%s' could not be found.", clientResourceDestination));
        }
        File directory = new File(realPath);
        String directoryFullyAccessible = FileUtilities.checkDirectoryFullyAccessible(directory);
        if (directoryFullyAccessible != null) {
            throw new IllegalArgumentException(directoryFullyAccessible);
        }

        // Assigned only after every check has passed, so a rejected value leaves the previous
        // destination in place.
        fClientResourceDestination = clientResourceDestination;
    }

    /**
     * Returns the client resource destination directory.
     * 
     * @return the client resource destination directory.
     */
    public String getClientResourceDestination() {
        return fClientResourceDestination;
    }

    /**
     * Sets the sign jar properties file.
     * 
     * @param signjarPropertiesFile
     *            The sign jar properties file to use.
     */
    public void setSignjarPropertiesFile(String signjarPropertiesFile) {
        if (StringUtilities.isBlank(signjarPropertiesFile)) {
            throw new IllegalArgumentException("Sign jar properties file is blank.");
        }
        // Servlet context resource paths must start with '/', e.g. "signjar.properties" becomes
        // "/signjar.properties". This takes effect only if set before init, which reads the file.
        if (!signjarPropertiesFile.startsWith("/")) {
            signjarPropertiesFile = new StringBuilder("/").append(signjarPropertiesFile).toString();
        }
        fSignjarPropertiesFile = signjarPropertiesFile;
    }

    /**
     * Returns the sign jar properties file.
     * 
     * @return the sign jar properties file.
     */
    public String getSignjarPropertiesFile() {
        return fSignjarPropertiesFile;
    }

    @Override
    public void init(ServletContext servletContext) {
        AssertUtilities.assertNotNull(servletContext, "Servlet context");
        fServletContext = servletContext;
        // Created before the file is read so that sign also works when the file is missing or
        // unreadable. The empty properties then make it skip signing.
        fJarSigner = new JarSigner();
        fJarSigningProperties = new Properties();

        String signjarPropertiesFile = getSignjarPropertiesFile();
        InputStream inputStream = servletContext.getResourceAsStream(signjarPropertiesFile);
        if (inputStream == null) {
            if (LOG.isEnabledFor(Level.WARNING)) {
                LOG.warning(String.format("Sign jar properties file '%s' could not be found.", signjarPropertiesFile));
            }
            return;
        }

        try {
            fJarSigningProperties.load(inputStream);
            if (LOG.isEnabledFor(Level.INFO)) {
                // only the keys are logged, the values contain passwords
                LOG.log(Level.INFO, String.format("Following sign jar properties have been loaded: '%s'.",
                        fJarSigningProperties.stringPropertyNames()));
            }
        } catch (IOException e) {
            if (LOG.isEnabledFor(Level.WARNING)) {
                LOG.log(Level.WARNING,
                        String.format("Sign jar properties file '%s' could not be loaded.", signjarPropertiesFile), e);
            }
        } finally {
            IOUtilities.closeQuietly(inputStream);
        }

        // This is also true after a failed load, since the properties were created empty.
        if (fJarSigningProperties.isEmpty()) {
            LOG.log(Level.WARNING, "Sign jar properties are empty. The jar files wont be signed.");
        }

        String keystore = getKeyStorePath();
        if (keystore == null && LOG.isEnabledFor(Level.WARNING)) {
            LOG.log(Level.WARNING, String.format("Property '%s' not found. The jar files wont be signed.",
                    SIGNJAR_KEYSTORE_PROPERTY_KEY));
        }
    }

    @Override
    public IClientResource newClientResource(String name, String resourcePath) {
        String destinationPath;
        // Files under /WEB-INF cannot be served, so they are copied to the destination directory
        // under their name. E.g. destination "/" and name "client.jar" give "/client.jar".
        if (resourcePath.startsWith("/WEB-INF")) {
            destinationPath = new StringBuilder(String.valueOf(getClientResourceDestination())).append(name)
                    .toString();
        } else {
            // Here source and destination are the same file, so copyFile replaces the source jar
            // with its normalized, signed form.
            destinationPath = resourcePath;
        }
        // copies the source file to the destination file
        copyFile(fServletContext.getRealPath(resourcePath), fServletContext.getRealPath(destinationPath));
        return new WebBasedClientResource(name, resourcePath, destinationPath);
    }

    /**
     * Returns the servlet context that is used by this handler.
     * 
     * @return the servlet context that is used by this handler.
     */
    protected ServletContext getServletContext() {
        return fServletContext;
    }

    /**
     * Copies the source file to the destination path. During the copy the jar
     * file is packed (pack200 and gzip) and signed.
     * 
     * @param sourcePath
     *            source file path, not <code>null</code>.
     * @param destinationPath
     *            destination file path, not <code>null</code>.
     */
    protected void copyFile(String sourcePath, String destinationPath) {
        AssertUtilities.assertNotNull(sourcePath, "Source path");
        AssertUtilities.assertNotNull(destinationPath, "Destination path");
        try {
            File sourceFile = new File(sourcePath);
            File destinationFile = new File(destinationPath);

            // E.g. destination "/app/client.jar" gives "/app/client.jar.pack.gz".
            String packDestinationPath = new StringBuilder(destinationPath).append(".pack.gz").toString();
            File packDestinationFile = new File(packDestinationPath);

            // Nothing is done while the pack file exists and is not older than the source, so an
            // up-to-date destination is left as it is.
            if (!packDestinationFile.exists() || FileUtilities.isFileNewer(sourceFile, packDestinationFile)) {
                if (LOG.isEnabledFor(Level.INFO)) {
                    LOG.log(Level.INFO, String.format("Copying and packing file '%s' to '%s'.", sourcePath,
                            packDestinationPath));
                }
                Pack200.Packer packer = Pack200.newPacker();
                SortedMap<String, String> properties = packer.properties();
                // A limit of -1 packs the whole jar as one segment.
                properties.put(Pack200.Packer.SEGMENT_LIMIT, "-1");

                // This first, uncompressed pack file is temporary. It is unpacked into the
                // destination jar and then overwritten below by the gzipped pack of the signed
                // jar.
                FileOutputStream packDestinationOut = new FileOutputStream(packDestinationFile);
                try {
                    packer.pack(new JarFile(sourceFile), packDestinationOut);
                } finally {
                    IOUtilities.closeQuietly(packDestinationOut);
                }

                // unpack the destination file
                Pack200.Unpacker unpacker = Pack200.newUnpacker();
                // The pack/unpack round trip normalizes the jar. Signing it and then packing it
                // again gives a jar whose signature still verifies after the client unpacks it.
                FileOutputStream destinationOut = new FileOutputStream(destinationFile);
                JarOutputStream jarDestinationOut = new JarOutputStream(destinationOut);
                try {
                    unpacker.unpack(packDestinationFile, jarDestinationOut);
                } finally {
                    IOUtilities.closeQuietly(jarDestinationOut);
                }

                // Signing must come after normalization and before the final pack. In the other
                // order the signature would cover bytes that unpacking changes.
                sign(destinationFile);
                GZIPOutputStream gzout = new GZIPOutputStream(new FileOutputStream(packDestinationFile));
                try {
                    packer.pack(new JarFile(destinationFile), gzout);
                } finally {
                    IOUtilities.closeQuietly(gzout);
                }
            }

        } catch (IOException e) {
            // Failures are only logged; newClientResource still returns a resource for this path.
            if (LOG.isEnabledFor(Level.WARNING)) {
                LOG.log(Level.WARNING, String.format("Packing/Copying of '%s' failed.", sourcePath), e);
            }
        }
    }

    /**
     * Signs the given jar file.
     * 
     * @param jarFile
     *            the jar file to sign.
     */
    protected void sign(File jarFile) {
        String keyStorePath = getKeyStorePath();
        // Signing is optional: without properties or a keystore entry, the jar stays unsigned.
        if (fJarSigningProperties.isEmpty() || keyStorePath == null) {
            return;
        }

        try {
            if (LOG.isEnabledFor(Level.INFO)) {
                LOG.log(Level.INFO, String.format("Signing '%s'.", jarFile));
            }
            // The signer works on a copy, e.g. "client.jar.tmp" next to the jar, which is copied
            // back only after the signer returns. A failure before that leaves the jar unsigned
            // but unchanged.
            File tempFile = createSignTempFile(jarFile);
            FileUtilities.copyFile(jarFile, tempFile);
            fJarSigner.run(getRunArgs(tempFile.getAbsolutePath(), keyStorePath));
            FileUtilities.copyFile(tempFile, jarFile);
            boolean deleted = FileUtilities.deleteFile(tempFile);
            if (!deleted && LOG.isEnabledFor(Level.WARNING)) {
                LOG.log(Level.WARNING, String.format("Deleting temporary file '%s' failed.", tempFile.getAbsolutePath()));
            }
        } catch (Exception e) {
            // Any exception, including runtime ones from the signer, is logged and the jar is left
            // unsigned instead of aborting the copy.
            if (LOG.isEnabledFor(Level.WARNING)) {
                LOG.log(Level.WARNING,
                        String.format("Signing of '%s' failed.", jarFile), e);
            }
        }
    }

    /**
     * Creates a temporary sign file derived by given file name.
     * 
     * @param jarFile
     *            the given jar file.
     * @return a new temporary sign file.
     */
    protected File createSignTempFile(File jarFile) {
        return new File(jarFile.getParentFile(), new StringBuilder(jarFile.getName()).append(".tmp").toString());
    }

    /**
     * Returns the arguments that are passed by jar signer.
     * 
     * @param jarFileName
     *            the jar file name to pass.
     * @param keystoreName
     *            the key store path to use.
     * @return The arguments to use to sign the jar file.
     */
    protected String[] getRunArgs(String jarFileName, String keystoreName) {
        // The order follows the jarsigner command line: options, then the jar, then the optional
        // alias. E.g. "-keystore K -storepass S -keypass S client.jar.tmp myalias".
        List<String> args = new ArrayList<String>();
        args.add("-keystore");
        args.add(keystoreName);
        String storePass = getStorePass();
        if (storePass != null) {
            args.add("-storepass");
            args.add(storePass);
        }

        String keyPass = getKeyPass();
        // Because getKeyPass falls back to the store password, -keypass is passed whenever either
        // password is set.
        if (keyPass != null) {
            args.add("-keypass");
            args.add(keyPass);
        }
        args.add(jarFileName);
        String alias = fJarSigningProperties.getProperty(SIGNJAR_ALIAS_PROPERTY_KEY);
        if (alias != null) {
            args.add(alias);
        }
        return args.toArray(StringUtilities.EMPTY_STRING_ARRAY);
    }

    /**
     * Returns the key pass to sign the jar file with.
     * 
     * @return {@link #SIGNJAR_KEYPASS_PROPERTY_KEY} if defined, otherwise
     *         {@link #SIGNJAR_STOREPASS_PROPERTY_KEY}.
     */
    protected String getKeyPass() {
        String keypass = fJarSigningProperties.getProperty(SIGNJAR_KEYPASS_PROPERTY_KEY);
        return keypass == null ? getStorePass() : keypass;
    }

    /**
     * Returns the store pass to sign the jar file with.
     * 
     * @return {@link #SIGNJAR_STOREPASS_PROPERTY_KEY}.
     */
    protected String getStorePass() {
        return fJarSigningProperties.getProperty(SIGNJAR_STOREPASS_PROPERTY_KEY);
    }

    /**
     * Evaluates and returns the key stores path.
     * 
     * @return the key stores path.
     */
    protected String getKeyStorePath() {
        String keyStorePath = fJarSigningProperties.getProperty(SIGNJAR_KEYSTORE_PROPERTY_KEY);
        // The keystore property is relative to /WEB-INF, e.g. "keys.jks" resolves to the real path
        // of "/WEB-INF/keys.jks". The result is null when the property is missing.
        return keyStorePath != null ? fServletContext.getRealPath(new StringBuilder(
                "/WEB-INF/").append(keyStorePath).toString()) : null;
    }
}
