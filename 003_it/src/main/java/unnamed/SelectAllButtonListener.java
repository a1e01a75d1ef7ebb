/*
 * Forwards a click on the toolbar's select-all button to the toolbar's listener through
 * onSelectAll.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAllButtonListener implements ActionListener {
	
	
  final ToolbarPanel  toolbar;
	
  SelectAllButtonListener(ToolbarPanel toolbar) {
    this.toolbar = toolbar;
  }
  
  @Override
  public void actionPerformed(ActionEvent e) {
  	toolbar.actionListener.onSelectAll();		
	}
	
	
	
	

}
