/*
 * Gathers the panel's current inputs, turns each radio pair into a one-letter code, and formats
 * the activation date. It passes them to the tool's submitSubAccountParameter and then closes the
 * dialog.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.subaccounts.SubAccountsTool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

class InsertActionListener3 implements ActionListener{
	final SubAccountPanel panel;
	
	InsertActionListener3(SubAccountPanel panel) {
		super();
		this.panel = panel;
	}
	
	@Override
	public void actionPerformed(ActionEvent ae){
                    
        // Only the first button of each pair is tested, so any other state yields the second code.
        // For example, with cRadioButton chosen the type is "C", and with hRadioButton chosen it
        // is "P".
        String accType = "";
        if( panel.hRadioButton.isSelected() ) accType = "P";
        else accType = "C";
        
        String subAccount = panel.subAccTextField.getText();
        String keepNet = "";
        if( panel.yKeepNetRadioButton.isSelected() ) keepNet = "Y";
        else keepNet = "N";
        String netMargin = "";
        if( panel.yNetMarginRadioButton.isSelected() ) netMargin = "Y";
        else netMargin = "N";
        
        Date actDate = panel.actDateField.getDate();
        // The panel's shared yyyyMMdd formatter turns the picked date into eight digits.
        String actDateStr = panel.formatter.format( actDate );
        ((SubAccountsTool)panel.tool).submitSubAccountParameter( panel.getMarketId(), 
                        (String)panel.abiComboBox.getSelectedItem(), 
                        accType, 
                        subAccount, 
                        actDateStr,
                        keepNet,
                        netMargin,
                        0,
                        false);
        
        // The dialog closes straight after the submit call, and nothing from that call is checked
        // here.
        panel.owner.closeDialog();
		}
}
