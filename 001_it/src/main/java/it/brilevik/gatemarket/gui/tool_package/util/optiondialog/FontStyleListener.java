package it.brilevik.gatemarket.gui.tool_package.util.optiondialog;

import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * FontStyleListener class.
 */
class FontStyleListener implements ItemListener {


    /**
     * Parent FontTabs class.
     */
    final FontTabs tabs;


    /**
     * Creates a new FontStyleListener object.
     *
     * @param tab parent FontTabs class
     */
    FontStyleListener(FontTabs tab) {
	tabs = tab;
    }


    /**
     * Sets the font style.
     *
     * @param evt item event
     */
    @Override
    public void itemStateChanged(ItemEvent evt) {
	// A combo box fires DESELECTED for the old item and SELECTED for the new one, so only the new
	// selection may set the style.
	if(evt.getStateChange() == ItemEvent.SELECTED) {
	    // The combo items are Font objects, so the style is read from the font itself.
	    Font newFont = (Font)evt.getItem();
	    tabs.setPreviewStyle(newFont.getStyle());
	}
    }


}
