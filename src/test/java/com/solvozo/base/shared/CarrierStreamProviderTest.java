/*
 * Creates each provider through the factory by class name, with null for the default; write sends
 * bytes through its output stream into memory and read pulls them back through its input stream.
 * The tests check the round trip for the default and three named classes, that the default zips
 * and shrinks repeated text, and that the zip and Base64 providers raise IOException on bytes they
 * did not write.
 */
package com.solvozo.base.shared;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valnevo.common.IOUtilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

/**
 * The carrier stream providers, as {@link CarrierStreamProviderFactory} creates them from the configured class name
 * (<code>null</code> for the default), read back what they write.
 */
public class CarrierStreamProviderTest {

    /**
     * 54 bytes of one repeated phrase, which compresses well.
     */
    private static final byte[] DATA = "request data, request data, request data, request data".getBytes(StandardCharsets.UTF_8);

    private static ICarrierStreamProvider provider(Class<?> type) {
        // null asks the factory for its default provider.
        return CarrierStreamProviderFactory.createCarrierStreamProvider(type == null ? null : type.getName());
    }

    private static byte[] write(ICarrierStreamProvider provider, byte[] data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        OutputStream out = provider.getCarrierOutputStream(bytes);
        out.write(data);
        // Closed before toByteArray, because a compressing stream writes its last bytes only on
        // close.
        out.close();
        return bytes.toByteArray();
    }

    private static byte[] read(ICarrierStreamProvider provider, byte[] carried) throws IOException {
        // Reads the carried stream to its end.
        return IOUtilities.toByteArray(provider.getCarrierInputStream(new ByteArrayInputStream(carried)));
    }

    @Test
    public void eachProviderReadsBackWhatItWrote() throws IOException {
        for (Class<?> type : new Class<?>[] {null, TrivialCarrierStreamProvider.class, ZipCarrierStreamProvider.class,
                Base64CarrierStreamProvider.class}) {
            ICarrierStreamProvider provider = provider(type);
            // The message names the failing class, or "null" for the default.
            assertArrayEquals(String.valueOf(type), DATA, read(provider, write(provider, DATA)));
        }
    }

    @Test
    public void defaultProviderZipsTheBytes() throws IOException {
        ICarrierStreamProvider provider = provider(null);
        assertTrue(provider instanceof ZipCarrierStreamProvider);
        byte[] zipped = write(provider, DATA);
        assertFalse(Arrays.equals(DATA, zipped));
        // The repeated phrase must zip below its 54 raw bytes.
        assertTrue(zipped.length < DATA.length);
    }

    @Test
    public void corruptStreamFailsWithIOException() {
        for (Class<?> type : new Class<?>[] {ZipCarrierStreamProvider.class, Base64CarrierStreamProvider.class}) {
            try {
                // Plain text that neither provider wrote, with spaces and '!' outside the Base64
                // alphabet.
                read(provider(type), "no carried data!".getBytes(StandardCharsets.UTF_8));
                fail(type + " read a corrupt stream");
            } catch (IOException expected) {
                // the connectors pass an IOException on
            }
        }
    }
}
