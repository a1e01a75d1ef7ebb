/*
 * Keeps the order entry tool's calendar dialog docked just below the lifeTime field: each time the
 * watched component moves or is resized, the dialog is placed at the field's on-screen left edge,
 * lowered by the field's preferred height.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.components.orderenter;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarDialog;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

class CalendarPositionListener implements ComponentListener {
	final OrderEntryTool tool; 
	
	CalendarPositionListener (OrderEntryTool tool) {
		this.tool = tool;
	}
	public void componentHidden(ComponentEvent e) {}
	/**
	 * getLocationOnScreen throws IllegalComponentStateException when lifeTime is not showing, so
	 * both handlers need the field on screen when the event arrives.
	 */
	public void componentMoved(ComponentEvent e) {
		Point pt = tool.component.lifeTime.getLocationOnScreen();
		CalendarDialog calWindow = tool.expireDateSelector.getDialog();
		Dimension lifeTimeSize = tool.component.lifeTime.getPreferredSize();
		// With the field at screen point (300, 200) and a preferred height of 22, the dialog goes
		// to (300, 222).
		calWindow.setLocation(pt.x, pt.y + lifeTimeSize.height);
	}
	public void componentResized(ComponentEvent e) {
		Point pt = tool.component.lifeTime.getLocationOnScreen();
		CalendarDialog calWindow = tool.expireDateSelector.getDialog();
		Dimension lifeTimeSize = tool.component.lifeTime.getPreferredSize();
		calWindow.setLocation(pt.x, pt.y + lifeTimeSize.height);
	}
	public void componentShown(ComponentEvent e) {}
}
