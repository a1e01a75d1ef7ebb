/*
 * Keeps a RangeFieldPanel in step with its active check box: each click passes the box's new state
 * to setActive.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActiveCheckListener3 implements ActionListener
{
        final RangeFieldPanel panel;

        ActiveCheckListener3(RangeFieldPanel _this)
        {
            this.panel = _this;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            panel.setActive(panel.activeCheckBox.isSelected());
        }

}
