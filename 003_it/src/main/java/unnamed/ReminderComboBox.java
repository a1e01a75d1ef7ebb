/*
 * JComboBox that passes its four standard constructors straight through and adds one getter
 * exposing the protected selectedItemReminder field, the item JComboBox last recorded as selected.
 */
package unnamed;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * Combo box that exposes selectedItemReminder.
 */
public class ReminderComboBox extends JComboBox
{
    public ReminderComboBox(ComboBoxModel aModel)
    {
        super(aModel);
    }

    public ReminderComboBox(final Object[] items)
    {
        super(items);
    }

    public ReminderComboBox(Vector items)
    {
        super(items);
    }

    public ReminderComboBox()
    {
        super();
    }

    public Object getSelectedReminder()
    {
        return selectedItemReminder;
    }
}
