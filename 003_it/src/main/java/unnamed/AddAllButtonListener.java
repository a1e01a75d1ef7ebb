/*
 * Forwards the add-all button's action on a MultiSelectPanel to its onAddAll, which each subclass
 * implements.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddAllButtonListener implements ActionListener
{
    final MultiSelectPanel panel;

    AddAllButtonListener(MultiSelectPanel panel)
    {
        this.panel=panel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        panel.onAddAll();
    }
}
