package com.solvozo.license.base.runtimecheck.subnetcheck;

import java.io.Serializable;

/**
 * The subnet check as named by {@code RuntimeLicense}; hands on to a {@link SubnetGuard}.
 */
public class SubnetCheck implements Serializable {

    private static final long serialVersionUID = 1L;

    private final SubnetGuard guard;

    private SubnetCheck(final SubnetGuard guard) {
        this.guard = guard;
    }

    public static SubnetCheck create(final String productName, final String customer, final boolean useRandom) {
        return new SubnetCheck(SubnetGuard.create(productName, customer, useRandom));
    }

    /**
     * Announces the licence on the subnet again.
     */
    public void check() {
        guard.announce();
    }

    /**
     * @return true iff another host announced the same licence
     */
    public boolean hasFailed() {
        return guard.isValid();
    }

    public String getFailureDetails() {
        return guard.getKey();
    }
}
