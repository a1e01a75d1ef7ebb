/*
 * Button listener that forwards each action event to its panel, which builds and shows a fresh
 * add-new dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddTakeUpListener implements ActionListener
{
	
	final TakeUpPanel manager;
	    
	AddTakeUpListener( TakeUpPanel manager ) { this.manager = manager; }
	
	public void actionPerformed( ActionEvent event ) 
    {
		manager.showAddNewDialog();
	
    }

}
