/*
 * Single-selection list that moves its selection by one step per wheel event, down for positive
 * rotation and up for negative, and stops at either end.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

class WheelScrollList extends JList implements MouseWheelListener {

	public WheelScrollList(ListModel model) {
		super(model);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		addMouseWheelListener(this);
	}

	public void mouseWheelMoved(MouseWheelEvent e) {
		int clicks=e.getWheelRotation();
		int index=getSelectedIndex();
    	if(clicks>0) {
    		// With nothing selected the index is -1, so scrolling down selects the first item,
    		// while scrolling up does nothing.
    		if(index!=getModel().getSize()-1) setSelectedIndex(++index);
    	}
    	else if(clicks<0) {
    		if(index>0) setSelectedIndex(--index);
    	}
	}
}
