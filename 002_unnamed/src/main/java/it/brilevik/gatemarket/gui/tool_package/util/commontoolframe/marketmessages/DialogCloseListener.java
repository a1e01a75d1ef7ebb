/*
 * Forwards the closing of a MarketMessagesDialog to the MarketMessagesListener the dialog was
 * built with.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.marketmessages;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogCloseListener
    extends WindowAdapter
{

    final MarketMessagesDialog dialog;

    DialogCloseListener(MarketMessagesDialog dialog)  
    {
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent windowevent)  {
  	 // The listener is read at event time, and the dialog still disposes itself through its
  	 // DISPOSE_ON_CLOSE setting.
  	 dialog.marketMessagesPropertyListener.onCloseRequested();
    
    }
}
