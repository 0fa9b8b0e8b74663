/*
 * Starts a MulticastListener on a free loopback port and sends announcements to it with UdpSender,
 * checking that an announcement from another host id sets the latch and one from the listener's
 * own host id does not. The @Before method reads the listener's charset and the sender's first
 * address string by reflection and skips the tests when the charset is empty.
 */
package com.solvozo.license.base.runtimecheck.subnetcheck;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.Before;
import org.junit.Test;

/**
 * Announcements on the loopback interface. The charset and the address of the announcements are hidden strings;
 * while they are empty nothing can be sent or read, and these tests are skipped.
 */
public class MulticastListenerTest {

    private static final String SUBNET_ID = "productcustomer";

    @Before
    public void needsHiddenStrings() throws Exception {
        Field charset = MulticastListener.class.getDeclaredField("charset");
        charset.setAccessible(true);
        assumeFalse("hidden charset is empty", "".equals(charset.get(null)));
        Field strings = UdpSender.class.getDeclaredField("strings");
        strings.setAccessible(true);
        String address = ((String[]) strings.get(null))[0];
        // An empty address does not skip; a non-empty one skips unless it resolves to a loopback
        // address.
        assumeFalse("announcements do not go to loopback", "".equals(address) ? false
                : !InetAddress.getByName(address).isLoopbackAddress());
    }

    /**
     * Binding to port 0 lets the system pick a free port; the socket is closed before the port is
     * returned, so the listener can bind it.
     */
    private static int freePort() throws Exception {
        DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        try {
            return socket.getLocalPort();
        } finally {
            socket.close();
        }
    }

    private static boolean announceAndWait(int port, String hostId, Latch latch) throws Exception {
        // Sends up to 20 announcements 100 ms apart and stops early once the latch is set; in the
        // same-host test the latch stays unset, so it waits about two seconds before returning
        // false.
        for (int i = 0; i < 20 && !latch.isSet(); i++) {
            UdpSender.sendUdp(port, SUBNET_ID, hostId);
            Thread.sleep(100);
        }
        return latch.isSet();
    }

    @Test
    public void announcementFromOtherHostSetsLatch() throws Exception {
        int port = freePort();
        Latch latch = new Latch();
        new MulticastListener(port, SUBNET_ID, "host-a", latch).start();
        assertTrue(announceAndWait(port, "host-b", latch));
    }

    @Test
    public void announcementFromSameHostDoesNotSetLatch() throws Exception {
        int port = freePort();
        Latch latch = new Latch();
        new MulticastListener(port, SUBNET_ID, "host-a", latch).start();
        assertFalse(announceAndWait(port, "host-a", latch));
    }
}
