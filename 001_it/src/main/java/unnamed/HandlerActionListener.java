/*
 * Action listener that hands every action event, unchanged, to the trade report panel's
 * toggleMaturityDatePopup method.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HandlerActionListener
    implements ActionListener
{

    final TradeReportPanel tradeReportPanel;

    HandlerActionListener( TradeReportPanel panel )
    {
        super();
        tradeReportPanel = panel;
    }

    public void actionPerformed( ActionEvent e )
    {
        tradeReportPanel.toggleMaturityDatePopup( e );
    }
}
