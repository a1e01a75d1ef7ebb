/*
 * On each state change sets the lock control's text and tooltip to the translated LOCK or UNLOCK
 * label; on selection it also disables the control and locks the panel's listener.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.rfq;

import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class RFQLockItemListener implements ItemListener {
	final ToolIdentifier toolIdentifier;
	final FilterPanel panel;

	RFQLockItemListener(FilterPanel dialog,
			final ToolIdentifier ti) {
		panel = dialog;
		toolIdentifier = ti;
	}

	@Override
	public void itemStateChanged(final ItemEvent ev) {
		boolean lock = ev.getStateChange() == ItemEvent.SELECTED;
		final String lockText = lock ? ActionFactory.translate("LOCK",
				this.toolIdentifier) : ActionFactory.translate("UNLOCK",
				this.toolIdentifier);
		panel.lock.setText(lockText);
		panel.lock.setToolTipText(lockText);
		if (lock) {
			panel.lock.setEnabled(false);
			// The listener is passed as its own argument, cast to DataComponent, so it must be one
			// or this throws ClassCastException.
			panel.listener.lock((unnamed.DataComponent) panel.listener);
		}
	}

}
