/*
 * Tool frame for orders limits: it creates an OLDataComponent as its data component and, on
 * dispose, asks for confirmation first when that component holds pending changes.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.orderslimits;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolContext;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolFrame;

public class OLToolFrame extends BitopToolFrame {

	@Override
	protected void createDataComponent(BitopToolContext parent) {
		dc = new OLDataComponent("OLDataComponent", parent, getToolIdentifier(), this);
	}

	@Override
	public void callDispose() {

		// Inside the anonymous Runnable, OLToolFrame.super is needed to reach the frame's
		// superclass dispose rather than that of the Runnable itself.
		final Runnable task = new Runnable() {
			
			@Override
			public void run() {
				OLToolFrame.super.callDispose();
			}
		};
		
		// ask before discarding pending adjustments
		if (dc.hasPendingChanges()) {
			BitopToolConstants.showConfirmDialog(ToolInstance.getI18NString(getToolIdentifier(), "ADJ_DISCARDING"), this, 2, null, task);
		} else {
			// With nothing pending the frame is disposed at once, on the calling thread.
			task.run();
		}

	}
}
