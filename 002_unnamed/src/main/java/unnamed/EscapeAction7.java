/*
 * Key action that DetailPanel binds to the release of Escape; it calls onClose rather than
 * onCancel, so Escape behaves like Ok.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EscapeAction7 extends AbstractAction
{
    final DetailPanel detailPanel;
    EscapeAction7(DetailPanel detailPanel,String name)
    {
        super(name);
        this.detailPanel = detailPanel;
    }

    public void actionPerformed(ActionEvent e)
    {
        detailPanel.listener.onClose(detailPanel);
    }
}
