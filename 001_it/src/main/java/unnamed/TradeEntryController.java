package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry.OrderEntryController;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.Iterator;
import java.util.Map;

import javax.swing.JFrame;

/**
 * The entry of a trade of the trades table: an order entry (a new one, or one of the trade's side)
 * filled with the trade's fields.
 */
public class TradeEntryController extends OrderEntryController {

	public TradeEntryController(String name, SessionChannel listener, ToolIdentifier toolUnit, String side,
			int operation, String userName, String memberName, JFrame frame, int frameID) {
		super(name, listener, toolUnit, side, null, null, operation, memberName, userName, frame, frameID);
	}

	/** Each field of the trade goes into the entry's field of the same name. */
	public void applyMessage(TradeFields trade) {
		Map fields = trade.getProperties();
		for (Iterator i = fields.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			setPanelField((String) e.getKey(), (String) e.getValue());
		}
	}

	/** Moves the mouse to the entry's field, as the order defaults' focus does. */
	public void setFocus(String field) {
		setQuantity(field);
	}
}
