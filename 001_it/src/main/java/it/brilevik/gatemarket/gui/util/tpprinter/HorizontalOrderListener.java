/*
 * Action listener for the "Over, then down" button: it swaps the dialog's preview picture to the
 * horizontal icon and sets the printer's mode to PageSetup.HORIZONTAL.
 */
package it.brilevik.gatemarket.gui.util.tpprinter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HorizontalOrderListener implements ActionListener {
		
	final PageSetup pageSetup;
	
	HorizontalOrderListener(PageSetup pageSetup) {
		this.pageSetup=pageSetup;	
		}
	public void actionPerformed(ActionEvent ev){
	 	pageSetup.picture.setIcon(pageSetup.iconHorizontal);
	 	pageSetup.printer.setSelectionMode(PageSetup.HORIZONTAL);
		}	
  }
