package unnamed;

import it.brilevik.gatemarket.util.ListenerAction;

import java.awt.event.ActionListener;

import javax.swing.Icon;

/**
 * A tool's action; the market form carries the market (or segment) it acts on in its command, as
 * "command\market", which the tool splits at the backslash.
 */
public class ToolAction extends ListenerAction {

	private static final long serialVersionUID = 1L;

	public ToolAction(String name, Icon icon, String actionCommand, String toolTip, ActionListener listener) {
		super(name, icon, actionCommand, toolTip, listener);
	}

	/** The action of a tool named by its command, the name in lower case. */
	public ToolAction(String name, ActionListener listener) {
		this(name, null, name.toLowerCase(), name, listener);
	}

	public ToolAction(String name, Icon icon, String actionCommand, String toolTip, ActionListener listener, String market) {
		super(name, icon, actionCommand + "\\" + market, toolTip, listener);
	}
}
