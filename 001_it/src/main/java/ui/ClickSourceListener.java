/*
 * Action listener that clicks again, through doClick, the button that fired the event; a source
 * that is not a JButton makes the cast throw.
 */
package ui;

import javax.swing.JButton;

class  ClickSourceListener  implements java.awt.event.ActionListener {
	ClickSourceListener(final FunctionCellEditor functionCellEditor) {
		
	}

	public void actionPerformed(java.awt.event.ActionEvent e) {
		((JButton)e.getSource()).doClick();
	 
	    
	}
};
