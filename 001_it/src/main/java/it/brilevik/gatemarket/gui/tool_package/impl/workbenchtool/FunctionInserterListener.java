/*
 * Item listener for a function combo box that appends the chosen function as a formula call to a
 * text field.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.workbenchtool;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JTextField;

class FunctionInserterListener implements ItemListener
{
	JTextField textField; 
	String txt;
	
	public FunctionInserterListener(JTextField textField) 
	{
		super();
		this.textField = textField;
	}

	@Override
	public void itemStateChanged(ItemEvent arg0) 
	{
		if(arg0.getStateChange() == ItemEvent.SELECTED)
		{
			txt = textField.getText();
			
			// Example with item SUM: empty text becomes "=SUM()", "=A1" becomes "=A1+SUM()", and
			// text not starting with "=" is left unchanged.
			if( (txt == null) || (txt.length() == 0) )
			{
				textField.setText( "=" + arg0.getItem().toString()+"()" );
			}
			else if( txt.startsWith( "=" ) )
			{
				textField.setText(txt + "+" + arg0.getItem().toString()+"()");
			}
			((JComboBox)arg0.getSource()).setSelectedItem( null );
		}
	}
}
