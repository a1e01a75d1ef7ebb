package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.pricedeviation.circuitbreakerlimits;

import java.awt.Window;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * The limits' submit, on the tool's dispatcher thread: the changed cells are sent (HighlightChangedTask,
 * on the window's thread), then the window, disabled meanwhile, is enabled again.
 */
class SubmitRunnable implements Runnable {

	final CircuitBreakerLimitsPanel panel;
	final Window window;

	SubmitRunnable(CircuitBreakerLimitsPanel panel, Window window) {
		this.panel = panel;
		this.window = window;
	}

	@Override
	public void run() {
		try {
			SwingUtilities.invokeAndWait(new HighlightChangedTask(this));
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} finally {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					window.setEnabled(true);
				}
			});
		}
	}
}
