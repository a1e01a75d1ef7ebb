/*
 * On any item state change, asks the TraderGroupDialog it holds to update its OK button state.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SelectionChangeListener2 implements ItemListener
{
    final TraderGroupDialog panel;

    SelectionChangeListener2(final TraderGroupDialog panel)
    {
        this.panel = panel;
    }

    public void itemStateChanged(ItemEvent e)
    {
        panel.updateOkButtonState();
    }
}
