/*
 * Reacts to the find menu item by closing the table popup first, then opening the find dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindMenuListener implements ActionListener
{

    final FindMenuItem fmi;

    FindMenuListener(FindMenuItem parent)
    {
        fmi = parent;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        fmi.popupManager.hidePopup();

        // The stored column key is also the name shown in the dialog title.
        fmi.finder.startSearch(fmi.currentColumn, fmi.currentColumn);
    }

}
