/*
 * Routes an Up button click to onUp on the panel's listener, which is read at the moment of the
 * click.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpListener3 implements ActionListener
{
    final DetailPanel detailPanel;
    UpListener3(DetailPanel detailPanel)
    {
        this.detailPanel = detailPanel;
    }

    public void actionPerformed(ActionEvent e)
    {
    	detailPanel.listener.onUp(detailPanel);
    }
}
