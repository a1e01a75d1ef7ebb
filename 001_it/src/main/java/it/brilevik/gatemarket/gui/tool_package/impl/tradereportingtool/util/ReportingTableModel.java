/*
 * A MarketDataModel that passes all constructor arguments straight to its base class and narrows
 * the base class's market list by dropping any market named exactly REUTERS.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.util;

import it.brilevik.gatemarket.util.Market;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.MarketDataModel;
import unnamed.MarketService;
import unnamed.ToolDescriptor;
import unnamed.ValueAssigner;

public class ReportingTableModel extends MarketDataModel {

	public ReportingTableModel(
		int offerData, 
		MarketService marketService,
		ValueAssigner valueAssigner,
		String timeZoneID,
		String dateFormat,
		boolean subscribeTopLevel,
		boolean lofTrueOffer,
		ToolDescriptor descriptor
	) {
		super(offerData, marketService, valueAssigner, timeZoneID, dateFormat, subscribeTopLevel, lofTrueOffer, descriptor);
	}
	
    /**
     * Ritorna i mercati della classe base escludendo REUTERS.
     * @return la lista dei mercati senza REUTERS.
     */
    @Override
    protected List getMarkets() {
    	List markets = super.getMarkets();
    	// A new list is filled so that the base class's list is not modified; the remaining
    	// markets keep their order.
    	List markets_aux = new ArrayList();
    	for(Iterator i = markets.iterator();i.hasNext();) {
    		Market market = (Market) i.next();
    		// The comparison is case-sensitive, and each market must have a non-null marketName or
    		// this call throws.
    		if (!market.marketName.equals("REUTERS")) {
    			markets_aux.add(market);
    		}
    	}
        return markets_aux;
    }

	public void onRowUpdated(int row, boolean isSelected) {
		// intentionally empty
	}
	
}
