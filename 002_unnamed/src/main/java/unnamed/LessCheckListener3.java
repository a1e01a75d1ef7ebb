package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Changes the lower field only while the panel is active, so an inactive panel keeps its fields
 * disabled.
 */
class LessCheckListener3 implements ActionListener
{
        final RangeFieldPanel panel;

        LessCheckListener3(RangeFieldPanel _this)
        {
            this.panel = _this;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            if (panel.activeCheckBox.isSelected())
            {
                panel.setLessEnabled(panel.lessCheckBox.isSelected());
            }
        }

}
