/*
 * Forwards popup-trigger mouse events to the ticker tool frame's showPopup. The trigger is checked
 * on press, release and click because platforms report it on different events. Mouse events that
 * are not a popup trigger do nothing here.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.ticker.horizontatticker;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

    class PopupMouseAdapter extends MouseAdapter {

    	final HorizontalTickerToolFrame toolFrame;

    	PopupMouseAdapter(HorizontalTickerToolFrame toolFrame) {
			super();
			this.toolFrame = toolFrame;
		}
		/**
         * Shows the popup menu of the tool frame on a popup trigger.
         */
        @Override
        public void mouseClicked(MouseEvent e) {
        	if (e.isPopupTrigger()) {
        		toolFrame.showPopup(e);
        		return;
            }
        }

        @Override
        public void mousePressed(MouseEvent e) {
            if (e.isPopupTrigger()) {
            	toolFrame.showPopup(e);
            	return;
            }
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            if (e.isPopupTrigger()) {
            	toolFrame.showPopup(e);
            	return;
            }
        }
    }
