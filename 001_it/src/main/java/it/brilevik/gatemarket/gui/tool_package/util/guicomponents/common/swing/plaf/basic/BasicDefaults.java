package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.common.swing.plaf.basic;

import javax.swing.UIManager;

/**
 * A component set's UI defaults: initialize puts them into the look and feel's defaults table
 * (key and value pairs), uninitialize takes them out again. Subclasses add their own pairs.
 */
public class BasicDefaults {

	public void initialize() {
	}

	public void uninitialize() {
	}

	protected void addDefaults(Object[] keysAndValues) {
		UIManager.getDefaults().putDefaults(keysAndValues);
	}

	protected void removeDefaults(Object[] keysAndValues) {
		for (int i = 0; i < keysAndValues.length; i += 2) {
			UIManager.getDefaults().remove(keysAndValues[i]);
		}
	}
}
