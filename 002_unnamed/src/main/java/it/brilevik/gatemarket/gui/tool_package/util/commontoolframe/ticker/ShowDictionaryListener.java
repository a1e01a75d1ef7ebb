/*
 * Forwards each action event to showDictionary on the TickerHistoryToolFrame given at
 * construction, without reading anything from the event.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

    class ShowDictionaryListener implements ActionListener {
        final TickerHistoryToolFrame frame;
     
        ShowDictionaryListener(final TickerHistoryToolFrame frame) {
            this.frame = frame;
        }
     
        public void actionPerformed(ActionEvent e) {
            frame.showDictionary();
        }
    }
