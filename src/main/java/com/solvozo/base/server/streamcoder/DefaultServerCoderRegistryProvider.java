/*
 * Fills a CoderRegistry with the server-side coders. It first runs the base provider's
 * registrations, then maps each value type to its coder. Two enum types use
 * InterEnumConversionCoder with names decoded when the class loads. The class also holds the
 * public static decodeFlag, which ClientInfoCoder inverts during decoding and
 * ComponentOrientationCoder reads. initializeRegistry in turn inverts LicenseException.enabled
 * when decodeFlag is set on entry, so the two flags affect each other across registry setup and
 * ClientInfo decoding.
 */
package com.solvozo.base.server.streamcoder;

import com.valnevo.javaparser.Hide;
import com.solvozo.base.application.util.AffineTransform;
import com.solvozo.base.application.util.Color;
import com.solvozo.base.application.util.ComponentOrientation;
import com.solvozo.base.application.util.Dimension;
import com.solvozo.base.application.util.Font;
import com.solvozo.base.application.util.Insets;
import com.solvozo.base.application.util.KeyStroke;
import com.solvozo.base.application.util.Point;
import com.solvozo.base.application.util.Rectangle;
import com.solvozo.base.application.util.SystemColor;
import com.solvozo.base.server.ClientInfo;
import com.solvozo.base.server.ComponentPaint;
import com.solvozo.base.server.GradientPaint;
import com.solvozo.base.server.ImagePaint;
import com.solvozo.base.server.RadialGradientPaint;
import com.solvozo.base.server.ServerInfo;
import com.solvozo.base.server.animation.BounceInterpolator;
import com.solvozo.base.server.animation.SplineInterpolator;
import com.solvozo.base.shared.AbstractCoderRegistryProvider;
import com.solvozo.base.shared.CoderRegistry;
import com.solvozo.base.shared.ICallable;
import com.solvozo.base.shared.InterEnumConversionCoder;
import com.solvozo.base.shared.modality.ModalExclusionType;
import com.solvozo.base.shared.modality.ModalityType;
import com.solvozo.license.base.runtimecheck.LicenseException;

@Hide
public class DefaultServerCoderRegistryProvider extends AbstractCoderRegistryProvider {

	/**
	 * Index 0 is passed to the ModalExclusionType coder and index 1 to the ModalityType coder.
	 */
	private static final String enumNames[];

    static {
        // XOR-decodes the stored strings with a five-value repeating key
        String[] encoded = {"", ""};
        String[] decoded = new String[2];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 124;
                        break;
                    case 1:
                        key = 20;
                        break;
                    case 2:
                        key = 42;
                        break;
                    case 3:
                        key = 39;
                        break;
                    default:
                        key = 116;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
            }
            decoded[n] = new String(chars).intern();
        }
        enumNames = decoded;
    }

    @Override
    protected void initializeRegistry(CoderRegistry registry) {
        // The flag is captured before any registration, and that captured value alone decides
        // whether LicenseException.enabled is flipped at the end.
        boolean decodeFlag = DefaultServerCoderRegistryProvider.decodeFlag;
        // The base provider's registrations run before the server-side ones below.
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
        // SystemColor reuses ColorCoder. It is written as a packed int and read back as a new
        // Color, not as a SystemColor.
        registry.registerCoder(SystemColor.class, new ColorCoder());
        // ClientInfoCoder only decodes: asking it for its peer name or to write a value throws
        // UnsupportedOperationException.
        registry.registerCoder(ClientInfo.class, new ClientInfoCoder());
        registry.registerCoder(ServerInfo.class, new ServerInfoCoder());
        registry.registerCoder(GradientPaint.class, new GradientPaintCoder());
        registry.registerCoder(RadialGradientPaint.class, new RadialGradientPaintCoder());
        registry.registerCoder(ImagePaint.class, new ImagePaintCoder());
        registry.registerCoder(ComponentPaint.class, new ComponentPaintCoder());
        registry.registerCoder(BounceInterpolator.class, new BounceInterpolatorCoder());
        registry.registerCoder(SplineInterpolator.class, new SplineInterpolatorCoder());
        // ICallable is registered under the interface type, and CallableCoder sends only the
        // callable's id.
        registry.registerCoder(ICallable.class, new CallableCoder());
        // Each enum coder receives its enum class and one decoded name: index 1 here, index 0 for
        // ModalExclusionType on the next line.
        registry.registerCoder(ModalityType.class, new InterEnumConversionCoder<ModalityType>(ModalityType.class, enumNames[1]));
        registry.registerCoder(ModalExclusionType.class, new InterEnumConversionCoder<ModalExclusionType>(ModalExclusionType.class, enumNames[0]));
        // LicenseException.enabled is flipped only if decodeFlag was true on entry, and it flips
        // again on every such call.
        if (decodeFlag) {
            LicenseException.enabled = !LicenseException.enabled;
        }
    }

	/**
	 * Starts as false. It is shared by every provider and coder in this package: ClientInfoCoder
	 * inverts it, ComponentOrientationCoder reads it, and initializeRegistry reads it.
	 */
	public static boolean decodeFlag;
}
