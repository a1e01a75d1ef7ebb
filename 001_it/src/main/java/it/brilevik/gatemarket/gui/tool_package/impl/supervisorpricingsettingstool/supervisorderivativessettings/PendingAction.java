package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorderivativessettings;

/**
 * An action that waits to be carried out: its arguments (a request and the InquireData that takes its reply).
 */
public class PendingAction {

	private final Object[] args;

	public PendingAction(Object... args) {
		this.args = args;
	}

	public Object[] getArgs() {
		return args;
	}
}
