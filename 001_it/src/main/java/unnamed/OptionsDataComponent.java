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

import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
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

/**
 * A pane of a price quotation view: the instruments of its kind (equity, future, option,
 * strategies) quoted on the underlying, one row each, and their price info as the market data
 * service sends it (Subscribe.DS.PriceInfo, service 20, one subscription an instrument). A new
 * underlying (update, applyUnderlying) replaces the rows and subscriptions; none (null) ends
 * them and tells the listeners of "destroy" that the pane may go. A row is keyed by its instrument id
 * and holds the instrument (hidden column "instr"); the pane listens to its table's mouse once
 * initialized.
 */
public abstract class OptionsDataComponent extends DataComponent implements ActionListener, MouseListener {

	/** The quotation's columns: the instrument, then the price info fields, by their keys. */
	static final String[] COLUMNS = { "INSTRUMENT", "DESCRIPTION", "EXPIRE_DATE", "STRIKE", "BID_SIZE", "BID", "ASK",
			"ASK_SIZE", "LAST" };
	private static final String[] PRICE_FIELDS = { "BidSize", "BidPrice", "AskPrice", "AskSize", "LastPrice" };
	private static final int FIRST_PRICE_COLUMN = 4;

	protected final PriceQuotationPanel _priceQuotationDataComponent;
	protected final List listOfRemovableObjects = new ArrayList();
	protected final KeyedTableModel model;
	protected final GTable table;
	protected JComponent component;
	private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);
	/** The row of each instrument id, and the subscription of each. */
	private final Map rows = new HashMap();
	private final Map subscriptions = new HashMap();
	private String type;
	private boolean initialized;
	private SortableNamedDate expireDate;

	public OptionsDataComponent(String id, SessionChannel listener, ToolIdentifier unit, PriceQuotationPanel panel) {
		super(id, listener, unit);
		_priceQuotationDataComponent = panel;
		model = new KeyedTableModel("KEY");
		model.addHiddenColumn("instr");
		for (int i = 0; i < COLUMNS.length; i++) {
			model.addColumn(COLUMNS[i]);
		}
		table = new GTable(model, new FontAndLocaleProvider(), new MessageBundleStrings());
		for (int i = 0; i < COLUMNS.length; i++) {
			table.addColumn(new ColumnInfo(COLUMNS[i], ActionFactory.translate(COLUMNS[i], unit), 75));
			table.show(COLUMNS[i], true);
		}
		component = new JScrollPane(table);
	}

	/** Whether the pane takes the underlying: any underlying, of any expire date. */
	public boolean accepts(MarketEntry underlying, SortableNamedDate date) {
		return underlying != null;
	}

	/** The pane's table is laid out by the descriptor; the pane then follows the table's mouse. */
	public void initialize(TableDescriptor desc) {
		table.addMouseListener(this);
	}

	/**
	 * A view of the pane: its ordinal, table name, properties, rows filter, unit, underlying and
	 * expire date, as the pane's state keeps them.
	 */
	protected Map createView(int ordinal, String tableInternalName, Properties p, String rowsFilter, ToolIdentifier id,
			MarketEntry mEntry, SortableNamedDate expireDate) {
		Map view = new HashMap();
		view.put("ordinal", Integer.valueOf(ordinal));
		view.put("table", tableInternalName);
		view.put("properties", p);
		view.put("filter", rowsFilter);
		view.put("unit", id);
		view.put("underlying", mEntry);
		view.put("expireDate", expireDate);
		return view;
	}

	/** A row's status style from its price info; the plain pane shows no status. */
	protected void applyStatusStyle(Object rowKey, Properties newData, String[] names) {
	}

	/** An inquiry's data; the plain pane asks none. */
	public void onMessage(InquireMessageData msg) {
	}

	/** An intraday inquiry's end; the plain pane asks none. */
	public void onIntradayData(InquireMessageNotify msg) {
	}

	/** A quote request's reply; the plain pane sends none. */
	public void onQuoteRequestReply(SubmitMessageNotify msg) {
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
	 * underlying the pane is emptied and its "destroy" listeners told. The first call lays the
	 * pane out (initialize).
	 */
	public synchronized boolean update(MarketEntry underlying, SortableNamedDate date) {
		if (!initialized) {
			// laid out when it first shows an underlying, once its view has handed it its actions
			initialized = true;
			initialize(service.createDefaultTable());
		}
		unsubscribe();
		rows.clear();
		model.clearRows();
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
		Map row = new HashMap();
		row.put("KEY", id);
		row.put("instr", instrument);
		String[] values = { instrument.getProperty("VisibleCode"), instrument.getProperty("Description"),
				instrument.getProperty("ExpireDate"), instrument.getProperty("StrikePrice") };
		for (int i = 0; i < values.length; i++) {
			row.put(COLUMNS[i], values[i]);
		}
		model.addRow(row);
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
				String key = data.getProperty("InstrumentID");
				if (key == null || !rows.containsKey(key)) {
					return;
				}
				String[] names = new String[PRICE_FIELDS.length];
				Map changes = new HashMap();
				for (int i = 0; i < PRICE_FIELDS.length; i++) {
					names[i] = COLUMNS[FIRST_PRICE_COLUMN + i];
					String value = data.getProperty(PRICE_FIELDS[i]);
					if (value != null) {
						changes.put(names[i], value);
					}
				}
				try {
					model.update(key, changes);
				} catch (TableException e) {
					e.printStackTrace();
				}
				applyStatusStyle(key, data, names);
			}
		});
	}

	/** The widths of the columns. */
	public Map getState() {
		return saveState();
	}

	public Map saveState() {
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
		Instrument instrument = (Instrument) model.getValueAt(table.getRowController().convertRowViewToRowKey(row), "instr");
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

	/** The plain pane acts on no mouse event of its table. */
	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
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
