/*
 * Supplies product and version details from VersionInfo to the runtime-check interface.
 * getULCVersion delegates to getVersion, so both return VersionInfo.getLicenseVersion(), and
 * subsidiary support is always reported as false.
 */
package com.solvozo.base.server;

import com.valnevo.javaparser.Hide;
import com.solvozo.base.shared.internal.VersionInfo;
import com.solvozo.license.base.runtimecheck.IRuntimeCheckHelper;

@Hide
public final class RuntimeCheckHelper implements IRuntimeCheckHelper {
    @Override
    public String getProductName() {
        return VersionInfo.getProductName();
    }

    @Override
    public String getNormalizedProductName() {
        return null;
    }

    @Override
    public String getULCVersion() {
        return getVersion();
    }

    @Override
    public String getVersion() {
        return VersionInfo.getLicenseVersion();
    }

    @Override
    public boolean supportsSubsidiary() {
        return false;
    }
}
