/*
 * Moves spinner.mp to follow a mouse drag, converting each drag point from the spinner's
 * coordinates into mp's before calling moveTo; p keeps the latest point.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.SwingUtilities;

class PopupDragListener extends MouseMotionAdapter {

    Point p;
    final DateSpinner spinner;

    PopupDragListener(DateSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        p = e.getPoint();
        spinner.mp.moveTo(SwingUtilities.convertPoint(spinner, p, spinner.mp));
    }
}
