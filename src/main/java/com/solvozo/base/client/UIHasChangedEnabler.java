/*
 * Serves as an enabling source whose state turns true when a watched IHasChangedSource reports a
 * change. changed sets the state, pushes it to every registered target, and registers this object
 * with the session, whose flush sends the state through updateStateULC. Targets are kept in a list
 * without duplicates and receive the current state when they are registered.
 */
package com.solvozo.base.client;

import com.solvozo.base.client.util.IChangedListener;
import com.solvozo.base.client.util.IEnablingSource;
import com.solvozo.base.client.util.IEnablingTarget;
import com.solvozo.base.client.util.IHasChangedSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A UIHasChangedEnabler has an enabling condition of TRUE if at least one of its IHasChangedSources has been changed and
 * "false" otherwise.
 */
public class UIHasChangedEnabler extends UIProxy implements IEnablingSource, IChangedListener, IDirtyDataOwner {

    private List enablingTargets = new ArrayList();

    private boolean enabling = false;

    private static final String enablingStateKey;

    // XOR-decoded string constant
    static {
        char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 21;
                    break;
                case 1:
                    key = 21;
                    break;
                case 2:
                    key = 9;
                    break;
                case 3:
                    key = 30;
                    break;
                default:
                    key = 66;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        enablingStateKey = new String(chars).intern();
    }

    @Override
    public void addTarget(IEnablingTarget pTarget) {
        // A null target is refused at once; a target that is already present is left alone and is
        // not re-synchronised.
        if (pTarget == null) {
            throw new NullPointerException();
        } else if (!enablingTargets.contains(pTarget)) {
            enablingTargets.add(pTarget);
        } else {
            return;
        }
        // A new target is given the current state immediately, so it does not have to wait for the
        // next change.
        pTarget.setEnabled(enabling);
    }

    @Override
    public void removeTarget(IEnablingTarget pTarget) {
        enablingTargets.remove(pTarget);
    }

    @Override
    public void changed() {
        // Nothing here sets the state back to false; only a direct setEnabling(false) call does.
        setEnabling(true);
        getSession().addDirtyDataOwner(this);
    }

    public void setEnabling(boolean pEnabling) {
        this.enabling = pEnabling;
        // Targets are updated even when the value is unchanged, so every call re-applies the state
        // to all of them.
        for (Iterator iter = enablingTargets.iterator(); iter.hasNext();) {
            IEnablingTarget element = (IEnablingTarget) iter.next();
            // prevent this from setting itself enabled
            if (element != this) {
                element.setEnabled(enabling);
            }
        }
    }

    @Override
    public boolean isEnabling() {
        return enabling;
    }

    public void removeHasChangedSource(IHasChangedSource pSource) {
        pSource.removeHasChangedListener(this);
    }

    public void addHasChangedSource(IHasChangedSource pSource) {
        // Registering this object as the listener is all the wiring needed; the source calls
        // changed later.
        pSource.addHasChangedListener(this);
    }

    @Override
    public void flushDirtyData() {
        updateStateULC(enablingStateKey, enabling);
    }

    /**
     * @return The enabling targets for this enabler. Returned {@code java.util.List} contains
     *         {@link IEnablingTarget} objects.
     */
    public List getEnablingTargets() {
        return enablingTargets;
    }
}
