/*
 * Keeps the frame's showResumeOrderDialog flag in step with a toggle: true when selected, false
 * when deselected.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ShowResumeOrderListener implements ItemListener {

    final BookViewerToolFrame frame;

    ShowResumeOrderListener(BookViewerToolFrame frame) {
        this.frame = frame;
    }


    public void itemStateChanged(ItemEvent ie) {
        frame.showResumeOrderDialog = (ie.getStateChange() == ItemEvent.SELECTED);
    }
}
