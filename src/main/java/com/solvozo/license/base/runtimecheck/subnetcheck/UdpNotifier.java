/*
 * Sends one best-effort UDP datagram carrying a license key followed by a machine id to a fixed
 * host. It also holds the static counter that SubnetLicense reads for port choice and increments
 * in getLicenseInfo. The host name and the charset name used for encoding are decoded once at
 * class load into strings.
 */
package com.solvozo.license.base.runtimecheck.subnetcheck;

import java.io.Serializable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UdpNotifier implements Serializable {
    
    private static final long serialVersionUID = 1L;
    public static int counter;
    private static final String[] strings = new String[2];

    static {
        UdpNotifier.strings[0] = decodeString("".toCharArray());
        UdpNotifier.strings[1] = decodeString("".toCharArray());
    }

    /**
     * Every exception is swallowed, including name lookup, an unknown charset name or the send, so
     * callers get no sign of failure. A new DatagramSocket is opened on each call.
     */
    static void sendPacket(final int port, final String licenseKey, final String machineId) {
        try {
            final InetAddress address = InetAddress.getByName(strings[0]);
            final byte[] bytes = (licenseKey + "" + machineId).getBytes(strings[1]);
            // The packet starts empty and is given the encoded bytes and their length afterwards.
            final DatagramPacket packet = new DatagramPacket(new byte[0], 0, address, port);
            packet.setData(bytes);
            packet.setLength(bytes.length);
            final DatagramSocket s = new DatagramSocket();
            s.send(packet);
        }
        catch (final Exception ex) {}
    }

    /**
     * Uses the same position-cycled XOR as SubnetLicense.decodeString, but with its own five keys.
     * For example, index 3 uses key 50.
     */
    private static String decodeString(final char[] charArray) {
        char[] cs = charArray;
        int len = cs.length;
        for (int i = 0; i < len; i++) {
            final char c = cs[i];
            int c2 = 0;
            switch (i % 5) {
                case 0: {
                    c2 = 121;
                    break;
                }
                case 1: {
                    c2 = 2;
                    break;
                }
                case 2: {
                    c2 = 18;
                    break;
                }
                case 3: {
                    c2 = 50;
                    break;
                }
                default: {
                    c2 = 92;
                    break;
                }
            }
            cs[i] = (char) (c ^ c2);
        }
        return new String(cs).intern();
    }
    
}
