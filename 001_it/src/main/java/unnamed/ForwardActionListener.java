package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens or closes the trade date popup of the owning panel.
 */
class ForwardActionListener
    implements ActionListener
{
    final TradeReportPanel this$0;

    ForwardActionListener( TradeReportPanel panel )
    {
        super();
        this$0 = panel;
    }

    public void actionPerformed( ActionEvent actionevent )
    {
        this$0.toggleTradeDatePopup( actionevent );
    }
}
