/*
 * A second named Swing action that holds the panel reference and likewise does nothing when
 * performed.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NoOpAltAction extends AbstractAction
{    
    final TradeReportPanel this$0;
    
    NoOpAltAction( TradeReportPanel panel, String s )
    {
        super( s );
        this$0 = panel;
    }

    public void actionPerformed( ActionEvent e )
    {
    }
}
