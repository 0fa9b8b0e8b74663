/*
 * Receives multicast datagrams, decodes each with a charset fixed at class load and hands it to
 * handleMessage, which splits it into a group name and a sender secret. A message with this
 * listener's group name but a different secret triggers a reply through UdpSender carrying its own
 * group and secret, stores the sender's secret and marks the shared Latch, which ends the receive
 * loop. SubnetGuard creates the Latch, passes it in and reads it through isValid.
 */
package com.solvozo.license.base.runtimecheck.subnetcheck;

import java.io.IOException;
import java.io.Serializable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.MulticastSocket;

/**
 * A Multicast listener answers calls and sets the valid flag of the SubnetGuard.
 *
 */
public class MulticastListener extends Thread implements Serializable {

    private static final long serialVersionUID = 1L;
    
    /**
     * A longer datagram is cut to this many bytes by receive, so handleMessage sees only its first
     * part.
     */
    private static final int BUFFER_SIZE = 1000;
	/** the port */ 
	private final int port;
	/** the group name */ 
	private final String groupName;
	/** the secret */
	private final String secret;
	/** the flag */
    private final Latch validFlag;
    /** the socket */
    private transient DatagramSocket socket;
    private final static String charset;
    private String received;    
    
    static {
        charset = decode("");
    }
	
    public MulticastListener(int port, String groupName, String secret, Latch validFlag) {
		super();
		this.port = port;
		this.groupName = groupName;
		this.secret = secret;
		this.validFlag = validFlag;
		// As a daemon it does not keep the JVM alive while blocked in receive.
		this.setDaemon(true);
	}

	public String getGroupName() {
        return groupName;
    }

    public String getSecret() {
        return secret;
    }

    public int getPort() {
        return port;
    }

    public Latch getValidFlag() {
        return validFlag;
    }
    
    public String getReceived() {
    	return received;
    }
    
    /**
     * Handles a message.
     */
    private void handleMessage(String msg) {        
        // The text before the separator is compared with the group name, the text after it with
        // this listener's secret.
        int idx = msg.indexOf("");
        if(idx != -1) {
            String par1 = msg.substring(0, idx);
            String par2 = msg.substring(idx + 1);
            
            boolean team = this.getGroupName().equals(par1);
            if(team) { // par2 carries the sender's secret
                
                boolean refilla = this.getSecret().equals(par2);
                if(!refilla) { // messages with our own secret are ignored
                    // answer immediately:
                    int port = this.getPort();
                    UdpSender.sendUdp(port, this.getGroupName(), this.getSecret());
                    // getReceived returns null until a matching message arrives;
                    // SubnetGuard.getKey appends this value.
                    this.received = par2;
                    this.getValidFlag().markSet();
                }
            }
        }        
    }
    
    /**
     * Closes socket.
     */
    private void closeSocket() {
        if(this.socket != null) {
            this.socket.close();
            this.socket = null;
        }
    }
	
	/**
	 * Listens for messages until the valid flag is set.
	 */
	@Override
    public void run() {		
        // The flag is checked only between datagrams, so a blocked receive delays the exit until
        // the next packet.
        while(!this.getValidFlag().isSet()) {
            try {
                // After an IOException closes the socket, the next pass opens a new one on the
                // same port.
                if(this.socket == null) {
                	this.socket = new MulticastSocket(this.port);
                }
                byte[] buf = new byte[BUFFER_SIZE];
                DatagramPacket pac = new DatagramPacket(buf, buf.length);
                socket.receive(pac);
                // Only the received length is decoded, not the whole buffer.
                String msg = new String(pac.getData(), 0, pac.getLength(), charset);
                handleMessage(msg);
                Thread.yield();
            } catch(IOException e) {
                this.closeSocket();
            }
        }
	}

    /** Decodes a string by XOR with a repeating mask. */
    private static String decode(String s) {
        int[] my_key = 
        {
          97, 44, 37, 85, 60
        };
        // Each char is XORed with my_key[i % 5], so for a 7-char input, chars 5 and 6 reuse mask
        // entries 0 and 1.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
          chars[i] = (char) ((int)chars[i] ^ my_key[i % my_key.length]);
        }
        return new String(chars).intern();
    }
}
