/*
 * Key action that DetailPanel binds to the release of Enter; it calls onClose on the panel's
 * listener, not onConfirm.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EnterAction7 extends AbstractAction
{
    final DetailPanel detailPanel;
    EnterAction7(DetailPanel detailPanel, String name)
    {
        super(name);
        this.detailPanel = detailPanel;
    }

    public void actionPerformed(ActionEvent e)
    {
    	detailPanel.listener.onClose(detailPanel);
    }
}
