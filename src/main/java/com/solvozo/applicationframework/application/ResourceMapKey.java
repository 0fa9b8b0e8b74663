/*
 * Identifies one cached resource load by its bundle names and locale, so maps with the same names
 * in the same order and the same locale share one cache entry.
 */
package com.solvozo.applicationframework.application;

import com.valnevo.common.AssertUtilities;
import com.valnevo.common.StringUtilities;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

class ResourceMapKey implements Serializable {

	private static final long serialVersionUID = 1L;
	
    private final Locale fKeyLocale;
    private final String fBundleNames[];
    /**
     * Computed lazily; zero means not yet computed, so a hash that really is zero is recomputed on
     * each call.
     */
    private int fHashCode;
    
    ResourceMapKey(List<String> aBundleNames, Locale aLocale) {
        AssertUtilities.assertNotNull(aLocale, "locale");
        AssertUtilities.assertNotNull(aBundleNames, "bundle names");
		fKeyLocale = aLocale;
		fBundleNames = aBundleNames.toArray(StringUtilities.EMPTY_STRING_ARRAY);
    }

    @Override
    public int hashCode() {
        if (fHashCode == 0) {
            final int prime = 31;
            int result = 1;
            result = prime * result + Arrays.hashCode(fBundleNames);
            result = prime * result + fKeyLocale.hashCode();
            fHashCode = result;
        }
        return fHashCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof ResourceMapKey))
            return false;
        ResourceMapKey other = (ResourceMapKey)obj;
        // Order matters: the same names in another order make a different key.
        if (!Arrays.equals(fBundleNames, other.fBundleNames))
            return false;
        if (!fKeyLocale.equals(other.fKeyLocale))
            return false;
        return true;
    }
    
    
}
