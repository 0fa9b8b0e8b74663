package com.solvozo.testframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * A datagram sent to the receiver's port on loopback reaches its ReceiveHandler. The delimiter
 * between session id and payload is a hidden string, empty here, so the session id is empty and
 * the payload is the message after its first character.
 */
public class MulticastReceiverTest {

    @Test(timeout = 30000)
    public void handsDatagramToHandler() throws Exception {
        final CountDownLatch received = new CountDownLatch(1);
        ReceiveHandler handler = new ReceiveHandler() {
            public void messageReceived() {
                received.countDown();
            }

            public boolean shutdownOnResponse() {
                return received.getCount() == 0;
            }
        };
        int port = freePort();
        MulticastReceiver receiver = new MulticastReceiver(port, "", "group", handler);
        receiver.start();

        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        byte[] message = "#payload".getBytes();
        DatagramSocket sender = new DatagramSocket(0, loopback);
        try {
            // the receiver opens its socket in its own thread: send until it has one
            for (int i = 0; i < 100 && received.getCount() > 0; i++) {
                sender.send(new DatagramPacket(message, message.length, loopback, port));
                received.await(100, TimeUnit.MILLISECONDS);
            }
        } finally {
            sender.close();
        }
        assertTrue(received.await(1, TimeUnit.SECONDS));
        assertEquals("payload", receiver.getLastPayload());
    }

    private static int freePort() throws Exception {
        DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        try {
            return socket.getLocalPort();
        } finally {
            socket.close();
        }
    }
}
