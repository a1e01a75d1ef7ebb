package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

/**
 * Makes the OK/Cancel buttons work when the enter button is pressed
 */
class CustomerEnterKeyAdapter extends KeyAdapter {
	
	/**
	 * Reference to the dialog class
	 */
	final CustomerEditDialog dialog;
	
	/**
	 * Constructor of the class
	 * @param dialog Instance of the dialog class
	 */
	CustomerEnterKeyAdapter(CustomerEditDialog dialog) {
		super();
		this.dialog = dialog;
	}
	
    public void keyPressed(KeyEvent e) {
      	// The source is always OK or Cancel, the only buttons this adapter is added to. A disabled
      	// OK ignores the click.
      	if(e.getKeyCode() == KeyEvent.VK_ENTER) {
      		((JButton)e.getSource()).doClick();
    	}
    }
    
}
