/*
 * Handles the arrow button's click by hiding the owning button's popup when it is visible and
 * showing it otherwise.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

    /*  ............................................  */
    class PopupToggleListener implements ActionListener 
    {
        final CustomPopButton button;
        // Fully initialized.
        PopupToggleListener(ArrowButton2 top, CustomPopButton button2) {
            super();   
            top0 = top;
            button = button2;
        }
        final ArrowButton2 top0;
        
        @Override
        public void actionPerformed(ActionEvent e) {
            // Visibility is read at click time. Two clicks in a row therefore show the popup and
            // then hide it.
            if ( top0.button.popup.isVisible() ) 
                top0.button.hidePopup();
            else  
                top0.button.showPopup();
        }
    }
