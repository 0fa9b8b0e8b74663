// Stand-in for the JDK's internal sun.security.tools.JarSigner (not reachable from the class path since JDK 9); it hands on to the public jdk.security.jarsigner API.
package tools.jarsigner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.CertPath;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipFile;

/**
 * Signs a jar file as the <code>jarsigner</code> tool does, for the arguments
 * <code>[-keystore url] [-storetype type] [-storepass pass] [-keypass pass] [-signedjar file] [-sigfile name]
 * [-digestalg alg] [-sigalg alg] jarfile alias</code>. Without <code>-signedjar</code> the jar is signed in place.
 */
public class JarSigner {

    private String keystore;
    private String storetype;
    private String storepass;
    private String keypass;
    private String signedjar;
    private String sigfile;
    private String digestalg;
    private String sigalg;
    private String jarfile;
    private String alias;

    public JarSigner() {
        // nothing to do
    }

    /**
     * Signs the jar the arguments name.
     * 
     * @throws IllegalArgumentException
     *             if the arguments are wrong
     * @throws IllegalStateException
     *             if signing fails
     */
    public void run(String[] args) {
        parseArgs(args);
        try {
            sign();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("jarsigner: signing of '" + jarfile + "' failed: " + e, e);
        }
    }

    private void parseArgs(String[] args) {
        List<String> operands = new ArrayList<String>();
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            // Every option here takes a value, and any option not in this list is rejected, so
            // flags that the jarsigner tool accepts, such as -verbose or -verify, fail or swallow
            // the next argument.
            if (arg.startsWith("-") && arg.length() > 1) {
                if (i + 1 >= args.length) {
                    throw new IllegalArgumentException("jarsigner: option " + arg + " needs a value");
                }
                String value = args[++i];
                if ("-keystore".equalsIgnoreCase(arg)) {
                    keystore = value;
                } else if ("-storetype".equalsIgnoreCase(arg)) {
                    storetype = value;
                } else if ("-storepass".equalsIgnoreCase(arg)) {
                    storepass = value;
                } else if ("-keypass".equalsIgnoreCase(arg)) {
                    keypass = value;
                } else if ("-signedjar".equalsIgnoreCase(arg)) {
                    signedjar = value;
                } else if ("-sigfile".equalsIgnoreCase(arg)) {
                    sigfile = value;
                } else if ("-digestalg".equalsIgnoreCase(arg)) {
                    digestalg = value;
                } else if ("-sigalg".equalsIgnoreCase(arg)) {
                    sigalg = value;
                } else {
                    throw new IllegalArgumentException("jarsigner: unsupported option " + arg);
                }
            } else {
                operands.add(arg);
            }
        }
        if (operands.size() < 1 || operands.size() > 2) {
            throw new IllegalArgumentException("jarsigner: expected 'jarfile alias', got " + operands);
        }
        jarfile = operands.get(0);
        alias = operands.size() > 1 ? operands.get(1) : null;
        if (alias == null) {
            throw new IllegalArgumentException("jarsigner: no alias given for '" + jarfile + "'");
        }
    }

    private void sign() throws Exception {
        KeyStore store = KeyStore.getInstance(storetype != null ? storetype : KeyStore.getDefaultType());
        // Without -storepass the password is null, which makes KeyStore.load skip its integrity
        // check, whereas the jarsigner tool prompts for the password.
        char[] storePassword = storepass == null ? null : storepass.toCharArray();
        if (keystore == null) {
            keystore = new File(System.getProperty("user.home"), ".keystore").getPath();
        }
        InputStream storeIn = new FileInputStream(keystore);
        try {
            store.load(storeIn, storePassword);
        } finally {
            storeIn.close();
        }
        // Without -keypass only the store password is tried, whereas the jarsigner tool prompts
        // for the key password when the store password does not unlock the key.
        char[] keyPassword = keypass != null ? keypass.toCharArray() : storePassword;
        if (!(store.getKey(alias, keyPassword) instanceof PrivateKey)) {
            throw new IllegalArgumentException("jarsigner: alias '" + alias + "' names no private key in " + keystore);
        }
        PrivateKey key = (PrivateKey) store.getKey(alias, keyPassword);
        Certificate[] chain = store.getCertificateChain(alias);
        if (chain == null || chain.length == 0) {
            throw new IllegalArgumentException("jarsigner: alias '" + alias + "' has no certificate chain");
        }
        CertPath certPath = CertificateFactory.getInstance("X.509").generateCertPath(Arrays.asList(chain));

        jdk.security.jarsigner.JarSigner.Builder builder = new jdk.security.jarsigner.JarSigner.Builder(key, certPath);
        builder.signerName(sigfile != null ? sigfile : signerName(alias));
        if (digestalg != null) {
            builder.digestAlgorithm(digestalg);
        }
        if (sigalg != null) {
            builder.signatureAlgorithm(sigalg);
        }
        jdk.security.jarsigner.JarSigner signer = builder.build();

        File source = new File(jarfile);
        File target = signedjar != null ? new File(signedjar) : source;
        File output = new File(target.getAbsoluteFile().getParentFile(), target.getName() + ".sig");
        ZipFile in = new ZipFile(source);
        try {
            OutputStream out = new FileOutputStream(output);
            try {
                signer.sign(in, out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        Files.move(output.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /** The signature file name the jarsigner tool takes from an alias: up to 8 of A-Z, 0-9, '_' and '-'. */
    private static String signerName(String alias) {
        StringBuilder name = new StringBuilder();
        String upper = alias.toUpperCase(Locale.ENGLISH);
        for (int i = 0; i < upper.length() && name.length() < 8; i++) {
            char c = upper.charAt(i);
            name.append((c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-' || c == '_' ? c : '_');
        }
        return name.length() == 0 ? "SIGNER" : name.toString();
    }
}
