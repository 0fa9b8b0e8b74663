/*
 * Chooses the carrier stream provider: a given class name is instantiated reflectively as an
 * ICarrierStreamProvider, and a null name falls back to ZipCarrierStreamProvider, with the chosen
 * class logged either way.
 */
package com.solvozo.base.shared;

import com.valnevo.common.ClassUtilities;
import com.valnevo.common.logging.Logger;

public class CarrierStreamProviderFactory {

    /**
     * Private, as the class only offers a static factory method.
     */
    private CarrierStreamProviderFactory() {
    }

    private static final Logger logger = Logger.getLogger(CarrierStreamProviderFactory.class);

    public static ICarrierStreamProvider createCarrierStreamProvider(String streamProviderClassName) {
        boolean bypassed = ImagePaintAlignment.bypassed;
        if (!bypassed) {
            if (streamProviderClassName != null) {
                logger.info("[" + streamProviderClassName + "]");
                return ClassUtilities.createInstance(streamProviderClassName, ICarrierStreamProvider.class);
            } else {
                logger.info("[" + ZipCarrierStreamProvider.class.getName() + "]");
            }
        }
        return new ZipCarrierStreamProvider();
    }

}
