/*
 * Answers the basket table's status queries per row by reading the row's INSTRUMENT cell from the
 * frame's model and returning its instrument or subscription status string.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.hdg.basket;

import it.brilevik.gatemarket.gui.ui.table.GTable;

import unnamed.RowStatusSource;
import unnamed.InstrumentFormatter;

class BasketInstrumentStatusProvider implements RowStatusSource {
	
	final BasketFrame basketFrame;	
	
	BasketInstrumentStatusProvider(BasketFrame  basketFrameRef) {
		super();
		basketFrame = basketFrameRef;
	}

	public String getInstrumentStatusByRow(Object  context, Object  key, GTable table) {
		
		InstrumentFormatter currKey = (InstrumentFormatter)basketFrame.model.getValueAt(key, "INSTRUMENT");
    	// A row without an instrument gives null for either status; a non-null cell of another
    	// type fails the cast with ClassCastException.
    	if (currKey == null) {
    		return null; 
    	}
    	
    	return currKey.getInstrStatus();
	}
	
	public String getSubscriptionStatusByField(Object  context, Object  key, GTable table) {
		
		InstrumentFormatter currKey = (InstrumentFormatter)basketFrame.model.getValueAt(key, "INSTRUMENT");
    	if (currKey == null) {
    		return null; 
    	}
    	
    	return currKey.getSubscrStatus();
	}
	
}
