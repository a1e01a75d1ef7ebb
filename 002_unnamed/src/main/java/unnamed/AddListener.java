/*
 * Forwards clicks on a MultiSelectPanel's Add button to onAdd, which each subclass must implement.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddListener implements ActionListener
{
    final MultiSelectPanel panel;

    AddListener(MultiSelectPanel _this)
    {
        this.panel = _this;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        panel.onAdd();
    }
}
