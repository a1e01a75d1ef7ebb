/*
 * A single-selection list that moves its selection by one entry per wheel event, down for positive
 * rotation and up for negative, stopping at either end.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

@SuppressWarnings("serial")
class UrlListWheelList extends JList implements MouseWheelListener {

		public UrlListWheelList(ListModel model) {
			super(model);
			this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			addMouseWheelListener(this);
		}

		public void mouseWheelMoved(MouseWheelEvent evt) {
			int notches = evt.getWheelRotation();
			int index = this.getSelectedIndex();
			if (notches > 0) {
				// With nothing selected (index -1), scrolling down selects entry 0 and scrolling
				// up does nothing. An empty list ignores both directions.
				if (index == this.getModel().getSize() - 1) return;
				setSelectedIndex(++index);
			}
			else if (notches < 0) {
				if (index <= 0) return;
				setSelectedIndex(--index);
			}
		}
	}
