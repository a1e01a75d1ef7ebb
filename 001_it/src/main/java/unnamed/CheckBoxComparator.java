/*
 * Orders check boxes alphabetically by their action command string.
 */
package unnamed;

import java.util.Comparator;

import javax.swing.JCheckBox;

class CheckBoxComparator
	implements Comparator
{
	final ComponentFilterPanel panel;

	CheckBoxComparator(ComponentFilterPanel _t)
	{
		panel = _t;
	}

	public int compareBoxes(JCheckBox checkbox, JCheckBox checkbox2)
	{
		return checkbox.getActionCommand().compareTo(checkbox2.getActionCommand());
	}

	public int compare(Object o1, Object o2)
	{
		// Both arguments are cast, so anything that is not a JCheckBox raises ClassCastException.
		return compareBoxes((JCheckBox)o1, (JCheckBox)o2);
	}    
}
