package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool.PriceQuotationListener;
import it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool.QuotationHelper;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.UnsubscribeMessage;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.MarketEntry;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * A pane of a price quotation view: the instruments of its kind (equity, future, option,
 * strategies) quoted on the underlying, one row each, and their price info as the market data
 * service sends it (Subscribe.DS.PriceInfo, service 20, one subscription an instrument). A new
 * underlying (update, applyUnderlying) replaces the rows and subscriptions; none (null) ends
 * them and tells the listeners of "destroy" that the pane may go.
 */
public abstract class OptionsDataComponent extends DataComponent implements ActionListener {

	/** The quotation's columns: the instrument, then the price info fields, by their keys. */
	static final String[] COLUMNS = { "INSTRUMENT", "DESCRIPTION", "EXPIRE_DATE", "STRIKE", "BID_SIZE", "BID", "ASK",
			"ASK_SIZE", "LAST" };
	private static final String[] PRICE_FIELDS = { "BidSize", "BidPrice", "AskPrice", "AskSize", "LastPrice" };
	private static final int FIRST_PRICE_COLUMN = 4;

	protected final PriceQuotationPanel _priceQuotationDataComponent;
	protected final List listOfRemovableObjects = new ArrayList();
	protected final DefaultTableModel model;
	protected final JTable table;
	protected JComponent component;
	private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);
	/** The row of each instrument id, and the subscription of each. */
	private final Map rows = new HashMap();
	private final List instruments = new ArrayList();
	private final Map subscriptions = new HashMap();
	private String type;
	private SortableNamedDate expireDate;

	public OptionsDataComponent(String id, SessionChannel listener, ToolIdentifier unit, PriceQuotationPanel panel) {
		super(id, listener, unit);
		_priceQuotationDataComponent = panel;
		String[] names = new String[COLUMNS.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = ActionFactory.translate(COLUMNS[i], unit);
		}
		model = new DefaultTableModel(names, 0) {
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		table = new JTable(model);
		component = new JScrollPane(table);
	}

	/** Whether the pane quotes the instrument for the underlying's product code and the expire date. */
	protected abstract boolean quotes(Instrument instrument, String product, SortableNamedDate date);

	public void setDataType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public SortableNamedDate getExpireDate() {
		return expireDate;
	}

	public JComponent getComponent() {
		return component;
	}

	public JTable getTable() {
		return table;
	}

	public boolean applyUnderlying(MarketEntry underlying, SortableNamedDate date) {
		return update(underlying, date);
	}

	/**
	 * Shows the quotations of the underlying (of the expire date, for an option pane); with no
	 * underlying the pane is emptied and its "destroy" listeners told.
	 */
	public synchronized boolean update(MarketEntry underlying, SortableNamedDate date) {
		unsubscribe();
		rows.clear();
		instruments.clear();
		model.setRowCount(0);
		expireDate = date;
		if (underlying == null) {
			pcs.firePropertyChange("destroy", false, true);
			return true;
		}
		int toolId = ((PriceQuotationListener) listener).getToolID();
		for (Iterator m = service.getMarkets(toolId).iterator(); m.hasNext();) {
			List instruments = service.getInstruments((Market) m.next());
			synchronized (instruments) {
				for (Iterator i = instruments.iterator(); i.hasNext();) {
					Instrument instrument = (Instrument) i.next();
					if (quotes(instrument, underlying.getCode(), date)) {
						addRow(instrument);
					}
				}
			}
		}
		_priceQuotationDataComponent.fireActionDone("pane updated");
		return true;
	}

	private void addRow(Instrument instrument) {
		String id = instrument.getProperty("InstrumentID");
		rows.put(id, Integer.valueOf(model.getRowCount()));
		instruments.add(instrument);
		model.addRow(new Object[] { instrument.getProperty("VisibleCode"), instrument.getProperty("Description"),
				instrument.getProperty("ExpireDate"), instrument.getProperty("StrikePrice") });
		ToolIdentifier tid = getUnit().copy();
		tid.setProperty("OBJ_ID", getDataComponentID() + '/' + id);
		Delivery delivery = new Delivery();
		delivery.setServiceID("20");
		delivery.setMarketID(instrument.getProperty("Market"));
		SubscribeMessage msg = new SubscribeMessage(tid, new String[] { "Subscribe.DS.PriceInfo",
				"InstrumentID" + Constants.VALUE_SEPARATOR + id + Constants.PAIR_SEPARATOR + "GKDisseminator"
						+ Constants.VALUE_SEPARATOR + instrument.getProperty("Market") + Constants.PAIR_SEPARATOR,
				String.valueOf(Constants.SUBSCRIBE_MODE) });
		msg.setDelivery(delivery);
		subscriptions.put(tid, delivery);
		listener.send(this, msg);
	}

	private void unsubscribe() {
		for (Iterator i = subscriptions.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			UnsubscribeMessage msg = new UnsubscribeMessage((ToolIdentifier) e.getKey());
			msg.setDelivery((Delivery) e.getValue());
			if (listener != null) {
				listener.send(this, msg);
			}
		}
		subscriptions.clear();
	}

	/** An instrument's price info: its row's price columns. */
	@Override
	public void onSubscribeData(SubscribeMessageData msg) {
		final Properties data = PropertyParser.parse(msg.getData(), Constants.SEPARATOR);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Integer row = (Integer) rows.get(data.getProperty("InstrumentID"));
				for (int i = 0; row != null && i < PRICE_FIELDS.length; i++) {
					String value = data.getProperty(PRICE_FIELDS[i]);
					if (value != null) {
						model.setValueAt(value, row.intValue(), FIRST_PRICE_COLUMN + i);
					}
				}
			}
		});
	}

	/** The widths of the columns. */
	public Map getState() {
		Map state = new HashMap();
		List widths = new ArrayList();
		for (int i = 0; i < table.getColumnCount(); i++) {
			widths.add(Integer.valueOf(table.getColumnModel().getColumn(i).getWidth()));
		}
		state.put("widths", widths);
		return state;
	}

	public void restoreState(Map state) {
		List widths = state == null ? null : (List) state.get("widths");
		for (int i = 0; widths != null && i < widths.size() && i < table.getColumnCount(); i++) {
			table.getColumnModel().getColumn(i).setPreferredWidth(((Integer) widths.get(i)).intValue());
		}
	}

	/**
	 * An order on the selected row's instrument, for the desk's order entry: a care order
	 * (NEW_CAREORDER), a cross order (CROSS_ORDER) or a proposal (NEW_PROPOSAL), with the side
	 * when one is given (1 buy, 0 sell).
	 */
	public void placeOrder(int kind, int side, String command) {
		int row = table.getSelectedRow();
		if (row < 0) {
			return;
		}
		Instrument instrument = (Instrument) instruments.get(row);
		BrokerMessage msg = new BrokerMessage(kind == QuotationHelper.CO ? "NEW_CAREORDER"
				: kind == QuotationHelper.CROSS_ORDER ? "CROSS_ORDER" : "NEW_PROPOSAL");
		msg.put("InstrumentID", instrument.getProperty("InstrumentID"));
		msg.put("Market", instrument.getProperty("Market"));
		msg.put("SubMarketEx", instrument.getProperty("SubMarketEx"));
		if (side != QuotationHelper.NONE) {
			msg.put("Side", side == QuotationHelper.BUY ? "1" : "0");
		}
		EventBus.post(msg);
	}

	public void refresh() {
		table.repaint();
	}

	public void actionPerformed(ActionEvent e) {
	}

	public void addPropertyChangeListener(String property, PropertyChangeListener l) {
		pcs.addPropertyChangeListener(property, l);
	}

	public void removePropertyChangeListener(String property, PropertyChangeListener l) {
		pcs.removePropertyChangeListener(property, l);
	}

	public void destroy() {
		unsubscribe();
		for (Iterator i = listOfRemovableObjects.iterator(); i.hasNext();) {
			((Runnable) i.next()).run();
		}
		listOfRemovableObjects.clear();
		if (listener != null) {
			((PriceQuotationListener) listener).removeCallbackListener(this);
		}
	}
}
