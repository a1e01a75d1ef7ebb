package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Color;
import java.util.Map;

/**
 * Cell color given either as a Color or as a key into a property map.
 */
public class CellColor {

	private Color color;

	/**
	 * Set each time the color status changes
	 */
	private Object propertyKey;

	private boolean hasColor;

	/**
	 * ColorSource
	 */
	private Map properties;

	public CellColor(Map properties) {
		this.properties = properties;
	}

	/**
	 * A Color is used directly. Any other value becomes a key, looked up in properties each time
	 * getColor runs.
	 */
	public void setValue(Object value) {
		if (value instanceof Color) {
			hasColor = true;
			color = (Color) value;
		} else {
			hasColor = false;
			propertyKey = value;
		}
	}

	public Color getColor() {
		if (hasColor)
			return color;
		else if (properties == null)
			return null;

		return (Color) properties.get(propertyKey);
	}

	/**
	 * After this, key-based colours return null, and only direct Colors remain.
	 */
	public void destroy() {
		properties = null;
	}
}
