/*
 * Forwards clicks on a MultiSelectPanel's Add all button to onAddAll, which each subclass must
 * implement.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddAllListener implements ActionListener
{
    final MultiSelectPanel panel;

    AddAllListener(MultiSelectPanel _this)
    {
        this.panel = _this;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        panel.onAddAll();
    }
}
