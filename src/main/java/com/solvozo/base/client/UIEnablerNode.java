package com.solvozo.base.client;

import com.solvozo.base.client.util.IEnablingSource;
import com.solvozo.base.client.util.IEnablingTarget;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Superclass for components which enable or disable other components.
 */
public class UIEnablerNode extends UIProxy implements IEnablingSource, IEnablingTarget {

    @Deprecated
    protected java.util.List fEnablers = new ArrayList();
    @Deprecated
    protected Set fTargets = new HashSet();
    @Deprecated
    protected boolean fLastState = isEnabling();

    @Override
    public void addTarget(IEnablingTarget pTarget) {
        fTargets.add(pTarget);
        pTarget.setEnabled(isEnabling());
    }

    @Override
    public void removeTarget(IEnablingTarget pTarget) {
        if (fTargets.remove(pTarget) && pTarget instanceof IEnablingSource) {
            ((IEnablingSource) pTarget).removeTarget(this);
        }
    }

    /**
     * Adds the given enabler to this node - enabler node connections are always symmetric.
     */
    public void addEnabler(UIProxy pEnabler) {
        add((IEnablingSource) pEnabler);
        setEnabled(true);
    }

    /**
     * Removes the specified enabler from this node - enabler node connections are always symmetric.
     */
    public void removeEnabler(UIProxy pEnabler) {
        remove((IEnablingSource) pEnabler);
        setEnabled(true);
    }

    protected void add(IEnablingSource pEnabler) {
        fEnablers.add(pEnabler);
        pEnabler.addTarget(this);
    }

    protected void remove(IEnablingSource pEnabler) {
        fEnablers.remove(pEnabler);
        pEnabler.removeTarget(this);
    }

    protected void enableListeners(boolean pEnabled) {
        for (Iterator iter = fTargets.iterator(); iter.hasNext();) {
            IEnablingTarget element = (IEnablingTarget) iter.next();
            // prevent this from setting enabled itself
            if (element != this) {
                element.setEnabled(pEnabled);
            }
        }
    }

    @Override
    public void setEnabled(boolean pState) {
        boolean newState = isEnabling();
        if (fLastState == newState) {
            return;
        }
        fLastState = newState;
        enableListeners(newState);
    }

    /**
     * Returns result of evaluating enabling condition, defaults to {@code false}.
     */
    @Override
    public boolean isEnabling() {
        return false;
    }

    /**
     * @return The enabling targets for this enabler node. Returned {@code Set} contains
     *         {@link IEnablingTarget} objects.
     */
    public Set getEnablingTargets() {
        return fTargets;
    }

    /**
     * @return The enabling sources for this enabler node. Returned {@code java.util.List} contains
     *         {@link IEnablingSource} objects.
     */
    public java.util.List getEnablingSources() {
        return fEnablers;
    }
}
