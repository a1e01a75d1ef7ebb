/*
 * Re-applies the less bound's enabled state after its checkbox is clicked, but only while the
 * panel's active checkbox is selected.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LessCheckListener2 implements ActionListener 
{
	final RangeFilterPanel panel;

	LessCheckListener2(RangeFilterPanel rangeFilterPanel)
	{
		super();
		this.panel = rangeFilterPanel;
	}

	public void actionPerformed(ActionEvent evt) 
	{
		if(panel.activeCheckBox.isSelected())
		{
			panel.updateLessState(panel.lessCheckBox.isSelected());
		}
	}
}
