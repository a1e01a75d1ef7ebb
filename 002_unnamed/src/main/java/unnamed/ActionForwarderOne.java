/*
 * Forwards each action event, unchanged, to showTradeDatePopup on the owning TradeReportPanel so
 * it can use the event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarderOne 
    implements ActionListener 
{
    final TradeReportPanel owner;

    ActionForwarderOne(TradeReportPanel owner) {
        this.owner = owner;
    }
    @Override
    public void actionPerformed(ActionEvent evt) {
        owner.showTradeDatePopup(evt);
    }
}
