/*
 * Action listener that pushes the editor's activeCheckBox selection into the editor through
 * setActive each time an action event arrives.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActiveToggleListener
    implements ActionListener
{

    ActiveToggleListener(BaseComboBoxCellEditor basecomboboxcelleditor)
    {
        target = basecomboboxcelleditor;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        target.setActive(target.activeCheckBox.isSelected());
    }

    final BaseComboBoxCellEditor target;
}
