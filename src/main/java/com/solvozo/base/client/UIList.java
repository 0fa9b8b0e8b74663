/*
 * Proxy for a JList whose elements come from the server on demand. Each paint registers the list
 * with the session as a pending-requests owner. addPendingRequests then computes the visible range
 * padded by one page on each side and asks the model adapter to load any elements in it that are
 * not yet valid.
 */
package com.solvozo.base.client;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JList;

/**
 * A list whose elements the server provides lazily through a {@link UIListModelAdapter}: the visible elements are
 * loaded when the list is painted.
 */
public class UIList extends UIComponent {

	private UIListModelAdapter modelAdapter;

	@Override
	protected Object createBasicObject(Object[] args) {
		return new BasicList();
	}

	public BasicList getBasicList() {
		return (BasicList) getBasicObject();
	}

	@SuppressWarnings("unchecked")
	public void setModel(UIListModelAdapter model) {
		modelAdapter = model;
		getBasicList().setModel(model);
	}

	public UIListModelAdapter getModel() {
		return modelAdapter;
	}

	public void setSelectionModel(UIListSelectionModel selectionModel) {
		getBasicList().setSelectionModel(selectionModel);
	}

	public void ensureIndexIsVisible(int index) {
		getBasicList().ensureIndexIsVisible(index);
	}

	@SuppressWarnings("rawtypes")
	public class BasicList extends JList implements IPendingRequestsOwner {
		private static final long serialVersionUID = 1L;

		@Override
		protected void paintComponent(Graphics g) {
			// Registration happens on every paint, so elements scrolled into view are requested
			// after they are first shown.
			if (getSession() != null) {
				getSession().addPendingRequestsOwner(this);
			}
			super.paintComponent(g);
		}

		@Override
		public void addPendingRequests() {
			// Nothing is requested for a list that is not in a container, not registered or empty;
			// the empty check also keeps size - 1 from being -1 below.
			if (modelAdapter == null || getParent() == null || !isRegistered() || getModel().getSize() == 0) {
				return;
			}
			int[] range = getVisibleRange();
			load(range[0], range[1]);
		}

		private int[] getVisibleRange() {
			int size = getModel().getSize();
			if (isLazyLoadingDisabled()) {
				return new int[] { 0, size - 1 };
			}
			Rectangle rect = getVisibleRect();
			int first = locationToIndex(rect.getLocation());
			int last = locationToIndex(new java.awt.Point(rect.x, rect.y + rect.height - 1));
			int page = Math.max(1, last - first + 1);
			// Example: with 100 elements and rows 10 to 19 visible, the page is 10, so elements 0
			// to 29 are requested; indices below 0 are treated as 0 and those below 0 as the last
			// element.
			first = Math.max(0, (first < 0 ? 0 : first) - page);
			last = Math.min(size - 1, (last < 0 ? size - 1 : last) + page);
			return new int[] { first, last };
		}

		public boolean isLoaded(int start, int end) {
			return modelAdapter == null || modelAdapter.getInvalidDescriptions(start, end).length == 0;
		}

		public void load(int start, int end) {
			if (modelAdapter == null) {
				return;
			}
			int[] invalid = modelAdapter.getInvalidDescriptions(start, end);
			if (invalid.length == 0) {
				return;
			}
			// Only one span from the lowest to the highest invalid index is requested, so valid
			// elements inside it are fetched again; invalid {3, 7, 5} requests 3 to 7.
			int min = invalid[0];
			int max = invalid[0];
			for (int i = 1; i < invalid.length; i++) {
				min = Math.min(min, invalid[i]);
				max = Math.max(max, invalid[i]);
			}
			modelAdapter.requestData(new int[] { min, max });
		}
	}
}
