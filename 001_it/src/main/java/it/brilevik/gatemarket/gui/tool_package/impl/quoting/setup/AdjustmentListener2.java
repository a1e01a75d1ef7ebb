/*
 * Callback through which an adjustment choice reaches the setup dialog.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import unnamed.Adjustment;

public interface AdjustmentListener2 {
	public void onAdjustmentChanged(Adjustment result);
}
