/*
 * Routes clicks on a RangePanel's active check box to the panel's setActive, passing the box's new
 * selected state.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActiveCheckListener3 implements ActionListener
{
    final RangePanel panel;

    ActiveCheckListener3(RangePanel panel)
    {
        this.panel=panel;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        panel.setActive(panel.activeCheckBox.isSelected());
    }
}
