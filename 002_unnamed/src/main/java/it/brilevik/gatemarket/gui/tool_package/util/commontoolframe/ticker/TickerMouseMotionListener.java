/*
 * Passes each mouse-moved event to handleMouseMoved on its TickerToolFrame, while drag events fall
 * through to the empty MouseMotionAdapter default.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

    class TickerMouseMotionListener extends MouseMotionAdapter {
        final TickerToolFrame toolFrame;
     
        TickerMouseMotionListener(TickerToolFrame toolFrame) {
            this.toolFrame = toolFrame;
        }
     
        public void mouseMoved(MouseEvent e) {
            toolFrame.handleMouseMoved(e);
        }
    }
