/*
 * Shows a filter panel above a trades table and links the two through property-change events.
 * setUpDataComponents must run before the settings and event methods. It creates both components,
 * binds the panel to the table's model, sends most panel events to the table and sends status and
 * updateFilter to this frame, builds the toggle-view action and lays out the window. The frame
 * turns those two events into status-bar text and a table title with two row counts. Settings are
 * saved as numbered "piw" records by getFrameData and read back through setFrameData and
 * setFrameDataSetting; on close, a registered TradesTickerWindowListener runs the queued cleanup
 * tasks.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.expandedtradesticker.frame;

import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.FrameManager;
import it.brilevik.gatemarket.util.ActionMenuItem;
import it.brilevik.gatemarket.util.DataConverter;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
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
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import unnamed.ComponentFilterPanel;
import unnamed.Constants;
import unnamed.KeyBindings;
import unnamed.MemberConfig;
import unnamed.SessionChannel;
import unnamed.StatusPair;
import unnamed.TableUtils;
import unnamed.TradeTableView;

public class TradesTickerToolFrame extends OptionListenerToolFrame
		implements ActionListener {

	/**
	 * Only this constructor creates the status map and the close listener; the three-argument
	 * constructor leaves them null.
	 */
	public TradesTickerToolFrame() {
		listOfRemovableObjects = new ArrayList();

		mapOfStatus = new HashMap();

		addWindowListener(new TradesTickerWindowListener(this));
	}

	public TradesTickerToolFrame(FrameManager pToolFrameListener, ToolIdentifier toolIdentifier, ToolFrame pToolFrame) {
		super(pToolFrameListener, toolIdentifier, pToolFrame);

		// Created by both constructors, since setUpDataComponents and initActions append to this
		// list or pass it on.
		listOfRemovableObjects = new ArrayList();
	}

	/**
	 * Call once before getFrameData, setFrameDataSetting, actionPerformed or propertyChange,
	 * because each of them uses the components created here.
	 */
	public void setUpDataComponents(MemberConfig memberConfig, SessionChannel sessionChannel) {
		tradesDataComponent = new TradeTableView("tdatacomponent", sessionChannel, getToolIdentifier().copy());

		tradesDataComponent.buildTable(TableUtils.tradesLayout, false);

		queryDataComponent = new ComponentFilterPanel("qdatacomponent", sessionChannel, getToolIdentifier().copy());

		queryDataComponent.bindModel(tradesDataComponent.getModel(), memberConfig);

		// The next eleven registrations forward status, unsubscribe and remove start/end, the
		// buy-member, sell-member, instrument and time filters, and updateEnd to the table.
		queryDataComponent.addPropertyChangeListener("status", tradesDataComponent);

		queryDataComponent.addPropertyChangeListener("unsubscribeInit", tradesDataComponent);

		queryDataComponent.addPropertyChangeListener("unsubscribeEnd", tradesDataComponent);

		queryDataComponent.addPropertyChangeListener("removeInit", tradesDataComponent);

		queryDataComponent.addPropertyChangeListener("removeEnd", tradesDataComponent);

		queryDataComponent.addPropertyChangeListener("buyMemberFilter", tradesDataComponent);

		queryDataComponent.addPropertyChangeListener("sellMemberFilter", tradesDataComponent);

		queryDataComponent.addPropertyChangeListener("instrFilter", tradesDataComponent);

		queryDataComponent.addPropertyChangeListener("fromTimeFilter", tradesDataComponent);

		queryDataComponent.addPropertyChangeListener("toTimeFilter", tradesDataComponent);

		queryDataComponent.addPropertyChangeListener("updateEnd", tradesDataComponent);

		// status also reaches this frame; only these two tags are handled here by propertyChange.
		queryDataComponent.addPropertyChangeListener("status", this);

		queryDataComponent.addPropertyChangeListener("updateFilter", this);

		// destroys the data components when the window closes
		listOfRemovableObjects.add(new TradesTickerDisposer(this));

		// builds actions
		initActions();

		// builds layout
		buildLayout();
	}

	private void initActions() {
		// The action gets a localized label, an icon, the command "toogle" and this frame as its
		// listener; the removable-object list is passed in too, so it must already exist.
		actionToogleView = TableUtils.createAction(TableUtils.getText("TOOGLE_VIEW", getToolIdentifier()), (Icon) TableUtils.getIcon("gif_TOGGLE_VIEW", getToolIdentifier()), "toogle", this,
				listOfRemovableObjects);
	}

	private void buildLayout() {
		// build first the status bar
		createStatusBar();

		// data components

		JPanel mainPanel = (JPanel) getContentPane();

		mainPanel.setLayout(new BorderLayout());

		// query
		JComponent component = queryDataComponent.getComponent();

		component.setBorder(BorderFactory.createEtchedBorder());
		mainPanel.add(component, BorderLayout.NORTH);

		// trades
		component = tradesDataComponent.getComponent();

		// The first title is just the localized name; updateFilter later adds the counts, and the
		// border repaints this frame on each change.
		tTitledBorder = new TradesTickerTitledBorder(this, BorderFactory.createEtchedBorder(), TableUtils.getText("TRADES_TICKER", getToolIdentifier()));

		tTitledBorder.setTitleFont(tTitledBorder.getTitleFont().deriveFont(Font.ITALIC));

		component.setBorder(tTitledBorder);

		mainPanel.add(component, BorderLayout.CENTER);
	}

	/**
	 * Each item made here queues a TradesMenuItemRemover, so the action is detached from the item
	 * when the window closes.
	 */
	private JMenuItem createMenuItem(String key, Action action) {
		JMenuItem newItem = getJMenuItem(key, action);

		// removes action from menuItem
		listOfRemovableObjects.add(new TradesMenuItemRemover(this, newItem, action));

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

		mapSettings.put("query", DataConverter.encode(queryDataComponent.getSettings()));

		// Each component's settings are encoded on their own and stored in a map under "trades"
		// and "query". That map is then encoded again into a list of string chunks, and each chunk
		// becomes one record below.
		List lsToDecode = DataConverter.encode(mapSettings);
		int stringLength = lsToDecode.size();

		for (int i = 0; i < stringLength; i++) {
			StringBuilder builder = new StringBuilder();

			builder.append("userName=").append(getToolFrameListener().getUserName()).append(Constants.SEPARATOR);

			builder.append("wndID=").append(getToolFrameSerialNumber()).append(Constants.SEPARATOR);

			builder.append("item=").append("piw").append('_').append(i).append(Constants.SEPARATOR);

			builder.append("data=").append((String) lsToDecode.get(i)).append(Constants.SEPARATOR);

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
		queryDataComponent.applySettings(queryMap);
	}

	@Override
	public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
		String tag = propertyChangeEvent.getPropertyName();

		// The bar text is rebuilt from the whole map on every event. Example: if sources A and B
		// report non-up statuses, the bar shows two STATUS_TXT entries joined by "; "; after A
		// reports CONNECTION_UP only B's entry remains, and when all are up the text is empty.
		if (tag.equals("status")) {
			StatusPair statusPair = (StatusPair) propertyChangeEvent.getNewValue();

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

				allStatus.append(TableUtils.getFormattedText("STATUS_TXT", new String[] { superKey, statusW }, getToolIdentifier()));

				if (iterator.hasNext()) {
					allStatus.append("; ");
				} // end if
			} // end while

			setStatusBarText(allStatus.toString());
		} // end if
		else if (tag.equals("updateFilter")) {
			// panel title
			String title = TableUtils.getText("TRADES_TICKER", getToolIdentifier());

			// trade counts
			int[] values = tradesDataComponent.getRowCounts();

			// Both row counts go into VISIBLE_VS_TOTAL, element 0 first; with counts {a, b} the
			// title reads the localized name, then " - ", then the formatted pair.
			String visibleText = TableUtils.getFormattedText("VISIBLE_VS_TOTAL", new String[] { String.valueOf(values[0]), String.valueOf(values[1]) }, getToolIdentifier());

			tTitledBorder.setTitle(title + " - " + visibleText);
		} // end else if
		else {
			super.propertyChange(propertyChangeEvent);
		} // end else
	}

	// query panel
	ComponentFilterPanel queryDataComponent;

	// data tables
	TradeTableView tradesDataComponent;

	// list of removable objects
	List listOfRemovableObjects;

	// actions
	private Action actionToogleView;

	private List lsSaved;

	/**
	 * Keyed by status description; it holds only sources whose last status was not CONNECTION_UP.
	 */
	private Map mapOfStatus;

	private TitledBorder tTitledBorder;
}
