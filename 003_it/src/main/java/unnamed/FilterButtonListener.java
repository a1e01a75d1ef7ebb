/*
 * Forwards a click on the toolbar's filter button to the toolbar's listener through onFilterClick.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FilterButtonListener implements ActionListener {

	final ToolbarPanel  toolbar;
	
	
	FilterButtonListener(ToolbarPanel toolbar) {
		this.toolbar = toolbar;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		toolbar.actionListener.onFilterClick();		
	}

}
