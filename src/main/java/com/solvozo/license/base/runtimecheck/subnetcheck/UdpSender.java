package com.solvozo.license.base.runtimecheck.subnetcheck;

import java.io.Serializable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * UDP sender.
 * 
 */
public class UdpSender implements Serializable {
    
    private static final long serialVersionUID = 1L;
    private static final String[] strings;
    public static int sendCount = 0;
    
    static {
        strings = new String[] {
           // 0
           decode(""),
           // 1
           decode("")
        };
    }
    
    /** Decodes a string by XOR with a repeating mask. */
    private static String decode(String s) {
        int[] my_key = 
        {
          118, 66, 109, 70, 126
        };
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
          chars[i] = (char) ((int)chars[i] ^ my_key[i % my_key.length]);
        }
        return new String(chars).intern();
    }
    
    /***************************/
    /**** Communication part ***/
    /***************************/    
    
    /**
     * Sends a subnet key per UDP.
     * @param port the port
     * @param groupName the group name
     * @param secret the secret 
     */
    static void sendUdp(int port, String groupName, String secret) {
        try {
            InetAddress group = InetAddress.getByName(strings[0]);
            String payload  = groupName + "" + secret;
            byte[] pay  = payload.getBytes(strings[1]);
            DatagramPacket packet = new DatagramPacket(new byte[0], 0, group, port);
            packet.setData(pay);
            packet.setLength(pay.length);

            new DatagramSocket().send(packet);
        } catch (Exception e) {
            // ignore any exception
        }
    }    

}
