/*
 * Lifetime combo box for the order entry panel. For instrument type 1 on a market data instrument,
 * it keeps itself enabled only while a GTD lifetime is selected and hands GTD choices to the
 * panel.
 */
package unnamed;

import javax.swing.event.PopupMenuEvent;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBox;
import it.brilevik.gatemarket.gui.util.GuiConstants;

/**
 * GTD Aware Combo Box for Market Data
 * 
 * 
 */
class GtdAwareComboBox extends MatchingComboBox {

	private OrderEntryPanel4 gPanelListner;
	
	public GtdAwareComboBox (OrderEntryPanel4 gPanelListner) {
		this.gPanelListner = gPanelListner;
	}
	
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
		super.popupMenuWillBecomeVisible(e);
		if ( gPanelListner.getInstrumentType() == 1 ) {
			
	    	Instrument i = gPanelListner.getTool();
	    	if ( i!= null && GuiConstants.isMarketData(i.getProperty("Market")) ) {
	    		Object o = getSelectedItem();			    				    		
	    		if ( o != null && o instanceof LifeTimeType && ((LifeTimeType)o).getCode().equals("GTD")) {
					//the lifetype is gtd 
	    			gPanelListner.refreshGtdSelection();
	    			// After the GTD selection is refreshed, the popup event is cut short by an
	    			// unchecked exception, which propagates out of this listener call.
	    			throw new RuntimeException();
	    		}
	    	}
    	}
	}
	
	/**
	 * A null anObject clears the selection.
	 */
	public void setSelectedItem (Object anObject) {
		boolean found = false;
		for (int i = 0 ; i < dataModel.getSize() ; i++) {
			if ( anObject != null && anObject.equals(dataModel.getElementAt(i)) ) {
				found = true;
				break;
			}
		}
		//un oggetto non presente nel modello viene selezionato rendendo temporaneamente editabile la combobox
		if ( !found ) setEditable(true);
		super.setSelectedItem(anObject);
		if ( !found ) setEditable(false);
		// The box is disabled only for type 1 on market data with a non-GTD item; every other case
		// ends enabled.
		if ( gPanelListner.getInstrumentType() == 1 ) {
	    	Instrument i = gPanelListner.getTool();
	    	if ( i!= null && GuiConstants.isMarketData(i.getProperty("Market")) ) {
	    		Object o = anObject;			    				    		
	    		if ( o != null && o instanceof LifeTimeType && ((LifeTimeType)o).getCode().equals("GTD")) {
					//the lifetype is gtd 
	    			gPanelListner.selectLifeTime((LifeTimeType)o);
	    			setEnabled (true);
	    		}
	    		else setEnabled (false);
	    	}
	    	else setEnabled(true);
		}
		else setEnabled(true);
	}
}
