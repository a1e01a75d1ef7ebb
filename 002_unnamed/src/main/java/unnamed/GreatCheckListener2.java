/*
 * Re-applies the great bound's enabled state after its checkbox is clicked, but only while the
 * panel's active checkbox is selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GreatCheckListener2 implements ActionListener 
{
	final RangeFilterPanel panel;

	GreatCheckListener2(RangeFilterPanel rangeFilterPanel)
	{
		super();
		this.panel = rangeFilterPanel;
	}

	public void actionPerformed(ActionEvent evt) 
	{
		if(panel.activeCheckBox.isSelected())
		{
			panel.updateGreatState(panel.greatCheckBox.isSelected());
		}
	}
}
