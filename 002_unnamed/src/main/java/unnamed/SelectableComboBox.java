/*
 * JComboBox with the standard constructors, plus getSelectedItemReminder. That method exposes
 * JComboBox's protected selectedItemReminder field, which holds the last item the combo recorded
 * as selected.
 */
package unnamed;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public class SelectableComboBox extends JComboBox
{
	public SelectableComboBox(ComboBoxModel model)
	{
		super(model);
	}

	public SelectableComboBox(Object[] items)
	{
		super(items);
	}

	public SelectableComboBox(Vector items)
	{
		super(items);
	}

	public SelectableComboBox()
	{
		super();
	}

	public Object getSelectedItemReminder()
	{
		return selectedItemReminder;
	}
}
