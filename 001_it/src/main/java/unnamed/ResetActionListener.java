package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Submits the trade on any action.
 */
class ResetActionListener
    implements ActionListener
{
    final TradeReportPanel this$0;

    ResetActionListener( TradeReportPanel panel )
    {
        super();
        this$0 = panel;
    }

    public void actionPerformed( ActionEvent actionevent )
    {
        this$0.submitTrade();
    }
}
