/*
 * Handles size-step buttons, whose text is the command. The panel's clear command empties the size
 * field. Any other text is read as a multiplier: it is multiplied by the size tick and added to
 * the current size.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

class SizeButtonListener3 implements ActionListener {
	
	
	SizeButtonListener3(TradeTicketPanel panel) {
		this.panel = panel;
	}
	
	TradeTicketPanel panel;
	
	
    @Override
    public void actionPerformed(ActionEvent e) {
        String command = ((JButton)e.getSource()).getText();
        
        if (command.equals(panel.CLEAR_ACTION)) {
        	panel.size.setText("");
        } else {
        	
        	try {
        		String sizeTickStr = panel.sizeTick.getText();
        		// An empty tick counts as 1 and an empty size as 0, so a button labelled "5" on
        		// blank fields produces 5.
        		if ((sizeTickStr == null) || (sizeTickStr.length() == 0)) {
        			sizeTickStr = "1";
        		}
        		
        		
        		String oldValue = panel.size.getText();
        		if((oldValue == null) || (oldValue.length() == 0)) {
        			oldValue = "0";
        		}
        		
        		
        		// The decimal count taken from the tick string is the precision given to both the
        		// multiply and the add. For example, tick "0.5" with button "10" adds 5 to the
        		// size.
        		int decSize = NumberParser
        				.countDecimals(sizeTickStr, '.');
        		
        		
        		String add2 = NumberParser.multiply(
        				command, sizeTickStr, decSize);
        		
        		String newValue = NumberParser.add(
        				oldValue, add2, decSize);
        		
        		
        		panel.size.setText(newValue);
        	} catch (NumberFormatException e1) {
        		e1.printStackTrace();	
        	}
        }
    }

}
