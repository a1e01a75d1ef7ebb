/*
 * Previews the row under the mouse in the detail pane while no row is selected, and clears the
 * pane when the mouse leaves; click, press, release and drag do nothing.
 */
package it.brilevik.gatemarket.gui.dock.impl.options.sound.alerts;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Mouse listener
 *
 *
 */
class TableMouseListener implements MouseListener, MouseMotionListener {

	final MessageTable table;

	TableMouseListener(MessageTable table) {
		this.table = table;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseClicked(MouseEvent e) {

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseExited(MouseEvent e) {
		// The source is a MessageTable, since only MessageTable.init registers this listener.
		MessageTable tab = (MessageTable) e.getSource();
		// A selected row keeps its text in the pane after the mouse leaves.
		if (tab.getSelectedRowCount() != 0) {
			return;
		}
		if (table.dialog.messagesArea != null) {
			table.dialog.messagesArea.setText(null);
		}

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	@Override
	public void mousePressed(MouseEvent e) {

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseReleased(MouseEvent e) {

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseDragged(MouseEvent e) {

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseMoved(MouseEvent e) {
		showRowAt(e);
	}

	/**
	 * The hover preview gives way to a selection, so the selected row's text stays put.
	 */
	private void showRowAt(MouseEvent e) {
		MessageTable tab = (MessageTable) e.getSource();
		if (tab.getSelectedRowCount() != 0) {
			return;
		}
		// Outside any row this is -1, which showRow ignores.
		int row = tab.rowAtPoint(e.getPoint());
		table.showRow(row);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseEntered(MouseEvent e) {
		showRowAt(e);
	}

}
