package com.solvozo.base.client.shape;

import java.awt.Shape;
import java.awt.geom.Area;

/**
 * Builds the {@link Shape} of a window from the geometric shapes sent by the server.
 */
public final class ShapeFactory {

	private ShapeFactory() {
	}

	/**
	 * Returns the union of the shapes held by the array specified, or <code>null</code> (no shape) if it holds none.
	 * 
	 * @param shapes
	 *            the decoded shapes; elements which are not shapes are ignored
	 * @return the resulting shape or <code>null</code>
	 */
	public static Shape getShape(Object[] shapes) {
		if (shapes == null) {
			return null;
		}
		Shape single = null;
		Area area = null;
		for (Object element : shapes) {
			if (!(element instanceof Shape)) {
				continue;
			}
			if (single == null) {
				single = (Shape) element;
			} else {
				if (area == null) {
					area = new Area(single);
				}
				area.add(new Area((Shape) element));
			}
		}
		return area != null ? area : single;
	}
}
