package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Listener per il cambio del mercato selezionato
class MarketChangeListener2 implements ActionListener{
	
	final MarketAccountPanel panel;
	
	MarketChangeListener2(MarketAccountPanel panel){
		this.panel = panel;
	}
	
	public void actionPerformed(ActionEvent e){
		// This also runs on programmatic selections, for example from selectDefaultMarket, not
		// only on user clicks.
		panel.loadSubAccounts();
	}
}
