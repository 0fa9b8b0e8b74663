/*
 * Fills the client's CoderRegistry. The base provider's entries go in first, and then each AWT,
 * Swing, timing-interpolator and client paint or info type is mapped to the coder that streams it.
 * The two Dialog enums are registered with InterEnumConversionCoder, each given a name from
 * ENUM_NAMES, which the static initializer builds once when the class loads. controlFlag is a
 * shared static that the coders in this package read on every call to pick their branch, and
 * initializeRegistry also reads it.
 */
package com.solvozo.base.client.streamcoder;

import com.valnevo.javaparser.Hide;
import com.solvozo.base.client.ClientInfo;
import com.solvozo.base.client.GradientPaint;
import com.solvozo.base.client.ImagePaint;
import com.solvozo.base.client.RadialGradientPaint;
import com.solvozo.base.client.ServerInfo;
import com.solvozo.base.shared.AbstractCoderRegistryProvider;
import com.solvozo.base.shared.CoderRegistry;
import com.solvozo.base.shared.ICallable;
import com.solvozo.base.shared.InterEnumConversionCoder;
import com.solvozo.license.base.runtimecheck.LicenseException;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.geom.AffineTransform;

import javax.swing.KeyStroke;

import org.jdesktop.animation.timing.interpolation.BounceInterpolator;
import org.jdesktop.animation.timing.interpolation.SplineInterpolator;

@Hide
public class DefaultClientCoderRegistryProvider extends AbstractCoderRegistryProvider {
    /**
     * ComponentOrientationCoder, FontCoder and ImagePaintCoder read this field at call time, and
     * so does initializeRegistry. In each of them, 0 selects the branch that handles every case.
     */
    public static int controlFlag;
    public static int runtimeMode;
    public static int RUNTIME_MODE;
    /**
     * Entries are in the same order as the encoded array: index 0 is passed with
     * ModalExclusionType and index 1 with ModalityType.
     */
    private static final String[] ENUM_NAMES;

    // Decodes the XOR-masked enum constant names.
    static {
        final String[] encoded = { "", "" };
        final String[] decoded = new String[encoded.length];
        // Each character is XORed with a key chosen by its index modulo 5, so the five keys repeat
        // along the string. Each result is interned, so equal names share one String instance.
        for (int n = 0; n < encoded.length; n++) {
            final char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                final int key;
                switch (i % 5) {
                    case 0:
                        key = 44;
                        break;
                    case 1:
                        key = 124;
                        break;
                    case 2:
                        key = 94;
                        break;
                    case 3:
                        key = 66;
                        break;
                    default:
                        key = 109;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            decoded[n] = new String(chars).intern();
        }
        ENUM_NAMES = decoded;
    }

    @Override
    protected void initializeRegistry(final CoderRegistry registry) {
        // Sampled once before the registrations, so the toggle at the end depends on the value
        // seen on entry.
        final int flag = DefaultClientCoderRegistryProvider.controlFlag;
        // The base provider's registrations are added before the client-specific ones below.
        super.initializeRegistry(registry);
        registry.registerCoder(AffineTransform.class, new AffineTransformCoder());
        registry.registerCoder(Color.class, new ColorCoder());
        registry.registerCoder(ComponentOrientation.class, new ComponentOrientationCoder());
        registry.registerCoder(Dimension.class, new DimensionCoder());
        registry.registerCoder(Font.class, new FontCoder());
        registry.registerCoder(Insets.class, new InsetsCoder());
        registry.registerCoder(KeyStroke.class, new KeyStrokeCoder());
        registry.registerCoder(Point.class, new PointCoder());
        registry.registerCoder(Rectangle.class, new RectangleCoder());
        // SystemColor extends Color but gets its own entry, coded by a separate ColorCoder
        // instance.
        registry.registerCoder(SystemColor.class, new ColorCoder());
        registry.registerCoder(ClientInfo.class, new ClientInfoCoder());
        registry.registerCoder(ServerInfo.class, new ServerInfoCoder());
        registry.registerCoder(GradientPaint.class, new GradientPaintCoder());
        registry.registerCoder(RadialGradientPaint.class, new RadialGradientPaintCoder());
        registry.registerCoder(ImagePaint.class, new ImagePaintCoder());
        registry.registerCoder(SplineInterpolator.class, new SplineInterpolatorCoder());
        registry.registerCoder(BounceInterpolator.class, new BounceInterpolatorCoder());
        registry.registerCoder(ICallable.class, new CallableCoder());
        // The indices are crossed, 1 for ModalityType and 0 for ModalExclusionType, so reordering
        // the encoded array changes which name each enum receives.
        registry.registerCoder(Dialog.ModalityType.class,
                new InterEnumConversionCoder(Dialog.ModalityType.class, ENUM_NAMES[1]));
        registry.registerCoder(Dialog.ModalExclusionType.class,
                new InterEnumConversionCoder(Dialog.ModalExclusionType.class, ENUM_NAMES[0]));
        // A nonzero flag inverts LicenseException.flag on every call, so two such calls leave it
        // as it was.
        if (flag != 0) {
            LicenseException.flag = !LicenseException.flag;
        }
    }
}
