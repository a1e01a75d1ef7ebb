/*
 * Shows a history query controller above a trades table and links the two through property-change
 * events. setUpDataComponents must run before the settings and event methods. It creates both
 * components, binds the controller to the table's model, sends most controller events to the table
 * and sends status, updateFilter and dataChanged to this frame, then lays out the window. The
 * frame turns those three events into status-bar text and a table title with a count. Settings are
 * saved as numbered "piw" records by getFrameData and read back through setFrameData and
 * setFrameDataSetting; on close, the window listener runs each task queued in
 * listOfRemovableObjects.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.expandedtradesticker.frame;

import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.FrameManager;
import it.brilevik.gatemarket.util.ActionMenuItem;
import it.brilevik.gatemarket.util.DataConverter;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import unnamed.Constants;
import unnamed.KeyBindings;
import unnamed.MemberConfig;
import unnamed.SessionChannel;
import unnamed.StatusPair;
import unnamed.TableController;
import unnamed.TableUtils;
import unnamed.TradeTableView;

public class HistoryTradesTickerToolFrame extends OptionListenerToolFrame
		implements ActionListener {

	/**
	 * Both constructors create the removable-object list, the status map and the close
	 * listener.
	 */
	public HistoryTradesTickerToolFrame() {
		// Cleanup tasks run once when the window closes; setUpDataComponents and createMenuItem
		// append to this list, so it must exist before they run.
		listOfRemovableObjects = new ArrayList();

		mapOfStatus = new HashMap();

		addWindowListener(new HistoryTradesTickerWindowListener(this));
	}

	public HistoryTradesTickerToolFrame(FrameManager pToolFrameListener,
			ToolIdentifier toolIdentifier, ToolFrame pToolFrame) {
		super(pToolFrameListener, toolIdentifier, pToolFrame);
		listOfRemovableObjects = new ArrayList();

		mapOfStatus = new HashMap();

		addWindowListener(new HistoryTradesTickerWindowListener(this));
	}

	/**
	 * Call once before getFrameData, setFrameDataSetting, actionPerformed or propertyChange,
	 * because each of them uses the components created here.
	 */
	public void setUpDataComponents(MemberConfig memberConfig,
			SessionChannel sessionChannel) {

		tradesDataComponent = new TradeTableView("tdatacomponent",
				sessionChannel, getToolIdentifier().copy());

		tradesDataComponent.buildTable(TableUtils.historyLayout, true);

		historyQueryDataComponent = new TableController("qdatacomponent",
				sessionChannel, getToolIdentifier().copy());

		historyQueryDataComponent
				.bindModel(tradesDataComponent.getModel(), memberConfig);

		// The next eleven registrations forward status, unsubscribe and remove start/end, the
		// buy-member, sell-member, instrument and time filters, and updateEnd to the table.
		historyQueryDataComponent.addPropertyChangeListener(
				"status", tradesDataComponent);

		historyQueryDataComponent.addPropertyChangeListener(
				"unsubscribeInit", tradesDataComponent);

		historyQueryDataComponent.addPropertyChangeListener(
				"unsubscribeEnd", tradesDataComponent);

		historyQueryDataComponent.addPropertyChangeListener(
				"removeInit", tradesDataComponent);

		historyQueryDataComponent.addPropertyChangeListener(
				"removeEnd", tradesDataComponent);

		historyQueryDataComponent.addPropertyChangeListener(
				"buyMemberFilter", tradesDataComponent);

		historyQueryDataComponent.addPropertyChangeListener(
				"sellMemberFilter", tradesDataComponent);

		historyQueryDataComponent.addPropertyChangeListener(
				"instrFilter", tradesDataComponent);

		historyQueryDataComponent.addPropertyChangeListener(
				"fromTimeFilter", tradesDataComponent);

		historyQueryDataComponent.addPropertyChangeListener(
				"toTimeFilter", tradesDataComponent);

		historyQueryDataComponent.addPropertyChangeListener(
				"updateEnd", tradesDataComponent);

		// status also reaches this frame, and these three tags are the ones propertyChange handles
		// itself.
		historyQueryDataComponent.addPropertyChangeListener(
				"status", this);

		historyQueryDataComponent.addPropertyChangeListener(
				"updateFilter", this);

		historyQueryDataComponent.addPropertyChangeListener(
				"dataChanged", this);

		// destroys the data components when the window closes
		listOfRemovableObjects.add(new HistoryTradesTickerDisposer(this));

		// builds actions
		initActions();

		// builds layout
		buildLayout();
	}

	private void initActions() {
	}

	private void buildLayout() {
		// build first the status bar
		createStatusBar();

		// data components

		JPanel mainPanel = (JPanel) getContentPane();

		mainPanel.setLayout(new BorderLayout());

		// query
		JComponent component = historyQueryDataComponent.getComponent();

		component.setBorder(BorderFactory.createEtchedBorder());
		mainPanel.add(component, BorderLayout.NORTH);

		// trades
		component = tradesDataComponent.getComponent();

		// The first title is just the localized name; updateFilter later appends a count, and the
		// border repaints this frame on each change.
		tTitledBorder = new HistoryTradesTickerTitledBorder(this,
				BorderFactory.createEtchedBorder(), TableUtils.getText(
						"HISTORY_TRADES_TICKER", getToolIdentifier()));

		tTitledBorder.setTitleFont(tTitledBorder.getTitleFont().
				deriveFont(Font.ITALIC));

		component.setBorder(tTitledBorder);

		mainPanel.add(component, BorderLayout.CENTER);
	}

	/**
	 * Each item made here queues a HistoryMenuItemRemover, so the action is detached from the item
	 * when the window closes.
	 */
	private JMenuItem createMenuItem(String key, Action action) {
		JMenuItem newItem = getJMenuItem(key, action);

		// removes action from menuItem
		listOfRemovableObjects.add(new HistoryMenuItemRemover(this, newItem,
				action));

		return newItem;
	}

	/**
	 * An accelerator is set only when KeyBindings has a keystroke for the key; otherwise the item
	 * has no shortcut.
	 */
	@Override
	public JMenuItem getJMenuItem(String key, Action action) {
		ActionMenuItem menu = new ActionMenuItem(action);

		if (KeyBindings.getKeyStroke(key) != null) {
			setMenuItemAccelerator(key, menu);
		}

		return menu;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		if (event.getActionCommand().equals("options")) {
			tradesDataComponent.actionPerformed(event);
		}
	}

	@Override
	public String[] getFrameData() {
		Map mapSettings = new HashMap();

		List pairs = new ArrayList();

		mapSettings.put("trades", DataConverter.encode(tradesDataComponent.getSettings()));

		mapSettings.put("query", DataConverter.encode(historyQueryDataComponent.getSettings()));

		// Each component's settings are encoded on their own and stored in a map under "trades"
		// and "query". That map is then encoded again into a list of string chunks, and each chunk
		// becomes one record below.
		List lsToDecode = DataConverter.encode(mapSettings);
		int stringLength = lsToDecode.size();

		for (int i = 0; i < stringLength; i++) {
			StringBuilder builder = new StringBuilder();

			builder.append("userName=")
					.append(getToolFrameListener().getUserName()).append(
							Constants.SEPARATOR);

			builder.append("wndID=").append(
					getToolFrameSerialNumber()).append(Constants.SEPARATOR);

			builder.append("item=").append(
					"piw").append('_').append(i).append(Constants.SEPARATOR);

			builder.append("data=").
					append((String) lsToDecode.get(i)).append(
							Constants.SEPARATOR);

			pairs.add(builder);
		}

		int max = pairs.size();
		String[] elementsToReturn = new String[max];

		for (int i = 0; i < max; i++) {
			StringBuilder builder = (StringBuilder) pairs.get(i);

			// chain marks each record's position: -1 for a lone record, 1 for the first of
			// several, 2 for a middle one and 0 for the last. With three chunks the records end
			// chain=1;, chain=2; and chain=0;.
			if (i == 0) {
				if (max == 1) {
					builder.append("chain=-1;");
				} // end if
				else {
					builder.append("chain=1;");
				} // end else
			} // end if
			else if (i == (pairs.size() - 1)) {
				builder.append("chain=0;");
			} // end else if
			else {
				builder.append("chain=2;");
			} // end else

			elementsToReturn[i] = builder.toString();
			
			
		
		}
	

		return elementsToReturn;
	}

	/**
	 * Collects chunks in call order, creating the list on the first "piw" tag and ignoring other
	 * tags; all chunks must arrive before setFrameDataSetting decodes them.
	 */
	@Override
	public void setFrameData(String tag, String data) {
		if (tag.startsWith("piw")) {
			if (lsSaved == null)
				lsSaved = new ArrayList();

			// add to the collection
			lsSaved.add(data);
		}
	}

	/**
	 * Reverses getFrameData: the collected chunks decode back to the map, and each of its two
	 * entries decodes again into the settings for its component.
	 */
	@Override
	public void setFrameDataSetting() {
		Map decodeMap = (Map) DataConverter.decode(lsSaved);

		// components
		Map tradesMap = (Map) DataConverter.decode((List) decodeMap.get("trades"));
		tradesDataComponent.applySettings(tradesMap);

		Map queryMap = (Map) DataConverter.decode((List) decodeMap.get("query"));
		historyQueryDataComponent.applySettings(queryMap);		
	}

	@Override
	public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
		String tag = propertyChangeEvent.getPropertyName();

		// The bar text is rebuilt from the whole map on every event. Example: if sources A and B
		// report non-up statuses, the bar shows two STATUS_TXT entries joined by "; "; after A
		// reports CONNECTION_UP only B's entry remains, and when all are up the text is empty.
		// Entries appear in HashMap order.
		if (tag.equals("status")) {
			StatusPair statusPair = (StatusPair) propertyChangeEvent.
					getNewValue();

			String key = statusPair.getDescription();
			String value = statusPair.getStatus();

			String statusW = null;

			if (value.equals("CONNECTION_UP")) {
				mapOfStatus.remove(key);
			} // end if
			else {
				mapOfStatus.put(key, value);
			} // end else

			StringBuilder allStatus = new StringBuilder();
			Iterator iterator = mapOfStatus.entrySet().iterator();

			while (iterator.hasNext()) {
				Map.Entry element = (Map.Entry) iterator.next();
				String superKey = (String) element.getKey();

				statusW = (String) element.getValue();
				statusW = TableUtils.getText(statusW, getToolIdentifier());

				allStatus
						.append(TableUtils.getFormattedText("STATUS_TXT",
								new String[] { superKey, statusW },
								getToolIdentifier()));

				if (iterator.hasNext()) {
					allStatus.append("; ");
				} // end if
			} // end while

			setStatusBarText(allStatus.toString());
		} // end if
		else if (tag.equals("updateFilter")) {
			// panel title
			String title = TableUtils.getText("HISTORY_TRADES_TICKER",
					getToolIdentifier());

			// trade counts
			int[] values = tradesDataComponent.getRowCounts();

			// Only element 1 of getRowCounts is shown, appended straight after the name with no
			// separator.
			String visibleText = TableUtils.getFormattedText("VISIBLE", new
					String[] { String.valueOf(values[1]) }, getToolIdentifier());

			tTitledBorder.setTitle(title + visibleText);
		} // end else if
		else if (tag.equals("dataChanged")) {
			// True shows the localized warning in red; false clears the text.
			Boolean bI = (Boolean) propertyChangeEvent.getNewValue();

			setStatusBarText(bI.booleanValue() ? TableUtils.getText(
					"WARNING_ITEM_PRESELECTED", getToolIdentifier()) : "",
					Color.RED, 1);
		} // end else if
		else {
			super.propertyChange(propertyChangeEvent);
		} // end else
	}

	/**
	 * Package-private so the disposer and the window listener can reach these fields; the listener
	 * sets this list to null after running it.
	 */
	List listOfRemovableObjects;

	TableController historyQueryDataComponent;

	TradeTableView tradesDataComponent;

	private List lsSaved;

	private Map mapOfStatus;

	private TitledBorder tTitledBorder;
}
