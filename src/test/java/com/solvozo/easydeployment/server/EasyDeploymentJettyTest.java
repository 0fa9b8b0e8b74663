/*
 * Builds a temporary web application directory once for the whole class and serves it from one
 * Jetty test server that every test shares. The directory holds a client jar (launcher class plus
 * a text entry), a copy of the applet page, a PKCS12 key store made with keytool, and
 * signjar.properties naming that store. Tests then check the easy-deployment responses: the index
 * and start redirects, the JNLP XML, the forwarded applet page, the signed jar and its .pack.gz
 * form, and 404s for unknown files. Helpers download responses into the directory and read jars
 * into name-to-bytes maps. They also run JDK tools and compare their output.
 */
package com.solvozo.easydeployment.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.solvozo.base.server.ApplicationConfiguration;
import com.solvozo.container.servlet.JettyTestServer;
import com.solvozo.container.servlet.server.servlets.ConfigPropertiesDownloaderJettyTest;
import com.solvozo.environment.applet.client.DefaultAppletLauncher;
import com.solvozo.environment.jnlp.client.DefaultJnlpLauncher;
import com.solvozo.example.HelloApplication;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.compress.java.util.jar.Pack200;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The easy-deployment servlets in Jetty with the real descriptor. The web application's files are a temporary
 * directory made by the test: a client jar under /WEB-INF/lib, and /WEB-INF/signjar.properties naming a key store the
 * test makes with keytool, and the applet page. The default application configuration is a test resource without
 * entries (the default resource name is a hidden string, empty in this build); EasyDeploymentServlet reads the
 * configuration that web.xml names.
 */
public class EasyDeploymentJettyTest {

    /** The application configuration that web.xml names to EasyDeploymentServlet. */
    private static final String CONFIGURATION = "HelloApplicationConfig";

    /**
     * The jar's file name under WEB-INF/lib, and also the href the JNLP file and the applet
     * archive attribute must name.
     */
    private static final String CLIENT_JAR = "test-client.jar";

    /**
     * Class name turned into a jar entry path; for a class a.b.C this gives a/b/C.class. It is
     * used both to read the class bytes from the class path and as the entry name in the test jar.
     */
    private static final String LAUNCHER_ENTRY = DefaultJnlpLauncher.class.getName().replace('.', '/') + ".class";

    /**
     * The entry's content is its own name in UTF-8, so the download check compares against this
     * constant alone.
     */
    private static final String TEXT_ENTRY = "test/client.txt";

    /**
     * The key alias given to keytool and written to signjar.properties; both must match for the
     * servlet to find the signing key.
     */
    private static final String ALIAS = "testsigner";

    /**
     * Used as both the store and the key password, so one signjar.storepass entry is enough to
     * unlock the key.
     */
    private static final String STORE_PASSWORD = "test-store-password";

    /**
     * Web application root shared by all tests; downloaded and unpacked files are written here too
     * and removed with it in tearDownClass.
     */
    private static File sDirectory;

    private static JettyTestServer sServer;

    @BeforeClass
    public static void setUpClass() throws Exception {
        // This directory becomes the server's web application root at the JettyTestServer
        // construction below.
        sDirectory = Files.createTempDirectory("easydeployment").toFile();
        File webInf = new File(sDirectory, "WEB-INF");
        File lib = new File(webInf, "lib");
        // mkdirs makes WEB-INF and lib in one call; if it returns false, setUpClass fails before
        // any server starts.
        assertTrue(lib.mkdirs());
        writeClientJar(new File(lib, CLIENT_JAR));
        // The applet page is copied from the project's web application directory because the
        // applet test forwards to it inside this root.
        Files.copy(new File(JettyTestServer.WEBAPP_DIRECTORY, "application.jsp").toPath(), new File(sDirectory, "application.jsp").toPath());
        // Makes a 2048-bit RSA key pair valid for two days. -noprompt, together with run closing
        // the tool's input, keeps keytool from waiting for an answer; a non-zero exit fails the
        // class setup.
        run(tool("keytool"), "-genkeypair", "-keystore", new File(webInf, "test-keystore.p12").getPath(), "-storetype", "PKCS12",
                "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD, "-alias", ALIAS, "-keyalg", "RSA", "-keysize", "2048",
                "-dname", "CN=Test Signer", "-validity", "2", "-noprompt");
        // Names the key store only by file name; the store is written in the same WEB-INF
        // directory. ISO-8859-1 matches the encoding Properties.load uses for byte streams.
        String signjarProperties = "signjar.keystore=test-keystore.p12\nsignjar.storepass=" + STORE_PASSWORD + "\nsignjar.alias=" + ALIAS + "\n";
        Files.write(new File(webInf, "signjar.properties").toPath(), signjarProperties.getBytes(StandardCharsets.ISO_8859_1));

        ApplicationConfiguration.reset();
        ApplicationConfiguration.setApplicationConfigurationResource(ConfigPropertiesDownloaderJettyTest.APPLICATION_CONFIGURATION);
        // Set to null both before the server starts and in tearDownClass, so this class neither
        // picks up nor leaves a value in this static setting.
        EasyDeploymentUtilities.setJNLPLauncherLibName(null);
        sServer = new JettyTestServer(sDirectory.getPath());
        sServer.start();
    }

