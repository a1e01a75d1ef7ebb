/*
 * Adapts PortfolioEditPanel to bond portfolios. The market box holds one bond market, and the
 * member list is filled from the series of the markets in RiskMarginsTool.BONDS_MARKETS.
 * initDefaults swaps the inherited item listeners for one BondsMarketItemListener on abiCode, so a
 * new code selection rebuilds the list through refreshMemberChoices.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.margin.RiskMarginsTool;
import it.brilevik.gatemarket.util.Market;

import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;

public class BondsPanel extends PortfolioEditPanel {

	public BondsPanel(String bundleName, Refreshable refreshable) {
		super(bundleName, refreshable);
	}

	@Override
	protected void loadMarkets(final String bundleName) {
		// Uses the stored product with id "00" when there is one; otherwise builds a new Market
		// with that id and a fixed name, note and description.
		Market bondMarket=ClearingDataStore.getInstance().getProductById("00");
		if(bondMarket==null){
			bondMarket=new Market("00", 0);
			bondMarket.subMarketName="BND";
			bondMarket.setNote("0");
			bondMarket.setDescription("GENERIC BOND MARKET");
		}
		// The cast requires a DefaultComboBoxModel. After the reset the model holds one element,
		// so index 0 is selected.
		DefaultComboBoxModel model=(DefaultComboBoxModel)market.getModel();
		model.removeAllElements();
		model.addElement(bondMarket);
		if(market.getModel().getSize()>0)market.setSelectedIndex(0);
	}
	@Override
	protected void initDefaults() {
		super.initDefaults();
		//Removes unnecessary listeners
		BondsMarketItemListener marketItemListener=null;
		// Drops every item listener on both abiCode and market. Only the bonds listener added
		// below then reacts, and only to abiCode.
		ItemListener[] listeners = abiCode.getItemListeners();
		for(ItemListener l:listeners){
			abiCode.removeItemListener(l);
		}
		listeners = market.getItemListeners();
		for(ItemListener l:listeners){
			market.removeItemListener(l);
		}
		//Sets custom listener
		marketItemListener=new BondsMarketItemListener(this);
		abiCode.addItemListener(marketItemListener);
	}
	@Override
	protected void refreshMemberChoices(Market newMarket) {
		String abiCodeString=(String) abiCode.getSelectedItem();
		DefaultListModel listModel=((DefaultListModel)memberList.getModel());
		listModel.removeAllElements();
		ClearingDataStore clearingStore=ClearingDataStore.getInstance();
		Set matchedParties=new TreeSet();
		Collection col=null;
		for(String bondMarket:RiskMarginsTool.BONDS_MARKETS){
			// When the selected code is this panel's myABICode and a market trades its series, all
			// of that market's sorted series are added; otherwise the one series whose id is the
			// code is added. The TreeSet merges the repeats this gives across markets.
			if(this.myABICode.equals(abiCodeString)&&clearingStore.isSeriesTradableInMarket(abiCodeString, bondMarket)){
				col=clearingStore.getSortedSeriesForMarket(bondMarket);
				if(col!=null&&!col.isEmpty()){
					matchedParties.addAll(col);
				}
			}else{
				MarketEntry p=clearingStore.getSeriesById(abiCodeString);
				// A code with no series entry (or none selected) adds nothing.
				if(p!=null)matchedParties.add(p);
			}
		}
		// Only the ids reach the list model, in the set's order, replacing the previous contents.
		Iterator it=matchedParties.iterator();
		MarketEntry party=null;
		while(it.hasNext()){
			party=(MarketEntry)it.next();
			listModel.addElement(party.getId());
		}
	}
	@Override
	protected void addSelectedMember() {
		String id=(String)memberList.getSelectedValue();
		Map map=new HashMap();
		// The chosen id is stored under BOND_MARKETS_ID; the selection is cleared before
		// standardActionHandler refreshes.
		map.put(RiskMarginsTool.BOND_MARKETS_ID, id);
		customMemberList.addEntries(map);
		memberList.clearSelection();
		standardActionHandler.refresh();
	}
}
