/*
 * Named Swing action that keeps a reference to the panel but does nothing when performed.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NoOpAction extends AbstractAction
{
    final TradeReportPanel this$0;
    
    NoOpAction( TradeReportPanel panel, String s )
    {
        super( s );
        this$0 = panel;
    }

    public void actionPerformed( ActionEvent e )
    {
    }
}