    @AfterClass
    public static void tearDownClass() throws Exception {
        try {
            // sServer is still null if setUpClass failed before the server was built, so stop is
            // skipped then.
            if (sServer != null) {
                sServer.stop();
            }
        } finally {
            // In finally so the static settings are cleared and the directory deleted even if
            // stopping the server throws.
            ApplicationConfiguration.reset();
            EasyDeploymentUtilities.setJNLPLauncherLibName(null);
            delete(sDirectory);
        }
    }

    @Test(timeout = 60000)
    public void indexPageRedirectsToTheJnlpFile() throws Exception {
        HttpURLConnection index = sServer.get("index");
        // 302 with a Location ending in application.jnlp; only the suffix is checked for the index
        // redirect.
        assertEquals(HttpURLConnection.HTTP_MOVED_TEMP, index.getResponseCode());
        assertTrue(index.getHeaderField("Location"), index.getHeaderField("Location").endsWith("application.jnlp"));

        // the configuration that web.xml names asks for JNLP
        HttpURLConnection start = sServer.get(CONFIGURATION + "/start");
        assertEquals(HttpURLConnection.HTTP_MOVED_TEMP, start.getResponseCode());
        // For the start path the whole Location is fixed: base URL, then configuration name, then
        // /application.jnlp.
        assertEquals(sServer.getBaseUrl() + CONFIGURATION + "/application.jnlp", start.getHeaderField("Location"));
    }

    @Test(timeout = 60000)
    public void jnlpFileNamesLauncherCodeBaseAndClientJars() throws Exception {
        HttpURLConnection connection = sServer.get(CONFIGURATION + "/application.jnlp");
        assertEquals(HttpURLConnection.HTTP_OK, connection.getResponseCode());
        assertTrue(connection.getContentType(), connection.getContentType().startsWith(EasyDeploymentHelper.JNLP_MIME_TYPE));
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(
                new ByteArrayInputStream(JettyTestServer.readBody(connection)));

        Element jnlp = document.getDocumentElement();
        assertEquals("jnlp", jnlp.getTagName());
        // The codebase is the server's base URL, so the relative jar hrefs below resolve against
        // it.
        assertEquals(sServer.getBaseUrl(), jnlp.getAttribute("codebase"));
        assertEquals(CONFIGURATION + "/application.jnlp", jnlp.getAttribute("href"));
        // the title is the application class of the configuration that web.xml names
        assertEquals(HelloApplication.class.getName(), single(jnlp, "title").getTextContent());

        Element applicationDesc = single(jnlp, "application-desc");
        assertEquals(DefaultJnlpLauncher.class.getName(), applicationDesc.getAttribute("main-class"));
        // The key before '=' is not checked, only that some argument ends with "=" plus base URL
        // plus "ulc". For a base URL B, an argument ending in =Bulc passes.
        List<String> arguments = texts(applicationDesc.getElementsByTagName("argument"));
        boolean namesUrl = false;
        for (String argument : arguments) {
            namesUrl |= argument.endsWith("=" + sServer.getBaseUrl() + "ulc");
        }
        assertTrue("no application URL in " + arguments, namesUrl);

        NodeList jars = single(jnlp, "resources").getElementsByTagName("jar");
        // Exactly one jar, because WEB-INF/lib holds only the test jar.
        assertEquals(1, jars.getLength());
        Element jar = (Element) jars.item(0);
        assertEquals(CLIENT_JAR, jar.getAttribute("href"));
        // the client jar holds the JNLP launcher
        assertEquals("true", jar.getAttribute("main"));
    }

