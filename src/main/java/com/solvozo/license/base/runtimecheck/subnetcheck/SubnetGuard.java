package com.solvozo.license.base.runtimecheck.subnetcheck;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Random;

/**
 * Class for client side subnet check.
 * 
 */
public class SubnetGuard implements Serializable {

    private static final long serialVersionUID = 1L;
    /** rnd instance */
	private static final Random random = new Random();
	/** array of strings */
	private static final String[] strings;

	/** the port used in random mode */
	private final static int primaryPort;
	/** the port used otherwise */
	private final static int secondaryPort;
	
	static {
	    strings = new String[] {
	        // 0
	        decodeChars(stringToChars("")),
	        // 1
	        decodeChars(stringToChars("")),
	        // 2
	        decodeChars(stringToChars(""))
	    };
    
        primaryPort = Integer.parseInt(decodeChars(stringToChars("")));
        secondaryPort = Integer.parseInt(decodeChars(stringToChars("")));
	}
	
	/** the subnet id (group name) */
	private final String subnetId;
	/** host id */
	private final String hostId;
	/** remember to use rnd variant */
	private final boolean useRandom;
	/** signals whether valid or not */
	private final Latch validFlag;
	/** UDP listener part */
	private final MulticastListener receiver;
	
	/**
	 * Use the factory methods.
	 */
	private SubnetGuard(String rootCA, String cn, boolean useRandom) {        
        this.subnetId = joinKey(rootCA, cn);
        this.hostId = machineId(useRandom);
        this.useRandom = useRandom;
		this.validFlag = new Latch();
		this.receiver = new MulticastListener(this.computePort(), this.subnetId, this.hostId, validFlag);
		this.receiver.start();
		this.announce(); 
    }
	
	/**
	 * Concatenates rootCA & cn to subnetKey
	 */
	private String joinKey(String rootCA, String cn) {
        return rootCA + cn;
    }

    /**
	 * Creates an instance and announces it.
	 * 
	 * @param rootCA rootCA to be used
	 * @param cn the common name
	 * @param useRandom whether to user pure RND part
	 * @return the object
	 */
	public static SubnetGuard create(String rootCA, String cn, boolean useRandom) {
        SubnetGuard cc = new SubnetGuard(rootCA, cn, useRandom);
        cc.announce();
        return cc;
    }

	/**
	 * Sends a UDP message with the subnet id and the host id.
	 */
    public void announce() {
    	UdpSender.sendUdp(this.computePort(), this.subnetId, this.hostId);
    }
    
    /**
     * @return true iff the valid flag was set
     */
    public boolean isValid() {
    	return this.validFlag.isSet();
    }
    
    /**
     * Returns computed key.
     */
    public String getKey() {
    	return this.subnetId + strings[0] + this.receiver.getReceived() + "";
    }
    
    /************************/
    /**** Helper methods ****/
    /************************/
        
    /**
     * Gets the port number to be used.
     */
    private int computePort() {    	
    	boolean ran = this.isRandom();    	
    	int port = ran ? primaryPort : secondaryPort; 
    	return port;
    }

    /**
     * @return true iff RND is wanted
     */
    private boolean isRandom() {
        return useRandom;
    }
    
    private static String machineId(boolean useRandom) {        
        if(useRandom) {
            return String.valueOf(random.nextLong());            
        }
        String property = System.getProperty(strings[2]);
        String name = strings[1];
        try {
            name = InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException ignored) {}
        return property + "" + name;
    }
    
    /** Turns an encoded string into chars, flipping a single char. */
    private static char[] stringToChars(String s) {
        char[] theChars = s.toCharArray();
        if (theChars.length == 1)
        {
          theChars[0] = (char)(theChars[0] ^ 3);
        }
        return theChars;
    }

    /** Decodes chars by XOR with a repeating mask. */
    private static String decodeChars(char[] chars) {
        int[] my_key = 
        {
          33, 105, 119, 26, 3
        };

        for (int i = 0; i < chars.length; ++i) {
          chars[i] = (char) ((int)chars[i] ^ my_key[i % my_key.length]);
        }

        return new String(chars).intern();
    }
}
