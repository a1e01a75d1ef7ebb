package unnamed;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;

import it.brilevik.gatemarket.gui.core.ToolFrame;

/**
 * Sets the member order panel's state on the event thread: its window waits (true: while an order's
 * detail loads, or the removals sent together are answered) or no longer (false).
 */
class UpdateStateTask implements Runnable {
	final OrderEntryPanel4 panel;
	final boolean enabled;
	final boolean immediate;

	UpdateStateTask(OrderEntryPanel4 panel, boolean enabled, boolean immediate) {
		this.panel = panel;
		this.enabled = enabled;
		this.immediate = immediate;
	}

	public void run() {
		Window w = panel.getParentWindow();
		if (w instanceof JDialog) {
			ToolFrame.setWaitState((JDialog) w, !enabled);
		} else if (w instanceof JFrame) {
			ToolFrame.setWaitState((JFrame) w, !enabled);
		}
	}
}
