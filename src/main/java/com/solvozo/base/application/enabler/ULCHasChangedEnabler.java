/*
 * Enabler that tracks has-changed sources and registers on the UI side the proxies standing for
 * each one: the model adapters for table, table-tree, tree and combo-box models, or otherwise the
 * source itself as a ULCProxy. add and remove keep the source list and the registered proxies in
 * step, and uploadStateUI sends every proxy plus the enabling flag. The enabling value changes
 * either locally through setEnabling, which goes through setStateUI, or from the UI side through
 * the dispatcher's updateEnabling, which only stores it.
 */
package com.solvozo.base.application.enabler;

import com.valnevo.common.AssertUtilities;
import com.solvozo.base.application.IComboBoxModel;
import com.solvozo.base.application.ULCProxy;
import com.solvozo.base.application.table.ITableModel;
import com.solvozo.base.application.tabletree.ITableTreeModel;
import com.solvozo.base.application.tree.ITreeModel;
import com.solvozo.base.server.IDispatcher;
import com.solvozo.base.server.IModelAdapterProvider;
import com.solvozo.base.server.ULCSession;
import com.solvozo.license.base.runtimecheck.RuntimeCheck2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ULCHasChangedEnabler extends ULCProxy implements IEnabler {
	private static final String[] strings = { "", "", "", "" };
	private static final long serialVersionUID = 1L;

	/**
	 * Sources in insertion order; collectProxies walks this list at upload time.
	 */
	private final List<IHasChangedSource> sources = new ArrayList<IHasChangedSource>();
    /**
     * Last known enabling value, written by setEnabling from setStateUI's result or by
     * updateEnabling directly.
     */
    private boolean enabling = false;

    @Override
    protected String typeString() {
        return strings[3];
    }

    public void add(IHasChangedSource source) {
        boolean toggled = ULCEnablerNode.toggled;
        AssertUtilities.assertNotNull(source, strings[0]);
        sources.add(source);
        // A table model can map to several adapters, so each is registered under the same key.
        ULCProxy[] proxies = proxiesFor(source);
        boolean skipCheck = toggled;
    	for (int i = 0; skipCheck || i < proxies.length; i++) {
    		skipCheck = false;
    		final ULCProxy proxy = proxies[i]; // get the ModelAdapter at the ULC side
    		addStateUI(strings[1], proxy);
		}
    }

    public void remove(IHasChangedSource source) {
        boolean toggled = ULCEnablerNode.toggled;
        AssertUtilities.assertNotNull(source, strings[0]);
        sources.remove(source);
        // Proxies are looked up again from the session instead of being remembered, so the
        // adapters found now are the ones unregistered.
        ULCProxy[] proxies = proxiesFor(source);
        boolean skipCheck = toggled;
    	for (int i = 0; skipCheck || i < proxies.length; i++) {
    		skipCheck = false;
    		ULCProxy proxy = proxies[i];
			removeStateUI(strings[1], proxy);
		}
        if (RuntimeCheck2.toggled) {
            ULCEnablerNode.toggled = !toggled;
        }
    }

    public void reset() {
        setEnabling(false);
    }

    public void setEnabling(boolean enabling) {
        this.enabling = setStateUI(strings[2], enabling);
    }

    public boolean isEnabling() {
        return this.enabling;
    }

    protected void updateEnabling(boolean enabling) {
        // Called from the dispatcher; it assigns the field without setStateUI, so the value is not
        // sent back.
        this.enabling = enabling;
    }

    @Override
    protected void uploadStateUI() {
        super.uploadStateUI();
        addStatesUI(strings[1], collectProxies());
        setStateUI(strings[2], false, enabling);
    }

    /**
     * Flattens the proxies of every source, in source order, into one list, for example a table
     * model with adapters a1 and a2 followed by a tree model gives a1, a2 and the tree adapter.
     */
    private List collectProxies() {
		boolean toggled = ULCEnablerNode.toggled;
        List proxies = new ArrayList();
        Iterator iterator = sources.iterator();
        boolean skipCheck = toggled;
        while (true) {
            Object next;
            if (skipCheck || iterator.hasNext()) {
                next = iterator.next();
            } else {
                next = proxies;
                if (!toggled) {
                    return proxies;
                }
            }
            skipCheck = false;
            ULCProxy[] sourceProxies = proxiesFor((IHasChangedSource) next);
            boolean skipInnerCheck = toggled;
            for (int i = 0; skipInnerCheck || i < sourceProxies.length; i++) {
                skipInnerCheck = false;
            	proxies.add(sourceProxies[i]);
    		}
        }
    }

    /**
     * Types are tested in a fixed order, ITableModel, ITableTreeModel, ITreeModel, IComboBoxModel,
     * so a source implementing several gets the first match; a source matching none is cast to
     * ULCProxy and throws ClassCastException if it is not one.
     */
    private ULCProxy[] proxiesFor(IHasChangedSource changedSource) {
    	boolean toggled = ULCEnablerNode.toggled;
        // Both lookups go through the current session, so this needs ULCSession.currentSession()
        // to be available.
        IModelAdapterProvider modelAdapterProvider = ULCSession.currentSession().getModelAdapterProvider();

    	int i = (changedSource instanceof  ITableModel) ? 1 : 0;
		if(!toggled){
			if(i != 0){
				// it's a ITableModel
	            Set tableModelAdapters = ULCSession.currentSession().getModelAdapters((ITableModel) changedSource);
	            // An empty adapter set gives an empty array, so nothing is registered for that
	            // model.
	            return (ULCProxy[]) tableModelAdapters.toArray(new ULCProxy[tableModelAdapters.size()]);
			}
			i = (changedSource instanceof  ITableTreeModel) ? 1 : 0;
		}

		if(!toggled){
			if(i != 0)
				// it's a ITableTreeModel
				return new ULCProxy[] {(ULCProxy) modelAdapterProvider.getModelAdapter(ITableTreeModel.class, changedSource)};
			i = (changedSource instanceof  ITreeModel) ? 1 : 0;
		}

		if(!toggled){
			if(i != 0)
				// it's a ITreeModel
				return new ULCProxy[] {(ULCProxy) modelAdapterProvider.getModelAdapter(ITreeModel.class, changedSource)};
			i = (changedSource instanceof  IComboBoxModel) ? 1 : 0;
		}

		if(!toggled){
			if(i != 0)
				// it's a IComboBoxModel
				return new ULCProxy[] {(ULCProxy) modelAdapterProvider.getModelAdapter(IComboBoxModel.class, changedSource)};
			// No model type matched, so one slot is kept for the source itself.
			i = 1;
		}

		ULCProxy[] proxies = new ULCProxy[i];
		proxies[0] = (ULCProxy) changedSource;
		return proxies;
    }

    @Override
    protected IDispatcher createDispatcher() {
        return new ULCHasChangedEnablerDispatcher();
    }

    protected class ULCHasChangedEnablerDispatcher extends ULCProxyDispatcher {
    	private static final long serialVersionUID = 1L;

    	protected ULCHasChangedEnablerDispatcher() {
            super();
        }

        /**
         * Entry point for the UI side to report a new enabling value, forwarded to the outer
         * enabler.
         */
        public final void updateEnabling(boolean enabling) {
            ULCHasChangedEnabler.this.updateEnabling(enabling);
        }
    }
}
