package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

/**
 * It handles mouse wheel moves.
 */
class WheelableJList extends JList implements MouseWheelListener {

	public WheelableJList(ListModel model) {
		super(model);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		addMouseWheelListener(this);
	}

	/**
	 * @see java.awt.event.MouseWheelListener#mouseWheelMoved(java.awt.event.MouseWheelEvent)
	 */
	public void mouseWheelMoved(MouseWheelEvent e) {
		int rot = e.getWheelRotation();
		//collaudare con un mouse vero ...
		int sel = getSelectedIndex();
		// A positive rotation moves down one row and a negative one moves up, clamped at both
		// ends.
		if (rot > 0) {
			// With nothing selected (-1), scrolling down selects row 0.
			if (sel != getModel().getSize()-1) {
				sel = sel + 1;
				setSelectedIndex(sel);
			}
		} else if (rot < 0) {
			// With nothing selected, scrolling up leaves the list as it is.
			if (sel > 0) {
				sel = sel - 1;
				setSelectedIndex(sel);
			}
		}
	}

}
