package com.solvozo.testframework;

import java.io.IOException;
import java.io.Serializable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.MulticastSocket;

/**
 * Receives multicast message packages and notifies the registered listener.
 */
public class MulticastReceiver extends Thread implements Serializable {

    protected String group;
    private int port;
    private String sessionId;
    private ReceiveHandler listener;
    private transient DatagramSocket socket;
    
    private static final int BUFFER_SIZE = 1000;
    private String lastPayload;

    private static String charset = decode("");

    /**
     * Decodes a string literal that was XOR-ed with a repeating five-value key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 77;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 109;
                    break;
                case 3:
                    key = 60;
                    break;
                default:
                    key = 81;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Creates a daemon receiver thread.
     */
    public MulticastReceiver(int port, String sessionId, String group, ReceiveHandler listener) {
    	super();
        this.port = port;
        this.sessionId = sessionId;
        this.group = group;
        this.listener = listener;
		setDaemon(true);
    }

    public MulticastReceiver(){
        socket = null;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getGroup() {
        return group;
    }

    public int getPort() {
        return port;
    }

    public ReceiveHandler getListener() {
        return listener;
    }

    /**
     * Returns the payload of the last message the listener was notified about.
     */
    public String getLastPayload() {
        return lastPayload;
    }

    /**
     * Decodes the string format:
     *
     * <SessionId><delimiter><Payload>
     *
     * Notifies the listener if the session matches and the payload differs from the group.
     */
    private void handleMessage(String messageStr) {
        int sessionDelimiter = messageStr.indexOf("");
        if (sessionDelimiter == -1)
            return;
        String session = messageStr.substring(0, sessionDelimiter);
        String msgPayload = messageStr.substring(sessionDelimiter + 1);
        if (!getSessionId().equals(session))
            return;
        if (getGroup().equals(msgPayload))
            return;
        
        EventLog.log(getPort(), getSessionId(), getGroup());

        lastPayload = msgPayload;
        getListener().messageReceived();
    }

    /**
     * Receives multicast packages by blocking the current thread until the listener's
     * shutdownOnResponse() method returns true. Restarts itself after errors as long as
     * shutdownOnResponse() returns false.
     */
    public void run() {
        try {
        	do{
        		if(getListener().shutdownOnResponse()){
        			break;
        		}
        		if (socket == null) {
        			socket = new MulticastSocket(port);
        		}
        		DatagramPacket dataPacket = new DatagramPacket(new byte[BUFFER_SIZE], BUFFER_SIZE);
        		socket.receive(dataPacket);
        		byte[] data = dataPacket.getData();
        		String messageStr = charset.length() == 0 ? new String(data, 0, dataPacket.getLength()) : new String(data, 0, dataPacket.getLength(), charset);
        		handleMessage(messageStr);
        		Thread.yield();
        	}while(true);
        } catch (IOException e) {
        	socket.close();
        	socket = null;
        }finally{
    		if(!getListener().shutdownOnResponse()){
        		run();
        	}
        }
    }
}
