package it.brilevik.gatemarket.gui.tool_package.impl.quoting.xlslnsr.frame;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * The selection of the Excel listener's tree: while the window holds changes not applied, a node
 * chosen is selected only after the user answers whether to apply them (PropertyChangeHandler:
 * apply, drop, or stay).
 */
class PositionData extends DefaultTreeSelectionModel {

	final XLSLsnrToolFrame frame;

	final JFrame owner;

	PositionData(XLSLsnrToolFrame frame, JFrame owner) {
		this.frame = frame;
		this.owner = owner;
		setSelectionMode(SINGLE_TREE_SELECTION);
	}

	@Override
	public void setSelectionPath(TreePath path) {
		if (path == null || path.equals(getSelectionPath()) || !frame.applyButton.isEnabled()) {
			select(path);
			return;
		}
		frame.setWaitState(false);
		MessageDialog dialog = ToolFrame.getMessagePane(owner, false,
				ToolInstance.getI18NString(frame.getToolIdentifier(), "WARNING"),
				ToolInstance.getI18NString(frame.getToolIdentifier(), "APPLY_CHANGES"),
				JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION);
		dialog.getOptionPane().addPropertyChangeListener(new PropertyChangeHandler(frame, this, path));
		dialog.setVisible(true);
	}

	void select(TreePath path) {
		super.setSelectionPath(path);
	}

	/** Applies the window's changes. */
	void saveChanges() {
		frame.applyChanges();
	}

	/** Sends the data source's state command ("3": the changes dropped). */
	void requestState(String state) {
		frame.sendCommand(state);
	}
}
