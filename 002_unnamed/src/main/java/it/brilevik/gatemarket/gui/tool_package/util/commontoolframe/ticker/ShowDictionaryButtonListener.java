/*
 * Calls showDictionary on its TickerHistoryToolFrame each time an action event is delivered,
 * disregarding the event's source and contents.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

    class ShowDictionaryButtonListener implements ActionListener {
        final TickerHistoryToolFrame frame;
     
        ShowDictionaryButtonListener(final TickerHistoryToolFrame frame) {
            this.frame = frame;
        }
     
        public void actionPerformed(ActionEvent e) {
            frame.showDictionary();
        }
    }
