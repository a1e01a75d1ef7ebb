/*
 * Keeps the expire-date calendar dialog directly below the lifeTime component whenever the watched
 * component moves; hide, resize and show events are ignored.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarDialog;

    class LifeTimePopupMover implements ComponentListener {
        
    	final BasketOrderPanel basketOrderPanel;
    	
        LifeTimePopupMover(BasketOrderPanel basketOrderPanel) {
        	this.basketOrderPanel = basketOrderPanel;
        }
        
        public void componentHidden(ComponentEvent e) {
            // do nothing
        }
        
        public void componentMoved(ComponentEvent e) {
            // Screen coordinates are needed because the dialog is a separate window; this call
            // requires lifeTime to be showing.
            Point location = basketOrderPanel.lifeTime.getLocationOnScreen();
            CalendarDialog dlg = basketOrderPanel.expireDateSelector.getCalendarDialog();
            Dimension dim = basketOrderPanel.lifeTime.getPreferredSize();
            // With lifeTime at (100, 200) and a preferred height of 20, the dialog is placed at
            // (100, 220).
            dlg.setLocation(location.x, location.y + dim.height);
        }
        
        public void componentResized(ComponentEvent e) {
            // do nothing
        }
        
        public void componentShown(ComponentEvent e) {
            // do nothing
        }
        
    }
