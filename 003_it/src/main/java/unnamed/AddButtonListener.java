/*
 * Forwards the add button's action on a MultiSelectPanel to the subclass's onAdd.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddButtonListener implements ActionListener
{
    final MultiSelectPanel panel;

    AddButtonListener(MultiSelectPanel panel)
    {
        this.panel=panel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        panel.onAdd();
    }
}
