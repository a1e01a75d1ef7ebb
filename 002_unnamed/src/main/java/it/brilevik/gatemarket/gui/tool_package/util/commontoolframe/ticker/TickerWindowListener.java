/*
 * When the window is closing, first asks the frame's toolFrameRequest to close the tool window,
 * passing the frame's WND_ID tool property, then calls the frame's own onWindowClosing.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

    class TickerWindowListener extends WindowAdapter {
        
        final TickerToolFrame toolFrame;
     
        TickerWindowListener(TickerToolFrame toolFrame) {
            this.toolFrame = toolFrame;
        }
     
        public void windowClosing(WindowEvent e) {
            toolFrame.toolFrameRequest.closeToolWindow(toolFrame.getToolProperties().getProperty("WND_ID"));
            toolFrame.onWindowClosing();
        }
    }
