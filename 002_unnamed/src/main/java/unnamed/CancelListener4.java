/*
 * Routes a Cancel button click to onCancel on the panel's listener, which is read at click time
 * and so must be non-null.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener4 implements ActionListener
{
    final DetailPanel detailPanel;
    
    CancelListener4(DetailPanel detailPanel)
    {
        this.detailPanel = detailPanel;
    }

    public void actionPerformed(ActionEvent e)
    {
    	detailPanel.listener.onCancel(detailPanel);
    }
}
