package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

/**
 * A tool's own dialog, apart from the desk's windows: it stays open until its owner hides it.
 */
public class ToolDialogBase extends JDialog {

	public ToolDialogBase() {
		super();
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	}
}
