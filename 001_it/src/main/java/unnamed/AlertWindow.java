package unnamed;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;

import java.awt.Window;

/** The alerts window of a strategy instance. */
public class AlertWindow {

	private final Instance alert;
	private final MessageDialog window;

	public AlertWindow(Instance alert, MessageDialog window) {
		this.alert = alert;
		this.window = window;
	}

	/** the instance whose alerts the window shows */
	public Instance getAlert() {
		return alert;
	}

	public Window getWindow() {
		return window;
	}
}
