package unnamed;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.ToolIdentifierStatusData;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

/**
 * Follows the trades of one market for the live trades ticker (ComponentFilterPanel): every
 * REFRESH_INTERVAL it asks the trades server (the history ticker's inquiry) for the trades done
 * since the last one it holds, and puts them in the shared model.
 */
public class HandoverController extends DataComponent {

	static final String SUB_REF = "subRef";
	static final long REFRESH_INTERVAL = 5000L;

	PropertyChangeSupport pcs = new PropertyChangeSupport(this);
	/** True from a request until its end notify; refresh() sends nothing meanwhile. */
	boolean busy;
	/** Keys of the model rows this market added (removed when it is unchecked). */
	final Set rowKeys = new HashSet();
	private final String name;
	private KeyedTableModel model;
	private String lastTime;
	private Timer timer;

	HandoverController(String name, SessionChannel listener, ToolIdentifier unit, KeyedTableModel model) {
		super("handover", listener, unit);
		this.name = name;
		this.model = model;
		unit.setProperty(SUB_REF, name);
	}

	String getName() {
		return name;
	}

	void start() {
		timer = new Timer(true);
		timer.schedule(new TimerTask() {
			public void run() {
				SwingUtilities.invokeLater(new RefreshTask(HandoverController.this));
			}
		}, 0L, REFRESH_INTERVAL);
	}

	final void refresh() {
		if (busy || model == null)
			return;
		busy = true;
		pcs.firePropertyChange("busyInit", false, true);
		String[] mktSubMkt = GuiConstants.splitKey(name);
		String params = "Market=" + mktSubMkt[0] + ";SubMarket=" + mktSubMkt[1]
				+ ";InstrKey=*;BuyMember=*;SellMember=*;StartTime=" + (lastTime == null ? "*" : lastTime) + ";EndTime=*;";
		InquireMessage request = new InquireMessage(unit.copy(), new String[] { "Inquire.CS.ExpandedTradesData", params,
				String.valueOf(Constants.EXPANDED_TRADES_TYPE) }, false, false);
		request.setDelivery(new Delivery("300", mktSubMkt[0], null));
		listener.send(this, request);
	}

	public void onInquireNotify(InquireMessageNotify msg) {
		SwingUtilities.invokeLater(new BusyEndNotifier(this, msg));
	}

	public void onInquireData(InquireMessageData msg) {
		SwingUtilities.invokeLater(new ProcessDataTask(this, msg.getData(), msg.getUnit()));
	}

	public void onUnitStatusData(ToolIdentifierStatusData msg) {
		SwingUtilities.invokeLater(new StatusNotifier(this, msg));
	}

	/**
	 * One trade as ';'-separated properties; a trade already held (same TradeID) is updated.
	 */
	final void processData(String data, ToolIdentifier identifier) {
		Properties props = PropertyParser.parse(data == null ? "" : data, ';');
		if (props.isEmpty() || model == null)
			return;
		String time = props.getProperty("TransTime");
		if (time != null && (lastTime == null || time.compareTo(lastTime) > 0))
			lastTime = time;
		Map record = new HashMap(props);
		record.put("Qty", props.getProperty("Size"));
		record.put("MemberCode", props.getProperty("BuyMember"));
		record.put("Counterpart", props.getProperty("SellMember"));
		record.put(SUB_REF, name);
		String key = name + '|' + props.getProperty("TradeID");
		record.put("KEY", key);
		try {
			if (model.getRowByKey(key) == -1)
				model.addRow(record);
			else
				model.update(key, record);
			rowKeys.add(key);
			pcs.firePropertyChange("updateFilter", false, true);
		} catch (TableException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops following the market; the rows stay in the model.
	 */
	public void destroy() {
		if (timer != null)
			timer.cancel();
		model = null;
	}
}
