/*
 * Routes an Ok button click to onClose on the panel's listener, the same callback that Enter and
 * Escape trigger.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener3 implements ActionListener
{
    final DetailPanel detailPanel;
    OkListener3(DetailPanel detailPanel)
    {
        this.detailPanel = detailPanel;
    }
    
    public void actionPerformed(ActionEvent e)
    {
    	detailPanel.listener.onClose(detailPanel);
    }
}
