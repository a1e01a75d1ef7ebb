package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimits;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolContext;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolFrame;

/**
 * The circuit breaker limits window: the instruments' limits, changed in place and submitted; closing
 * with changes not submitted asks first.
 */
public class CBLToolFrame extends BitopToolFrame {

	@Override
	protected void createDataComponent(BitopToolContext context) {
		dc = new CircuitBreakerLimitsController("CircuitBreakerLimitsController", context, getToolIdentifier(), this);
	}

	/** The view repainted (its rows' states). */
	public void refreshView() {
		if (dc != null) dc.refresh();
	}

	@Override
	public void callDispose() {
		Runnable close = new Runnable() {
			@Override
			public void run() {
				CBLToolFrame.super.callDispose();
			}
		};
		if (dc != null && dc.hasPendingChanges()) {
			BitopToolConstants.showConfirmDialog(ToolInstance.getI18NString(getToolIdentifier(), "ADJ_DISCARDING"), this, 2, null, close);
		} else {
			close.run();
		}
	}
}