    @Test(timeout = 120000)
    public void appletPageNamesLauncherArchiveAndApplicationUrl() throws Exception {
        // the servlet forwards to the applet page that web.xml names
        HttpURLConnection connection = sServer.get(CONFIGURATION + "/application.jsp?user=tester");
        assertEquals(HttpURLConnection.HTTP_OK, connection.getResponseCode());
        String page = new String(JettyTestServer.readBody(connection), StandardCharsets.ISO_8859_1);
        assertTrue(page, page.contains("code=\"" + DefaultAppletLauncher.class.getName() + "\""));
        assertTrue(page, page.contains("archive=\"" + CLIENT_JAR + "\""));
        assertTrue(page, page.contains("value=\"" + sServer.getBaseUrl() + "ulc\""));
        assertTrue(page, page.contains("<param name=\"user\" value=\"tester\">"));
    }

    @Test(timeout = 60000)
    public void otherJnlpFilesAreServedToo() throws Exception {
        // A JNLP name other than the configured one is also served, and its href echoes the
        // requested name.
        HttpURLConnection connection = sServer.get("other.jnlp");
        assertEquals(HttpURLConnection.HTTP_OK, connection.getResponseCode());
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(
                new ByteArrayInputStream(JettyTestServer.readBody(connection)));
        assertEquals("other.jnlp", document.getDocumentElement().getAttribute("href"));
    }

    @Test(timeout = 120000)
    public void clientJarIsServedSigned() throws Exception {
        // jarsigner -verify must exit with 0 and print "jar verified", or run and the assertion
        // fail.
        File served = download(CLIENT_JAR, "served.jar");
        String output = run(tool("jarsigner"), "-verify", served.getPath());
        assertTrue(output, output.contains("jar verified"));

        Map<String, byte[]> entries = entries(served);
        // the class is there, in the form the pack200 round trip gives it before signing
        assertTrue(entries.keySet().toString(), entries.containsKey(LAUNCHER_ENTRY));
        assertArrayEquals(TEXT_ENTRY.getBytes(StandardCharsets.UTF_8), entries.get(TEXT_ENTRY));
        // Opened with verification on. JarFile fills in an entry's code signers only after that
        // entry's stream has been read to the end, so readAll must come before getCodeSigners.
        JarFile jarFile = new JarFile(served, true);
        try {
            JarEntry entry = jarFile.getJarEntry(LAUNCHER_ENTRY);
            JettyTestServer.readAll(jarFile.getInputStream(entry));
            assertNotNull("launcher class not signed", entry.getCodeSigners());
        } finally {
            jarFile.close();
        }
    }

    @Test(timeout = 120000)
    public void packedJarUnpacksToTheServedJar() throws Exception {
        // Different file names keep this download from overwriting the one made by the signing
        // test in the shared directory.
        File served = download(CLIENT_JAR, "served-for-pack.jar");
        File packed = download(CLIENT_JAR + ".pack.gz", "served.jar.pack.gz");
        File pack = new File(sDirectory, "served.jar.pack");
        // The gzip layer is removed into a plain .pack file first; the unpacker is then given that
        // file.
        InputStream in = new GZIPInputStream(Files.newInputStream(packed.toPath()));
        try {
            Files.copy(in, pack.toPath());
        } finally {
            in.close();
        }
        // unpacked from a file: the unpacker reads past a filter stream such as the GZIP one
        File unpacked = new File(sDirectory, "unpacked.jar");
        JarOutputStream out = new JarOutputStream(new FileOutputStream(unpacked));
        try {
            Pack200.newUnpacker().unpack(pack, out);
        } finally {
            out.close();
        }

        Map<String, byte[]> expected = entries(served);
        Map<String, byte[]> actual = entries(unpacked);
        // Equal names and bytes, signature files included, show that packing kept the signed
        // content intact.
        assertEquals(expected.keySet(), actual.keySet());
        for (Map.Entry<String, byte[]> entry : expected.entrySet()) {
            assertArrayEquals(entry.getKey(), entry.getValue(), actual.get(entry.getKey()));
        }
        // The unpacked jar must verify as the served one does, so signatures survived the pack and
        // unpack round trip.
        String output = run(tool("jarsigner"), "-verify", unpacked.getPath());
        assertTrue(output, output.contains("jar verified"));
    }

