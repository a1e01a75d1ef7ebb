/*
 * Action listener that calls the trade report panel's saveTemplate on every action event, whatever
 * its source or command.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveTemplateActionListener
    implements ActionListener
{

    final TradeReportPanel tradeReportPanel;

    SaveTemplateActionListener( TradeReportPanel panel )
    {
        super();
        tradeReportPanel = panel;
    }

    public void actionPerformed( ActionEvent e )
    {
        tradeReportPanel.saveTemplate();
    }

}
