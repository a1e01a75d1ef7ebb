/*
 * Moves the setup wizard back, mirroring the forward skips so the same panes are bypassed; each
 * step goes through navigate.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrevButtonListener implements ActionListener {
	
	PrevButtonListener(Setup__ tp) {
		this.tp = tp;
	}
	
	final Setup__ tp;
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if(tp.isExcelAutoSource()){
			if(tp.selectedIndex == 1) tp.navigate( -1 );
			else{
				// Walks back length minus 2 steps: from pane 6 of seven, five steps land on pane
				// 1.
				for(int i = 0; i < tp.pane.length - 2 ; i++){
					tp.navigate( -1 );
				}
			}
		} else{
			if(tp.hasNoDataSource()){
				// Pane 3 is skipped when no data source is set, so from pane 4 two steps reach
				// pane 2.
				if(tp.selectedIndex==4) {
					tp.navigate( -1 );
					tp.navigate( -1 );
				}
				else tp.navigate( -1 );
			}
			else tp.navigate( -1 );
		}
	}
}
