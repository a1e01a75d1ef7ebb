package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool.Basket;
import it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool.BasketRegistry;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.baskettrading.baskettradingentry.BasketEntryCloseable;
import it.brilevik.gatemarket.gui.util.MessageUtil;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.Iterator;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * The order entry of a whole basket: its panel (BasketOrderPanel) takes the basket, the units, the
 * depth level, validity and customer; Buy or Sell sends the basket order to the trading service
 * (Submit.TS.BasketCreateProposal, or Submit.TS.BasketModifyProposal with the BID of the order
 * modified), which splits it into one order an instrument of the basket.
 */
public class BasketPanelController extends DataComponent implements BasketPanelListener {

	public static final String SUBMIT_CREATE = "Submit.TS.BasketCreateProposal";
	public static final String SUBMIT_MODIFY = "Submit.TS.BasketModifyProposal";

	private final BasketOrderPanel panel;
	private BasketEntryCloseable owner;
	private String side;
	private String bid;
	private int operation;
	private Basket basket;
	private JFrame frame;

	/**
	 * bid: the basket order modified (operation 1), or null for a new one (operation 0); the
	 * owner is the entry window closed once the order is sent, and told of the baskets picked
	 * (null: the panel takes them itself); user and member are the operator's; selectable: the
	 * basket may be picked in the panel.
	 */
	public BasketPanelController(String name, SessionChannel channel, ToolIdentifier unit, String bid, String side, int operation,
			BasketEntryCloseable owner, String user, String member, boolean selectable) {
		super(name, channel, unit);
		this.bid = bid;
		this.side = side;
		this.operation = operation;
		this.owner = owner;
		panel = new BasketOrderPanel(this, side, selectable);
	}

	public JComponent getComponent() {
		return panel;
	}

	/** The entry window closed once the basket order is sent. */
	public void setOwner(BasketEntryCloseable owner) {
		this.owner = owner;
	}

	public void setBasket(Basket basket) {
		this.basket = basket;
		panel.setBasket(basket);
	}

	public void setSide(String side) {
		this.side = side;
		panel.setSide(side, false, false);
	}

	public void applyProperties(OrderMessage order) {
		panel.applyProperties(order);
	}

	public void setPanelEnabled(boolean enabled) {
		panel.setOrderControlsEnabled(enabled);
	}

	public void focusDepthLevel() {
		panel.focusDepthLevel();
	}

	/** The depth window's panel active: its orders may be entered; inactive, not. */
	public void activate() {
		setPanelEnabled(true);
	}

	public void deactivate() {
		setPanelEnabled(false);
	}

	public void resetPanel() {
		panel.resetInputFields();
	}

	public void openBuy() {
		open("Buy");
	}

	public void openSell() {
		open("Sell");
	}

	/** A basket order to change: its basket, side and fields in the panel (its side reversed when asked). */
	public void openBasket(BasketOrder order, boolean reverseSide) {
		Map fields = order.getProperties();
		bid = order.getBid();
		operation = 1;
		setBasket(BasketRegistry.getBasket((String) fields.get("BskID")));
		OrderMessage message = new OrderMessage();
		for (Iterator it = fields.keySet().iterator(); it.hasNext();) {
			String key = (String) it.next();
			message.setProperty(key, String.valueOf(fields.get(key)));
		}
		applyProperties(message);
		String orderSide = "0".equals(order.getSide()) ? "Buy" : "Sell";
		open(reverseSide ? ("Buy".equals(orderSide) ? "Sell" : "Buy") : orderSide);
	}

	public void openBasket(BasketOrder order) {
		openBasket(order, false);
	}

	/** The panel in a window of its own, on the side given. */
	private void open(String side) {
		setSide(side);
		if (frame == null) {
			frame = new JFrame(side + " basket");
			frame.getContentPane().add(panel);
			frame.pack();
		}
		frame.setVisible(true);
	}

	public void notifyBuy() {
		submit("Buy");
	}

	public void notifySell() {
		submit("Sell");
	}

	public void submitBasket(Basket basket, Map basketProps) {
		setBasket(basket);
	}

	public void submitBaskets(Basket[] baskets, Map basketProps) {
		if (owner instanceof BasketUpdateListener) {
			((BasketUpdateListener) owner).setBaskets(baskets);
		} else {
			setBasket(baskets[0]);
		}
	}

	/**
	 * Sends the basket order on the side given: a basket and its units are needed (else the panel
	 * says which is missing and nothing is sent); it goes to the trading service of the basket's
	 * first market. The entry window then closes.
	 */
	void submit(String side) {
		if (basket == null) {
			panel.showMessage("Warning", MessageUtil.missingFieldMessage("Basket"));
			return;
		}
		Map params = panel.buildOrderParameters(basket, null);
		String units = (String) params.get("Units");
		if (units == null || units.length() == 0) {
			panel.showMessage("Warning", MessageUtil.missingFieldMessage("Size"));
			return;
		}
		params.put("Side", "Buy".equals(side) ? "0" : "1");
		if (operation == 1) {
			params.put("BID", bid);
		}
		StringBuffer content = new StringBuffer();
		for (Iterator it = params.keySet().iterator(); it.hasNext();) {
			String key = (String) it.next();
			Object value = params.get(key);
			content.append(key).append(Constants.VALUE_SEPARATOR).append(value == null ? "" : value).append(Constants.FIELD_SEPARATOR);
		}
		SubmitMessage message = new SubmitMessage(unit.copy(),
				new String[] { operation == 1 ? SUBMIT_MODIFY : SUBMIT_CREATE, content.toString() });
		message.setDelivery(new Delivery("30", basket.getProperty("Mkt#1"), null));
		listener.send(this, message);
		if (owner != null) {
			owner.close();
		} else if (frame != null) {
			frame.dispose();
		}
	}
}
