package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Tells the panel about a cancel on any action.
 */
class CancelActionListener
    implements ActionListener
{

    final TradeReportPanel this$0;

    CancelActionListener( TradeReportPanel panel )
    {
        this$0 = panel;
        super();
    }

    public void actionPerformed( ActionEvent actionevent )
    {
        this$0.notifyCancel();
    }
}
