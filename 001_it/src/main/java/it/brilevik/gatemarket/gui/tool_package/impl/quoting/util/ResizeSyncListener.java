/*
 * Listens for resizes of an ArrowButton2 and resets its size, preferred size, maximum size and
 * minimum size to the owning button's preSize. The hidden, moved and shown events do nothing.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.util;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

    /*  ............................................  */
    class ResizeSyncListener implements ComponentListener {
        final CustomPopButton button;
        ResizeSyncListener(ArrowButton2 top, CustomPopButton button)
        {   super();
            this.button = button;
            top0 = top;
        }
        final ArrowButton2 top0;
        
        @Override
        public void componentHidden(ComponentEvent e) {
        }

        @Override
        public void componentMoved(ComponentEvent e) {
        }

        @Override
        public void componentResized(ComponentEvent e) {
            // Each setter is called only when its value differs from preSize. After one reset
            // everything matches, so a resize event caused by that reset changes nothing further.
            if ( !top0.getSize().equals( top0.button.preSize ) ) {
                // This path fixes a size set through setBounds or setSize(int, int), which the
                // ArrowButton2 override does not see.
                top0.setSize( top0.button.preSize );
            }

            if ( !top0.getPreferredSize().equals( top0.button.preSize ) ) {
                top0.setPreferredSize( top0.button.preSize );
            }

            if ( !top0.getMaximumSize().equals( top0.button.preSize ) ) {
                top0.setMaximumSize( top0.button.preSize );
            }

            if ( !top0.getMinimumSize().equals( top0.button.preSize ) ) {
                top0.setMinimumSize( top0.button.preSize );
            }
        }

        
        @Override
        public void componentShown(ComponentEvent e) {
        }
    }
