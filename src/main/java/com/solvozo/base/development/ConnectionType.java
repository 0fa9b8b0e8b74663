package com.solvozo.base.development;

/**
 * Represents a connection type of a client to a server. A connection type has bandwidth and latency parameters to be
 * simulated in development mode.
 */
public final class ConnectionType
{
    // strings are stored encoded and decoded when the class is loaded
    private static final String[] strings = new String[] {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
    };

    /** Unlimited connection: no bandwidth, no latency. */
    public static final ConnectionType UNLIMITED = new ConnectionType(strings[5], strings[4], 0, 0);

    /** Connection over a 28.8 Kbps Modem. */
    public static final ConnectionType MODEM28K = new ConnectionType(strings[14], strings[13], 3600, 350);

    /** Connection over a 56 Kbps Modem. */
    public static final ConnectionType MODEM56K = new ConnectionType(strings[11], strings[2], 7075, 350);

    /** Connection over a ISDN connection with 128k */
    public static final ConnectionType DUALISDN = new ConnectionType(strings[9], strings[3], 14000, 250);

    /** Connection over DSL with 256k. */
    public static final ConnectionType DSL256K = new ConnectionType(strings[7], strings[1], 32000, 100);

    /** Connection over DSL with 512k. */
    public static final ConnectionType DSL512K = new ConnectionType(strings[8], strings[15], 64000, 100);

    /** Connection over a LAN with 1MBit per second. */
    public static final ConnectionType LAN1M = new ConnectionType(strings[10], strings[0], 125000, 20);

    /** Connection over a LAN with 10MBit per second. */
    public static final ConnectionType LAN10M = new ConnectionType(strings[6], strings[12], 1250000, 20);

    /** Array of predefined connection types. */
    public static final ConnectionType[] PREDEFINED_CONNECTION_TYPES = new ConnectionType[] { UNLIMITED, MODEM28K, MODEM56K, DUALISDN, DSL256K,
            DSL512K, LAN1M, LAN10M };

    private int bandwidth; /* Bandwidth in bytes per second. */
    private int latency; /* Latency in milliseconds */
    private String typeId; /* Id of this connection type */
    private String description; /* Brief description explaining the connection type */

    /**
     * Creates connection type definition.
     * 
     * @param typeId Id of this connection type.
     * @param description Description of the connection type.
     * @param bandwidth Bandwidth in bytes per second.
     * @param latency Latency in milliseconds.
     */
    public ConnectionType(final String typeId, final String description, final int bandwidth, final int latency)
    {
        this.bandwidth = bandwidth;
        this.latency = latency;
        this.typeId = typeId;
        this.description = description;
    }

    /**
     * Gets the {@link ConnectionType} for the given id. If there is no predefined {@link ConnectionType} for the given type
     * id, <code>null</code> will be returned. <br>
     * 
     * @param typeId Id of the requested {@link ConnectionType}.
     * @return {@link ConnectionType} with the given id. Or <code>null</code>, if there is not such {@link ConnectionType}.
     */
    public static ConnectionType get(final String typeId)
    {
        for (int i = 0; i < PREDEFINED_CONNECTION_TYPES.length; i++)
        {
            if (PREDEFINED_CONNECTION_TYPES[i].typeId.equalsIgnoreCase(typeId))
            {
                return PREDEFINED_CONNECTION_TYPES[i];
            }
        }
        return null;
    }

    /**
     * Method returns the bandwidth of this connection type.
     * 
     * @return bandwidth in bytes/sec.
     */
    public int getBandwidth()
    {
        return bandwidth;
    }

    /**
     * Returns the latency of this connection type.
     * 
     * @return latency in milli seconds.
     */
    public int getLatency()
    {
        return latency;
    }

    /**
     * Method return a brief description of this connection type.
     * 
     * @return description of this connection type.
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * Returns the id of this connection type.
     * 
     * @return id of this connection type.
     */
    public String getID()
    {
        return typeId;
    }

    @Override
    public String toString()
    {
        return description;
    }
    
    private static String decode(final String encoded)
    {
        final char[] source = encoded.toCharArray();
        for (int i = 0, n = source.length; i < n; i++)
        {
            switch (i % 5)
            {
                case 4:
                    source[i] ^= 0x74;
                    break;
                case 1:
                    source[i] ^= 0x17;
                    break;
                case 2:
                    source[i] ^= 0x34;
                    break;
                case 3:
                    source[i] ^= 0x21;
                    break;
                default:
                    source[i] ^= 0x22;
            }
        }
        return new String(source).intern();
    }
}
