/*
 * Checks that requests survive a full encode and decode through the same stream layers the product
 * stacks. Each argument kind goes in as an entry of one argument tree. `write` encodes with the
 * server's coder registry over a carrier stream wrapped in a data stream, and `read` decodes the
 * bytes with the client's registry over the same two layers in the same order. The test then
 * compares key sets, each value, and the stack trace of a remote exception sent in a second
 * request.
 */
package com.solvozo.base.shared;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.solvozo.base.client.streamcoder.ClientCoderRegistryProviderFactory;
import com.solvozo.base.server.streamcoder.ServerCoderRegistryProviderFactory;
import com.solvozo.base.shared.internal.Anything;
import com.solvozo.base.shared.internal.Request;
import com.solvozo.base.shared.internal.UlcObjectInputStream;
import com.solvozo.base.shared.internal.UlcObjectOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;

import org.junit.Test;

/**
 * A request written with the server's coder registry through the default carrier and data streams is read back with
 * the client's registry, its argument tree holding each kind the shared registry codes.
 */
public class RequestRoundTripTest {

    /**
     * Layers go carrier first, then data, then the object stream with the registry. The array is
     * taken only after `close`, so output still held in a layer ends up in it.
     */
    private static byte[] write(Request[] requests, CoderRegistry registry) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        UlcObjectOutputStream out = new UlcObjectOutputStream(DataStreamProviderFactory.createDataStreamProvider(null)
                .getDataOutputStream(CarrierStreamProviderFactory.createCarrierStreamProvider(null).getCarrierOutputStream(bytes)),
                registry);
        Request.writeRequests(requests, out);
        out.close();
        return bytes.toByteArray();
    }

    /**
     * Must mirror `write`: the same factories, called with the same null argument, and the same
     * nesting. Otherwise the bytes are read with a different framing. The `finally` closes the
     * stack even when decoding throws.
     */
    private static Request[] read(byte[] bytes, CoderRegistry registry) throws IOException {
        UlcObjectInputStream in = new UlcObjectInputStream(DataStreamProviderFactory.createDataStreamProvider(null)
                .getDataInputStream(CarrierStreamProviderFactory.createCarrierStreamProvider(null).getCarrierInputStream(
                        new ByteArrayInputStream(bytes))), registry);
        try {
            return Request.readRequests(in);
        } finally {
            in.close();
        }
    }

    @Test
    public void requestArgumentsComeBackEqual() throws IOException {
        // The two registries come from different factories, so the round trip only passes if what
        // the server side writes is what the client side expects to read.
        CoderRegistry serverRegistry = ServerCoderRegistryProviderFactory.createCoderRegistryProvider(null).getCoderRegistry();
        CoderRegistry clientRegistry = ClientCoderRegistryProviderFactory.createCoderRegistryProvider(null).getCoderRegistry();

        Anything nested = new Anything();
        nested.put("count", Integer.valueOf(3));
        SortingState sortingState = new SortingState(2);
        sortingState.setSortOrder(SortOrder.DESCENDING);
        // With 1234567890000 ms the millisecond part is zero. After `setNanos(123456789)`,
        // `getTime()` gives 1234567890123, and `Timestamp.equals` also compares the nanoseconds,
        // so sub-millisecond digits must survive.
        Timestamp timestamp = new Timestamp(1234567890000L);
        timestamp.setNanos(123456789);
        Anything args = new Anything();
        // Values sit at or near their type's limits (negative byte, `Integer.MIN_VALUE`,
        // `Long.MAX_VALUE`, a double near the top of its range), so sign and width handling are
        // exercised.
        args.put("byte", Byte.valueOf((byte) -7));
        args.put("short", Short.valueOf((short) 31000));
        args.put("int", Integer.valueOf(Integer.MIN_VALUE));
        args.put("long", Long.valueOf(Long.MAX_VALUE));
        args.put("float", Float.valueOf(1.5f));
        args.put("double", Double.valueOf(-2.25e300));
        args.put("boolean", Boolean.TRUE);
        // Characters beyond ASCII, including one above U+00FF in the string, check that text is
        // not cut to single bytes.
        args.put("char", Character.valueOf('\u00e4'));
        args.put("string", "text \u00e4\u20ac");
        args.put("date", new Date(1234567890123L));
        args.put("sqlDate", new java.sql.Date(1234483200000L));
        args.put("time", new Time(45296000L));
        args.put("timestamp", timestamp);
        // `BigDecimal.equals` compares scale too, so the trailing zeros (scale 6) must come back;
        // 12345.6789 with scale 4 would fail.
        args.put("bigDecimal", new BigDecimal("-12345.678900"));
        // Thirty digits, beyond the range of a long, so the value cannot pass through a primitive.
        args.put("bigInteger", new BigInteger("123456789012345678901234567890"));
        args.put("locale", new Locale("de", "CH"));
        args.put("timeZone", new SimpleTimeZone(3600000, "Test/Zone"));
        args.put("sortOrder", SortOrder.UNSORTED);
        args.put("sortingState", sortingState);
        // `MessageFormat` defines `equals` over its pattern and locale, which lets the generic
        // value comparison below work for it.
        args.put("serializable", new MessageFormat("{0} of {1}"));
        args.put("nested", nested);

        // A second request in the same array checks that more than one request is written and read
        // back in order.
        RemoteException remote = new RemoteException(new IllegalStateException("remote failure"));
        Request[] received = read(write(new Request[] {new Request(7, "request", args), new Request(8, "remote", new Anything(remote))},
                serverRegistry), clientRegistry);

        assertEquals(2, received.length);
        assertEquals(7, received[0].getOid());
        assertEquals("request", received[0].getName());
        // `toObject()` turns each tree into a `Map`; comparing key sets first makes a missing or
        // extra entry fail before any value check.
        Map<?, ?> sent = (Map<?, ?>) args.toObject();
        Map<?, ?> back = (Map<?, ?>) received[0].getArgs().toObject();
        assertEquals(sent.keySet(), back.keySet());
        for (Object key : sent.keySet()) {
            Object value = sent.get(key);
            Object valueBack = back.get(key);
            // Nested trees are compared through their `toObject()` forms rather than as tree
            // objects.
            if (value instanceof Anything) {
                assertEquals(((Anything) value).toObject(), ((Anything) valueBack).toObject());
            } else {
                // The key is the assertion message, so a failure names the kind that did not
                // survive.
                assertEquals(String.valueOf(key), value, valueBack);
            }
        }
        // its message cannot be compared: getMessage() needs the line separator, a hidden string
        assertArrayEquals(remote.getStackTrace(), ((RemoteException) received[1].getArgs().toObject()).getStackTrace());
    }
}
