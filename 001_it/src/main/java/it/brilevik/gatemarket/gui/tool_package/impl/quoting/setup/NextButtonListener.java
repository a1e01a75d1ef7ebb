/*
 * Advances the setup wizard, stepping past panes the current source setting makes irrelevant; each
 * single step goes through navigate so the button states stay current.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextButtonListener implements ActionListener {
	final Setup__ tp;
	NextButtonListener(Setup__ tp) {
		this.tp = tp;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		if(tp.isExcelAutoSource()){
			if(tp.selectedIndex == 0) tp.navigate( 1 );
			else{
				// Steps until the last pane is reached: from pane 1 of seven, five steps land on
				// pane 6, bypassing panes 2 to 5.
				for(int i = tp.selectedIndex; i < tp.pane.length - 1 ; i++){
					tp.navigate( 1 );
				}
			}
		} else{
			if(tp.hasNoDataSource()){
				// Pane 3 is skipped when no data source is set, so from pane 2 two steps reach
				// pane 4.
				if(tp.selectedIndex==2){
					tp.navigate( 1 );
					tp.navigate( 1 );
				}else tp.navigate( 1 );
			}else{
				tp.navigate( 1 );
			}
		}
	}
}
