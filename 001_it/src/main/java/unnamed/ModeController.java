package unnamed;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;

/** The errors window of a strategy instance. */
public class ModeController {

	private final Instance instance;
	private final MessageDialog dialog;

	public ModeController(Instance instance, MessageDialog dialog) {
		this.instance = instance;
		this.dialog = dialog;
	}

	public Instance getInstance() {
		return instance;
	}

	public MessageDialog getDialog() {
		return dialog;
	}
}
