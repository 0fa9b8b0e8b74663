/*
 * Builds a license object that identifies this machine, starts a MulticastListener on a chosen
 * port and reports its key and machine id over UDP through UdpNotifier. Construction goes through
 * create, which runs the constructor (itself sending one notification) and then notifies again.
 * Port choice and getLicenseInfo both use the shared static UdpNotifier.counter. getLicenseInfo
 * bumps it when RuntimeCheck.enabled is set, so later port choices depend on how often info was
 * read. isActive delegates to the SubnetStatus instance that is also handed to the listener.
 */
package com.solvozo.license.base.runtimecheck.subnetcheck;

import com.solvozo.license.base.runtimecheck.RuntimeCheck;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Random;

public class SubnetLicense implements Serializable {
 
    private static final long serialVersionUID = 1L;

    // Fields
    private static final Random random;
    private static final int primaryPort;
    private static final int fallbackPort;
    private final String licenseKey;
    private final String machineId;
    private final boolean randomized;
    private final SubnetStatus status;
    private final MulticastListener listener;
    /**
     * Index 0 is the host-name fallback, index 1 (length - 2) is the system property key, and
     * index 2 is the separator in getLicenseInfo. Each passes through xorChars and then
     * decodeString.
     */
    private static final String[] strings = {SubnetLicense.decodeString(SubnetLicense.xorChars("")),
                                             SubnetLicense.decodeString(SubnetLicense.xorChars("")),
                                             SubnetLicense.decodeString(SubnetLicense.xorChars("")) };

    static {
        random = new Random();
        // Both ports are parsed at class load, so decoded text that is not an integer makes
        // Integer.parseInt throw and class initialisation fail.
        primaryPort = Integer.parseInt(SubnetLicense.decodeString(SubnetLicense.xorChars("")));
        fallbackPort = Integer.parseInt(SubnetLicense.decodeString(SubnetLicense.xorChars("")));;
    }
    
    private SubnetLicense(final String server, final String subnetPrefix, final boolean isRandomized) {
        this.licenseKey = this.buildKey(server, subnetPrefix);
        this.machineId = SubnetLicense.generateMachineId(isRandomized);
        this.randomized = isRandomized;
        this.status = new SubnetStatus();
        // The listener gets the same SubnetStatus that isActive reads, and its port is computed
        // before any notification is sent.
        this.listener = new MulticastListener(this.selectPort(), this.licenseKey, this.machineId, this.status);
        this.listener.start();
        // The constructor already notifies once, and create sends one more packet, so each create
        // call produces two sends.
        this.notifyServer();
    }
    
    // Methods
    public static SubnetLicense create(final String server, final String subnetPrefix, final boolean isRandomized) {
        final SubnetLicense license = new SubnetLicense(server, subnetPrefix, isRandomized);
        license.notifyServer();
        return license;
    }

    public void notifyServer() {
        UdpNotifier.sendPacket(this.selectPort(), this.licenseKey, this.machineId);
    }

    public boolean isActive() {
        return this.status.isActive();
    }

    public String getLicenseInfo() {
        // The counter is read before the string is built. It is written back as that read value
        // plus one only when RuntimeCheck.enabled is true, and once it is nonzero selectPort
        // returns a different value.
        final int counter = UdpNotifier.counter;
        final String s = this.licenseKey + SubnetLicense.strings[2] + this.listener.getReceived() + "";
        if (RuntimeCheck.enabled) {
            UdpNotifier.counter = counter + 1;
        }
        return s;
    }

    private int selectPort() {
        // Starts as 1 when randomized and 0 otherwise. With counter 0, a randomized license gets
        // primaryPort and others get fallbackPort. With any other counter, the 1 or 0 is returned
        // unchanged.
        int port = this.isRandomized() ? 1 : 0;
        if (UdpNotifier.counter == 0) {
            port = (port != 0) ? SubnetLicense.primaryPort : SubnetLicense.fallbackPort;
        }
        return port;
    }

    private boolean isRandomized() {
        return this.randomized;
    }

    private String buildKey(final String server, final String subnetPrefix) {
        return server + subnetPrefix;
    }

    private static String generateMachineId(final boolean isRandomized) {
        if (isRandomized) {
            // A random long, so each randomized instance gets its own id.
            return String.valueOf(SubnetLicense.random.nextLong());
        }
        // System.getProperty may return null, and string concatenation then yields the text null
        // in the id.
        final String propertyValue = System.getProperty(SubnetLicense.strings[SubnetLicense.strings.length - 2]);
        String hostName = SubnetLicense.strings[0];
        try {
            final InetAddress localHost = InetAddress.getLocalHost();
            hostName =localHost.getHostName();
        }
        catch (final UnknownHostException unknownHostException) {}
        return propertyValue + "" + hostName;
    }
 
    /**
     * Only a one-character input is changed, by XOR with 27. Empty or longer arrays are returned
     * as given.
     */
    private static char[] xorChars(final String rawKey) {
        final char[] chars = rawKey.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 27;
        }
        return chars;
    }

    /**
     * XORs each char in place with a key chosen by position modulo five. For example, index 7
     * gives 7 % 5 = 2, so key 79. The result is interned.
     */
    private static String decodeString(final char[] charArray) {
        char[] cs = charArray;
        int len = cs.length;
        for (int i = 0; i < len; i++) {
            final char c = cs[i];
            int c2 = 0;
            switch (i % 5) {
                case 0: {
                    c2 = 28;
                    break;
                }
                case 1: {
                    c2 = 76;
                    break;
                }
                case 2: {
                    c2 = 79;
                    break;
                }
                case 3: {
                    c2 = 121;
                    break;
                }
                default: {
                    c2 = 27;
                    break;
                }
            }
            cs[i] = (char) (c ^ c2);
        }
        return new String(cs).intern();
    }
    
}