    @Test(timeout = 60000)
    public void missingResourceGets404() throws Exception {
        // Unknown files get 404 under resources/, as a plain jar, and as a .pack.gz name.
        assertEquals(HttpURLConnection.HTTP_NOT_FOUND, sServer.get("resources/no-such-client.jar").getResponseCode());
        assertEquals(HttpURLConnection.HTTP_NOT_FOUND, sServer.get("no-such-client.jar").getResponseCode());
        assertEquals(HttpURLConnection.HTTP_NOT_FOUND, sServer.get("no-such-client.jar.pack.gz").getResponseCode());
    }

    /**
     * The manifest carries only Manifest-Version; JarOutputStream writes it as the first entry,
     * ahead of the launcher class and the text entry.
     */
    private static void writeClientJar(File file) throws IOException {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        JarOutputStream out = new JarOutputStream(new FileOutputStream(file), manifest);
        try {
            out.putNextEntry(new JarEntry(LAUNCHER_ENTRY));
            out.write(launcherClassBytes());
            out.closeEntry();
            out.putNextEntry(new JarEntry(TEXT_ENTRY));
            out.write(TEXT_ENTRY.getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        } finally {
            out.close();
        }
    }

    /**
     * Reads the compiled launcher class from the class path; the assertNotNull fails setup at once
     * if the class file is not found there.
     */
    private static byte[] launcherClassBytes() throws IOException {
        InputStream in = DefaultJnlpLauncher.class.getClassLoader().getResourceAsStream(LAUNCHER_ENTRY);
        assertNotNull(LAUNCHER_ENTRY, in);
        try {
            return JettyTestServer.readAll(in);
        } finally {
            in.close();
        }
    }

    /**
     * Asserts 200 with the path as message, then writes the whole body into sDirectory under
     * fileName and returns that file.
     */
    private static File download(String path, String fileName) throws IOException {
        HttpURLConnection connection = sServer.get(path);
        assertEquals(path, HttpURLConnection.HTTP_OK, connection.getResponseCode());
        File file = new File(sDirectory, fileName);
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(JettyTestServer.readBody(connection));
        } finally {
            out.close();
        }
        return file;
    }

    /** The entries of a jar, but for its directories, by name. */
    private static Map<String, byte[]> entries(File file) throws IOException {
        Map<String, byte[]> entries = new TreeMap<String, byte[]>();
        // Opened without verification because only names and bytes are needed here.
        JarFile jarFile = new JarFile(file, false);
        try {
            for (Enumeration<JarEntry> e = jarFile.entries(); e.hasMoreElements();) {
                JarEntry entry = e.nextElement();
                if (!entry.isDirectory()) {
                    entries.put(entry.getName(), JettyTestServer.readAll(jarFile.getInputStream(entry)));
                }
            }
        } finally {
            jarFile.close();
        }
        return entries;
    }

    /**
     * getElementsByTagName searches all descendants, so this asserts exactly one element of that
     * name anywhere under parent and returns it.
     */
    private static Element single(Element parent, String name) {
        NodeList nodes = parent.getElementsByTagName(name);
        assertEquals(name, 1, nodes.getLength());
        return (Element) nodes.item(0);
    }

    private static List<String> texts(NodeList nodes) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < nodes.getLength(); i++) {
            texts.add(nodes.item(i).getTextContent());
        }
        return texts;
    }

    /**
     * Resolves the tool under java.home/bin, so the running Java must ship keytool and jarsigner
     * there.
     */
    private static String tool(String name) {
        return new File(new File(System.getProperty("java.home"), "bin"), name).getPath();
    }

    /** Runs a JDK tool and returns its output; fails if it does not end well within a minute. */
    private static String run(String... command) throws Exception {
        // Standard error is merged into the output, so failure messages include the tool's error
        // text.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Closing the tool's input makes any prompt read end of stream instead of waiting.
        process.getOutputStream().close();
        boolean ended = process.waitFor(60, TimeUnit.SECONDS);
        // A tool that has not ended after 60 seconds is killed; its output is still read so the
        // failure message can show it.
        if (!ended) {
            process.destroyForcibly();
        }
        String output = new String(JettyTestServer.readAll(process.getInputStream()), StandardCharsets.UTF_8);
        assertTrue(Arrays.toString(command) + " did not end", ended);
        assertEquals(Arrays.toString(command) + ": " + output, 0, process.exitValue());
        return output;
    }

    /**
     * Deletes depth-first: listFiles returns null for plain files, so recursion stops there.
     * Results of delete are not checked.
     */
    private static void delete(File file) {
        if (file == null) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
