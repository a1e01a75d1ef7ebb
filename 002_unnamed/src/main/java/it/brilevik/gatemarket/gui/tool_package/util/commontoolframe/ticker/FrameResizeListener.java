/*
 * Mirrors height changes of a watched component onto a tool frame. On each resize it compares the
 * component's new height with the last recorded one and, while adjustment is on, resizes the frame
 * by the difference and shows it. Only resizes are handled, and setAdjustEnabled turns the frame
 * update off while tracking continues.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

    /**
     * <code>FrameResizeListener</code> implements <code>ComponentListener</code> to catch
     * the resize of a component and, while adjustment is enabled, to change the
     * height of the frame by the same amount.
     */
    class FrameResizeListener implements ComponentListener {
        
        public FrameResizeListener(TickerToolFrame toolFrame) {
            this.toolFrame = toolFrame;
            lastSize = new Dimension(0, 0);
            adjustEnabled = true;
        }
     
        final TickerToolFrame toolFrame;
        
        private Dimension newSize;
        private Dimension frameSize;
        private Dimension lastSize;
        private int heightDelta;
        private boolean adjustEnabled;
     
     
        public void componentResized(ComponentEvent e) {
     
            newSize = e.getComponent().getSize();
            
            // A recorded height of zero means there is no baseline yet, so only the size is
            // stored; for example, 300 followed by 340 adds 40 to the frame height.
            if (lastSize.height != 0) {
                frameSize = toolFrame.getSize();
                heightDelta = newSize.height - lastSize.height;
     
                // The size is stored before the adjust check, so changes seen while adjustment is
                // off are never applied later.
                lastSize.setSize(newSize.width, newSize.height);
                
                if (adjustEnabled) {
                    toolFrame.setSize(frameSize.width, frameSize.height + heightDelta);
                    toolFrame.setVisible(true);
                }
     
            }
            else {
                lastSize.setSize(newSize.width, newSize.height);
            }
     
        }
     
        public void componentMoved(ComponentEvent e) {
        }
     
        public void componentShown(ComponentEvent e) {
        }
     
        public void componentHidden(ComponentEvent e) {
        }
     
        public boolean isAdjustEnabled() {
            return adjustEnabled;
        }
     
        public void setAdjustEnabled(boolean adjustEnabled) {
            this.adjustEnabled = adjustEnabled;
        }
    }
