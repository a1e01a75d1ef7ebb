/*
 * Forwards the remove button's action to MultiSelectPanel.remove, which deletes the list's
 * selected items.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveButtonListener implements ActionListener
{
    final MultiSelectPanel panel;

    RemoveButtonListener(MultiSelectPanel panel)
    {
        this.panel=panel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        panel.remove();
    }
}
