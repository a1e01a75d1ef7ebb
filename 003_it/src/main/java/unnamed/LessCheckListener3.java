/*
 * Enables or disables a RangePanel's maximum field to match its box, but only while the panel's
 * active box is ticked.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LessCheckListener3 implements ActionListener
{
    final RangePanel panel;

    LessCheckListener3(RangePanel panel)
    {
        this.panel=panel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if(panel.activeCheckBox.isSelected())
            panel.setLessEnabled(panel.lessCheckBox.isSelected());
    }
}
