/*
 * Pairs the merged key-to-value map loaded for one bundle list and locale with a key set that may
 * also include keys inherited from a parent map.
 */
package com.solvozo.applicationframework.application;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

class ResourceMapCacheEntry implements Serializable{
    private static final long serialVersionUID = 1L;
    
    private final Map<String, String> fMap;
    private final Set<String> fResourceKeySet;

    /**
     * Keeps both references exactly as passed, without copying.
     */
    ResourceMapCacheEntry(Map<String, String> aMap, Set<String> aResourceKeySet) {
        this.fMap = aMap;
        this.fResourceKeySet = aResourceKeySet;
    }
    
    public Map<String, String> getMap() {
        return fMap;
    }
    public Set<String> getResourceKeySet() {
        return fResourceKeySet;
    }
}
