/*
 * Listens for "updateInstrument" broker messages and refreshes per-market lookup lists. For the
 * message's instrument it fetches that market's ISIN, Symbol and Description lists and stores them
 * in the maps received by setObjects. It then re-adds the market to the panel only if the panel
 * already lists it.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

import java.util.List;
import java.util.Map;

public class MarketMapTable extends ListFilterPanel implements BrokerListener{
	/**
	 * Entries 1 to 3 must be Maps keyed by market before any message arrives; entry 0 is not
	 * touched here.
	 */
	Object[] maps;
	public MarketMapTable(ContainerSettings settings,TextSettings textSource, String searchText, ValueChangeListener listener) {
		super(settings, textSource, searchText, listener);
		EventBus.subscribe("updateInstrument", this);
	}
	
	@Override
	public void setObjects(Object[] os) {
		maps = os;
		super.setObjects(os);
	}
	@Override
	public void brokerMessage(BrokerMessage msg) {
		Instrument instr=(Instrument)msg.get("instr");
		if (instr!=null) {
			String mkt=instr.getProperty("Market");
			//ISIN
			List isins=ToolInstance.service.getFieldValues(mkt,"ISIN");
			//Trigram
			List symbols=ToolInstance.service.getFieldValues(mkt,"Symbol");
			//Name
			List descriptions=ToolInstance.service.getFieldValues(mkt,"Description");

			((Map)maps[1]).put(mkt, isins);
			((Map)maps[2]).put(mkt, symbols);
			((Map)maps[3]).put(mkt, descriptions);
			if(panel.getMarkets().contains(mkt))
				panel.addMarket(mkt,symbols,isins,descriptions);
		}
		
	}

}
