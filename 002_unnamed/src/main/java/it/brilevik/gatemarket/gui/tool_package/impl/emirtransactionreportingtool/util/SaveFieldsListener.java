/*
 * The OK action for FieldListDialog. It joins the non-empty field texts, each followed by
 * EmirTextUtils.delimiter, hands the result to the target under the field key, and then disposes
 * the dialog.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.EmirTextUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import unnamed.RepeatableFieldsListener;

class SaveFieldsListener implements ActionListener {
    
	final RepeatableFieldsListener target;
	final String fieldKey;
	final FieldListDialog fieldListDialog; 
	
	
	SaveFieldsListener(final FieldListDialog dialog, final RepeatableFieldsListener target, final String fieldKey){
		
		fieldListDialog = dialog;
		this.target = target;
		this.fieldKey = fieldKey;
	}
	
	
	@Override
	public void actionPerformed(ActionEvent e) {
		String expression = "";
		for(NumberTextField tpFormattedTextField : (List<NumberTextField>) fieldListDialog.tpFormattedTextFields){
			// Empty fields are skipped so they add no empty pieces.
			if((tpFormattedTextField.getText()).equals(""))
				continue;
			else
				expression+=tpFormattedTextField.getText()+EmirTextUtils.delimiter;
		}
		
		// drop the trailing delimiter
		target.onEvent(fieldKey, expression!=""?expression.substring(0, expression.length()-1):"");
		fieldListDialog.dispose();
  
	}
}
