package com.solvozo.license.base.runtimecheck.subnetcheck;

/**
 * The {@link Latch} of a {@link SubnetLicense}: active once another host announced the same licence.
 */
public class SubnetStatus extends Latch {

    private static final long serialVersionUID = 1L;

    public boolean isActive() {
        return isSet();
    }
}
