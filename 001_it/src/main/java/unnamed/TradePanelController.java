package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.Iterator;
import java.util.Map;

/**
 * The order panel a trade is entered again through: it takes the trade's instrument and fields and
 * sends the order of the trade's side (tag 54, B or S).
 */
public class TradePanelController extends OrderEntryController2 {

	public TradePanelController(String name, SessionChannel listener, ToolIdentifier toolUnit, String side,
			int operation, String panelInstrument, String userName, String memberName, boolean enableDictionary,
			int frameID) {
		super(name, listener, toolUnit, side, operation, panelInstrument, null, null, userName, memberName,
				enableDictionary, frameID);
	}

	public void setInstrument(Instrument instrument) {
		setInstrument(instrument, null);
	}

	/** Sends the trade as an order; a trade with no instrument or no side is refused. */
	public void applyTrade(TradeFields trade) throws ConfigException {
		if (getCurrentInstrument() == null) {
			throw new ConfigException("The instrument of the trade is not available");
		}
		String side = trade.getProperty("54");
		if (side == null || side.length() == 0) {
			throw new ConfigException("The side of the trade is not available");
		}
		Map fields = trade.getProperties();
		for (Iterator i = fields.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			setValue((String) e.getKey(), (String) e.getValue());
		}
		enterOrderWithOptions("S".equals(side) ? SELL_CODE : BUY_CODE, false, false, new RequestResult(false, ""), false);
	}
}
