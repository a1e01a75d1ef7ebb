/*
 * Routes a Down button click to onDown on the panel's listener, which is read at the moment of the
 * click.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DownListener3 implements ActionListener
{
    final DetailPanel detailPanel;
    DownListener3(DetailPanel detailPanel)
    {
        this.detailPanel = detailPanel;
    }

    public void actionPerformed(ActionEvent e)
    {
    	detailPanel.listener.onDown(detailPanel);
    }
}
