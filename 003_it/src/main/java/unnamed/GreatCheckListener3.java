/*
 * Enables or disables a RangePanel's minimum field to match its box, but only while the panel's
 * active box is ticked.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GreatCheckListener3 implements ActionListener
{
    final RangePanel panel;

    GreatCheckListener3(RangePanel panel)
    {
        this.panel=panel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if(panel.activeCheckBox.isSelected())
            panel.setGreatEnabled(panel.greatCheckBox.isSelected());
    }
}
