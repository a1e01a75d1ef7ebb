/*
 * Forwards clicks on a MultiSelectPanel's Remove button to remove(), which deletes the selected
 * list rows.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveListener implements ActionListener
{
    final MultiSelectPanel panel;

    RemoveListener(MultiSelectPanel _this)
    {
        this.panel = _this;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        panel.remove();
    }
}
