package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.careordersentry.InstrumentListener;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.careordersentry.SecurityKey;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.Iterator;
import java.util.Map;

/**
 * The controller of a care order entry: its order panel takes the care order's instrument, side,
 * size and price, and Buy or Sell sends the care order to the care order service (service 30) of
 * the instrument's market, as a new care order (operation 0) or a change of the care order CID
 * (operation 1), then closes the entry's window. Orders given whole (the rows of an order file)
 * go out as care order proposals (Submit.CareOrder.CreateProposal) once the instrument, the
 * order's fields and the unit its answer comes back to are set.
 */
public class OrderPanelController extends OrderEntryController2 {

	private Instrument instrument;
	private OrderMessage order;
	private ToolIdentifier requestUnit;
	private boolean byFile;
	private final SecurityKey window;
	private final String customer;
	private InstrumentListener orderEntryListener;

	/**
	 * name: the controller's name; side and operation those of the entry; user the operator the
	 * care order is entered by; window the entry's window; customer the care order's customer;
	 * rootInstance the entry's caption; isNew lets the user pick the instrument; toolID the tool's.
	 */
	public OrderPanelController(String name, SessionChannel channel, ToolIdentifier unit, String side, int operation,
			String user, SecurityKey window, String customer, String rootInstance, boolean isNew, int toolID) {
		super(name, channel, unit, side, operation, null, null, (ControllerListener) null, user, rootInstance, isNew,
				toolID);
		requestUnit = unit;
		this.window = window;
		this.customer = customer;
	}

	/** The orders come from a file: they go out as given, with no entry panel. */
	public void setByFile() {
		byFile = true;
	}

	public void setInstrument(Instrument instrument) {
		this.instrument = instrument;
		if (!byFile) {
			setInstrument(instrument, null);
		}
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
		String[] ids = { OrderMessage.MARKET, OrderMessage.INSTRUMENT_ID, Instrument.INSTRUMENT_CODE };
		for (int i = 0; i < ids.length; i++) {
			content.append(ids[i]).append(Constants.VALUE_SEPARATOR).append(instrument.getProperty(ids[i])).append(Constants.FIELD_SEPARATOR);
		}
		content.append(OrderMessage.SIDE).append(Constants.VALUE_SEPARATOR).append(sideCode).append(Constants.FIELD_SEPARATOR);
		SubmitMessage message = new SubmitMessage(unit.copy(), new String[] { request, content.toString() });
		message.setDelivery(new Delivery("30", instrument.getProperty(OrderMessage.MARKET), null));
		return message;
	}

	// ----- the care order entry

	/** Told of the instruments the user picks in the panel. */
	public void setOrderEntryListener(InstrumentListener orderEntryListener) {
		this.orderEntryListener = orderEntryListener;
	}

	@Override
	public void itemsCommitted(Instrument[] instruments, Map params) {
		super.itemsCommitted(instruments, params);
		if (orderEntryListener != null && instruments != null && instruments.length != 0) {
			orderEntryListener.onInstrumentsChanged(instruments);
		}
	}

	/** Fills the entry from a care order: its fields and, for a change, its CID. */
	public void applySnapshot(OrderMessage careOrder) {
		applyMessage(careOrder);
		setCid(careOrder.getProperty("CID"));
	}

	/** Whether the size may be changed, and whether the care order may be sent. */
	public void setFlags(boolean quantity, boolean enabled) {
		gOrderPanel.setFieldEnabled("Size", quantity);
		gOrderPanel.setBuyEnabled(enabled);
		gOrderPanel.setSellEnabled(enabled);
	}

	/** The text of the entry's order buttons. */
	public void setOrderText(String orderText) {
		gOrderPanel.setBuyText(orderText);
		gOrderPanel.setSellText(orderText);
	}

	public void dispose() {
		close();
	}

	@Override
	public void setBuyMode(boolean force) {
		enterCareOrder("Buy");
	}

	@Override
	public void setSellMode(boolean force) {
		enterCareOrder("Sell");
	}

	/**
	 * Sends the care order the panel holds, on the side given, once the entry's checks pass (an
	 * instrument, a size of its lot, a price of its tick).
	 */
	private void enterCareOrder(String side) {
		Map fields = checkedOrder(new RequestResult(false, ""));
		if (fields == null) {
			return;
		}
		OrderMessage careOrder = new OrderMessage();
		for (Iterator i = fields.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			if (e.getValue() != null) {
				careOrder.setProperty((String) e.getKey(), e.getValue().toString());
			}
		}
		if (customer != null) {
			careOrder.setProperty("Customer", customer);
		}
		if (operation == 1 && CID != null) {
			careOrder.setProperty("CID", CID);
		}
		listener.send(this, orderRequest(operation == 1 ? "Submit.CareOrder.ModifyCareOrder"
				: "Submit.CareOrder.CreateCareOrder", unit, getCurrentInstrument(), careOrder, side));
		if (window != null) {
			window.close();
		}
	}
}
