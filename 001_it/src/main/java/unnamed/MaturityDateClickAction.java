/*
 * Named Swing action that clicks the panel's jButtonMaturityDate in code, running whatever that
 * button's listeners do.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class MaturityDateClickAction extends AbstractAction
{

    final TradeReportPanel this$0;
    
    MaturityDateClickAction( TradeReportPanel panel, String s )
    {
        super( s );
        this$0 = panel;
    }

    public void actionPerformed( ActionEvent e )
    {
        this$0.jButtonMaturityDate.doClick();
    }
}
