package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens or closes the maturity date popup of the owning panel.
 */
class HandlerActionListener
    implements ActionListener
{

    final TradeReportPanel this$0;

    HandlerActionListener( TradeReportPanel panel )
    {
        super();
        this$0 = panel;
    }

    public void actionPerformed( ActionEvent actionevent )
    {
        this$0.toggleMaturityDatePopup( actionevent );
    }
}
