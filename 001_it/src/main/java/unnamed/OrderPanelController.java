package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.Iterator;

/**
 * The care order entry of orders given whole (the rows of an order file): the instrument, the
 * order's fields and the unit its answer comes back to are set, then the order is placed as a care
 * order proposal (Submit.CareOrder.CreateProposal) through the session channel.
 */
public class OrderPanelController extends DataComponent {

	private Instrument instrument;
	private OrderMessage order;
	private ToolIdentifier requestUnit;
	private boolean byFile;

	/**
	 * name: the controller's name; the table, order type and keys of an entry panel are not used by
	 * orders given whole; user, session and read only are the entry's; toolID the tool's.
	 */
	public OrderPanelController(String name, SessionChannel channel, ToolIdentifier unit, String tableName, int orderType,
			String keyA, String keyB, String userName, String session, boolean readOnly, int toolID) {
		super(name, channel, unit);
		requestUnit = unit;
	}

	/** The orders come from a file: they go out as given, with no entry panel. */
	public void setByFile() {
		byFile = true;
	}

	public void setInstrument(Instrument instrument) {
		this.instrument = instrument;
	}

	public void setOrderMessage(OrderMessage order) {
		this.order = order;
	}

	/** The unit the order's answer is routed to. */
	public void setUnit(ToolIdentifier unit) {
		requestUnit = unit;
	}

	/** Places the order with the side code (0 sell, 1 buy as the file dialog gives it). */
	public void placeOrder(String sideCode) {
		if (byFile && instrument != null && order != null) {
			listener.send(this, orderRequest("Submit.CareOrder.CreateProposal", requestUnit, instrument, order, sideCode));
		}
	}

	/**
	 * The request of an order given whole: the order's text fields, the instrument's market and
	 * ids and the side code, for the trading service of the instrument's market.
	 */
	public static SubmitMessage orderRequest(String request, ToolIdentifier unit, Instrument instrument, OrderMessage order,
			String sideCode) {
		StringBuffer content = new StringBuffer();
		for (Iterator names = order.getPropertyNames().iterator(); names.hasNext();) {
			String name = (String) names.next();
			if (!OrderMessage.SIDE.equals(name) && order.getProperty(name) != null) {
				content.append(name).append(Constants.VALUE_SEPARATOR).append(order.getProperty(name)).append(Constants.FIELD_SEPARATOR);
			}
		}
		String[] ids = { OrderMessage.MARKET, OrderMessage.INSTRUMENT_ID, OrderMessage.INSTRUMENT_CODE };
		for (int i = 0; i < ids.length; i++) {
			content.append(ids[i]).append(Constants.VALUE_SEPARATOR).append(instrument.getProperty(ids[i])).append(Constants.FIELD_SEPARATOR);
		}
		content.append(OrderMessage.SIDE).append(Constants.VALUE_SEPARATOR).append(sideCode).append(Constants.FIELD_SEPARATOR);
		SubmitMessage message = new SubmitMessage(unit.copy(), new String[] { request, content.toString() });
		message.setDelivery(new Delivery("30", instrument.getProperty(OrderMessage.MARKET), null));
		return message;
	}
}
