/*
 * Calls the frame's saveSettings on every action event, without reading the event.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveSettingsActionListener implements ActionListener {
    final BookViewerToolFrame frame;

    SaveSettingsActionListener(BookViewerToolFrame frame) {
        this.frame = frame;
    }


    public void actionPerformed(ActionEvent e) {
        frame.saveSettings();
    }
}
