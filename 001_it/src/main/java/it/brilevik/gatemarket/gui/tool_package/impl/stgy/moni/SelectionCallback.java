/*
 * Callback receiving a class together with an array of selection flags.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyClass;

public interface SelectionCallback {
	void applySelection(StgyClass stgyClass, boolean[] selection);
}
