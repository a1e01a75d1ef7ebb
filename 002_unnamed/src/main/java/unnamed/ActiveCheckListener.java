/*
 * Makes the range panel's whole active state follow its active checkbox each time that checkbox is
 * clicked.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActiveCheckListener implements ActionListener 
{
	final RangeFilterPanel panel; 

	ActiveCheckListener(RangeFilterPanel filterPanel)
	{
		super();
		this.panel = filterPanel;
	}

	public void actionPerformed(ActionEvent evt)
	{
		panel.setActive(panel.activeCheckBox.isSelected());
	}
}
