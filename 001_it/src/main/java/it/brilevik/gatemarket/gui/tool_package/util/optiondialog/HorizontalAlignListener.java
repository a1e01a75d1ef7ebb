package it.brilevik.gatemarket.gui.tool_package.util.optiondialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * HorizontalAlignListener class.
 */
class HorizontalAlignListener implements ItemListener {


    final AlignmentPanel panel;

    /**
     * Creates a new HorizontalAlignListener object.
     *
     * @param cp parent AlignmentPanel class
     */
    HorizontalAlignListener(AlignmentPanel cp) {
	this.panel = cp;
    }


    /**
     * Sets the horizontal text alignment.
     *
     * @param evt item event
     */
    @Override
    public void itemStateChanged(ItemEvent evt) {
	if(evt.getStateChange() == ItemEvent.SELECTED) {
	    // The combo items are numeric strings of SwingConstants values. Any other item makes
	    // parseInt throw NumberFormatException.
	    int style = Integer.parseInt((String)evt.getItem());
	    panel.setHorizontalAlign(style);
	}
    }


}
