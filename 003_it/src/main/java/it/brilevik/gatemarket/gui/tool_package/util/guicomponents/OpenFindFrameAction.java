package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JTable;

/**
 * Action that opens the find dialog for a table.
 */
final class OpenFindFrameAction implements ActionListener {
	final private JFrame frame;
	final private JTable table;
	
	/**
	 * Constructor.
	 * @param frame
	 * @param table
	 */
	OpenFindFrameAction(JFrame frame, JTable table) {
		this.frame = frame;
		this.table = table;
	}

	/**
	 * Opens a dialog containing the search fields. 
	 * @inheritDoc
	 * @param ae
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent ae) {
		// One shared dialog: the first use builds it, and later uses only show it again, keeping
		// the frame and table from the first call.
		if( FindFrame.findFrame == null ) {
			FindFrame.findFrame = new FindFrame(frame, table);
		} else {
			FindFrame.findFrame.setVisible(true);
		}
	}
}
