package com.solvozo.base.server.streamcoder;

import static org.junit.Assert.assertEquals;

import com.solvozo.base.application.util.AffineTransform;
import com.solvozo.base.application.util.Color;
import com.solvozo.base.client.streamcoder.ClientCoderRegistryProviderFactory;
import com.solvozo.base.server.GradientPaint;
import com.solvozo.base.shared.CarrierStreamProviderFactory;
import com.solvozo.base.shared.CoderRegistry;
import com.solvozo.base.shared.DataStreamProviderFactory;
import com.solvozo.base.shared.GradientPaintScale;
import com.solvozo.base.shared.internal.UlcObjectInputStream;
import com.solvozo.base.shared.internal.UlcObjectOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.Test;

/**
 * A gradient paint and an affine transform written with the server's coder registry come back whole with the
 * client's. The stream names each value's client coder by its peer class name, a hidden (empty) string here, so the
 * client's lookup by that name cannot find the coder: the test reads the tag and the name itself and hands the rest to
 * the coder the client registry holds for the client class, and registers the client's colour coder under the name the
 * server writes for colours.
 */
public class GraphicsCoderRoundTripTest {

    private final CoderRegistry serverRegistry = ServerCoderRegistryProviderFactory.createCoderRegistryProvider(null).getCoderRegistry();

    private final CoderRegistry clientRegistry = ClientCoderRegistryProviderFactory.createCoderRegistryProvider(null).getCoderRegistry();

    private Object roundTrip(Object value, Class<?> clientClass) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        UlcObjectOutputStream out = new UlcObjectOutputStream(DataStreamProviderFactory.createDataStreamProvider(null)
                .getDataOutputStream(CarrierStreamProviderFactory.createCarrierStreamProvider(null).getCarrierOutputStream(bytes)),
                serverRegistry);
        out.writeObject(value);
        out.close();
        UlcObjectInputStream in = new UlcObjectInputStream(DataStreamProviderFactory.createDataStreamProvider(null)
                .getDataInputStream(CarrierStreamProviderFactory.createCarrierStreamProvider(null).getCarrierInputStream(
                        new ByteArrayInputStream(bytes.toByteArray()))), clientRegistry);
        try {
            in.readByte();
            assertEquals(serverRegistry.getCoder(value.getClass()).getPeerClassName(), in.readUTF());
            return clientRegistry.getCoder(clientClass).readObject(in);
        } finally {
            in.close();
        }
    }

    @Test
    public void gradientPaintComesBackWhole() throws IOException {
        // its colours are written by peer name too: the client finds its colour coder under the name the server writes
        clientRegistry.registerCoder(serverRegistry.getCoder(Color.class).getPeerClassName(), clientRegistry.getCoder(java.awt.Color.class));
        com.solvozo.base.client.GradientPaint paint = (com.solvozo.base.client.GradientPaint) roundTrip(new GradientPaint(1.5f, 2f,
                new Color(10, 20, 30), 40f, 50.25f, new Color(1, 2, 3, 4), GradientPaintScale.RELATIVE, true),
                com.solvozo.base.client.GradientPaint.class);
        assertEquals(1.5f, paint.getX1(), 0f);
        assertEquals(2f, paint.getY1(), 0f);
        assertEquals(new java.awt.Color(10, 20, 30), paint.getColor1());
        assertEquals(40f, paint.getX2(), 0f);
        assertEquals(50.25f, paint.getY2(), 0f);
        assertEquals(new java.awt.Color(1, 2, 3, 4), paint.getColor2());
        assertEquals(GradientPaintScale.RELATIVE, paint.getCoordinateScale());
        assertEquals(true, paint.isCyclic());
    }

    @Test
    public void affineTransformKeepsItsMatrix() throws IOException {
        java.awt.geom.AffineTransform transform = (java.awt.geom.AffineTransform) roundTrip(new AffineTransform(2, 0.5, -0.25, 3, 10, -20),
                java.awt.geom.AffineTransform.class);
        assertEquals(new java.awt.geom.AffineTransform(2, 0.5, -0.25, 3, 10, -20), transform);
    }
}
