/*
 * Action listener that calls the trade report panel's submitTrade on every action event, whatever
 * its source or command.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener
    implements ActionListener
{
    final TradeReportPanel tradeReportPanel;

    ResetActionListener( TradeReportPanel panel )
    {
        super();
        tradeReportPanel = panel;
    }

    public void actionPerformed( ActionEvent e )
    {
        tradeReportPanel.submitTrade();
    }
}
