/*
 * Action listener that hands every action event, unchanged, to the trade report panel's
 * toggleTradeDatePopup.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardActionListener
    implements ActionListener
{
    final TradeReportPanel tradeReportPanel;

    ForwardActionListener( TradeReportPanel panel )
    {
        super();
        tradeReportPanel = panel;
    }

    public void actionPerformed( ActionEvent e )
    {
        tradeReportPanel.toggleTradeDatePopup( e );
    }
}
