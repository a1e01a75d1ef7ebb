/*
 * Reacts to a check box toggle on the owning panel. It reports the box's name with "1" or "0" to
 * the owner's listener and highlights the box. Any box other than the account box also disables
 * the variable window size field while checked and sets it to "0".
 */
package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

class CheckBoxItemListener implements ItemListener
{

	CheckBoxItemListener(TraderAdministratorPanel2 owner)
	{
		this.owner = owner;
	}
	@Override
	public void itemStateChanged(ItemEvent e)
	{
		JCheckBox checkBox = (JCheckBox)e.getSource();
        boolean checkingAccount = checkBox.equals( owner.jCheckBox_Account );
        boolean checked = (e.getStateChange() == ItemEvent.SELECTED);
        
		// A disabled box returns here before the try block, so it sends no setting and leaves the
		// window size field as it is.
		if ( !checkBox.isEnabled())
			return;
        try
		{
				if ( checkingAccount )
				{
					owner.listener.onSettingChanged( checkBox.getName(), (checked ? "1" : "0"));
				}
				else
				{
					owner.listener.onSettingChanged( checkBox.getName(), (checked ? "1" : "0"));

				}
				owner.setHighlighted( true, checkBox);
				
			
		}
		finally
		{			
				// Being in finally, this runs even if the listener call throws, so the field still
				// follows the box.
				if ( !checkingAccount)
				{				
					/*
					 * The variable window size field is disabled and reset while the box is checked
					 */
					owner.jTextField_VariabileWindowSize.setEnabled( !checked);
					if ( checked)
					{
						owner.jTextField_VariabileWindowSize.setText("0");
					}
				}
		}

	}
	
	final TraderAdministratorPanel2 owner;
}
