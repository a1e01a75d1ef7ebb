package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import it.brilevik.gatemarket.gui.core.ItemChangeListener;
import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.pricepreview.PricePreviewListener;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.repository.AbstractProposalRepository;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.PriceInfoTool;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.MarketItem;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import unnamed.BookCellValue;
import unnamed.BsbListener;
import unnamed.BsbTableData;
import unnamed.BrokerListener2;
import unnamed.CheckableItems;
import unnamed.Constants;
import unnamed.DefinitionSink;
import unnamed.OrderEntryController2;
import unnamed.OrderListener;
import unnamed.OrderMessage;
import unnamed.Persistable;
import unnamed.Proposal;
import unnamed.NumberParser;
import unnamed.ReactivationInfo;
import unnamed.SessionChannel;
import unnamed.TableDescriptor;
import unnamed.TradablePriceValue;

public class BookViewerToolFrame extends OptionListenerToolFrame implements Persistable, BrokerListener2, BsbTableData, DefinitionSink,
		ItemChangeListener, PricePreviewListener, BookViewerListener, ItemListener, OrderListener, BsbListener, SessionChannel {
	String instrumentID;
	Map mapOfBooksTab;
	it.brilevik.gatemarket.util.Lock bookDataLock;
	List listOfUnsubscribe;
	Map mapOfSubscribeStatus;
	private int clientCount;
	Runnable unsubscribeThingsToDo;
	GTable tableBookInfo;
	Map mapOfBookSubscriptions;
	protected MessageDialog dialog;
	Instrument selectedInstrument;
	List listOfTabListeners;
	public OrderEntryController2 gOrderPanelController;
	CheckableItems dataRepository;
	private Runnable subscribeCrossMarket;
	GTable tableLastExecs;
	private String tradingPhase = null;

	@Override
	public void onUnsubscribeResult(ToolIdentifier unit, boolean ok, String res) {
		synchronized (bookDataLock) {
			// A pending cross-market subscribe takes the place of all other handling for this
			// result. The tab map, the pending unsubscribe list and the info tables are left
			// untouched, and the task runs only once.
			if (subscribeCrossMarket != null) {
				subscribeCrossMarket.run();
				subscribeCrossMarket = null;
				return;
			}
			if (ok) {
				BookTab tab = (BookTab) mapOfBooksTab.remove(unit.getProperty("OBJ_ID"));
				if (tab != null) {
					GTable table = tab.getBookTable();
					table.destroy();
					table = null;
				}
				// Once the last tab is removed, the service request goes out, and the map is
				// cleared after that.
				if (mapOfBooksTab.isEmpty()) {
					sendServiceRequest();
					mapOfBooksTab.clear();
				}
			}
			if (listOfUnsubscribe != null) {
				listOfUnsubscribe.remove(unit.getProperty("OBJ_ID"));
			}
			// The shared cleanup and the deferred reinit task run only when no OBJ_ID is still
			// pending. A null list counts as nothing pending, so a single unsubscribe result also
			// triggers them.
			if (listOfUnsubscribe == null || listOfUnsubscribe.isEmpty()) {
				for (SubscriptionEntry entry : (Collection<SubscriptionEntry>) mapOfBookSubscriptions.values()) {
					RowStatusListener monitor = entry.subscriptionStatusMonitor;
					monitor.setActive(true);
					monitor.setVolatility(false);
				}
				mapOfBookSubscriptions.clear();
				updateInfoTable(new HashMap(), (KeyedTableModel) tableBookInfo.getModel(), false);
				KeyedTableModel model = (KeyedTableModel) tableLastExecs.getModel();
				int n = model.getRowCount();
				if (n != 0) {
					model.removeRow(0, n - 1);
				}
				// The task is cleared after it runs so that a later unsubscribe result cannot
				// start the same reinit a second time.
				if (unsubscribeThingsToDo != null) {
					unsubscribeThingsToDo.run();
					unsubscribeThingsToDo = null;
				}
			}
		}
	}

	public void onInstrumentStatus(ToolIdentifier identifier, boolean success, String serviceData, String param) {
		if (AppLogger.isLoggable("Price Info", Level.INFO)) {
			log(Level.INFO, "book instrument status [result=<" + success + "> data <" + serviceData + "> specification=<" + param + "> unit=<"
					+ identifier + ">]");
		}
		Properties props = PropertyParser.parse(serviceData, Constants.PAIR_DELIMITER, Constants.ITEM_DELIMITER);
		String phase = props.getProperty("TradingPhase");
		if (phase != null && phase.length() > 0) {
			String oldPhase = tradingPhase;
			tradingPhase = phase;
			if (isAggregatedMode() && !tradingPhase.equals(oldPhase)) {
				boolean curPop = isPopPhase();
				boolean oldPop = oldPhase != null && oldPhase.equals("POP");
				// Books are regrouped only when the phase moves into or out of POP. A change
				// between two other phases leaves the aggregation as it is.
				if ((curPop && !oldPop) || (!curPop && oldPop)) {
					aggregateBooks();
				}
			}
		}
		String state = props.getProperty("Status");
		// A removed instrument ends here and the info table is not updated. Passing a null
		// instrument ID to resubscribe rebuilds the frame for the market alone.
		if (state != null && (state.equals("Inactive") || state.equals("Y")) && phase != null && phase.equals("DEL")) {
			setWaitState(false);
			setStatusBarText("instrument removed");
			resubscribe(null, getMarket(), null);
			return;
		}
		Map map = new HashMap();
		String periodName = props.getProperty("PeriodName");
		if (periodName != null) {
			map.put("PeriodName", periodName);
		}
		// "Active" or "N" counts as active. Any other non-null status counts as inactive, and the
		// info table shows the inverse as "No"/"Yes".
		boolean active = state != null && (state.equals("Active") || state.equals("N"));
		if (state != null) {
			List l = (List) mapOfSubscribeStatus.get(identifier.getProperty("OBJ_ID"));
			if (l != null) {
				for (int i = 0; i < l.size(); i++) {
					((BookTab) l.get(i)).getSubscriptionStatusMonitor().setActive(active);
				}
			}
			for (SubscriptionEntry entry : (Collection<SubscriptionEntry>) mapOfBookSubscriptions.values()) {
				entry.subscriptionStatusMonitor.setActive(active);
			}
			map.put("Status", active ? "No" : "Yes");
		}
		String vol = props.getProperty("VolatilityIndicator");
		boolean volatilityActive = vol != null && vol.equals("Volatility");
		// The existing cell value is reused and changed in place, so fields this message does not
		// carry stay as they were.
		ReactivationInfo vri = (ReactivationInfo) ((KeyedTableModel) tableBookInfo.getModel()).getValueAt("InfoKeyValue", "ReactivationTime");
		if (vri == null) {
			vri = new ReactivationInfo();
		}
		// The reactivation entry is active only outside volatility and while trading is active,
		// and its time is blanked in that case. A ReactivationTime sent in the message is applied
		// after the blanking, so it takes precedence.
		vri.setActive(!volatilityActive && active);
		if (!volatilityActive && active) {
			vri.setReactivationTime("");
		}
		if (props.containsKey("ReactivationTime")) {
			vri.setReactivationTime(props.getProperty("ReactivationTime"));
		}
		map.put("ReactivationTime", vri);

		List l = (List) mapOfSubscribeStatus.get(identifier.getProperty("OBJ_ID"));
		if (l != null) {
			for (int i = 0; i < l.size(); i++) {
				BookTab tabbedPane = (BookTab) l.get(i);
				tabbedPane.getSubscriptionStatusMonitor().setVolatility(volatilityActive);
			}
		}
		for (SubscriptionEntry entry : (Collection<SubscriptionEntry>) this.mapOfBookSubscriptions.values()) {
			entry.subscriptionStatusMonitor.setVolatility(volatilityActive);
		}
		String cp = props.getProperty("ControlPrice");
		if (cp != null && cp.length() > 0) {
			map.put("ControlPrice", cp);
			Instrument i = this.selectedInstrument;
			// A missing instrument or an unparsable Tick leaves the tick at 0. A control price
			// that cannot be parsed is not caught here and ends the method before the info table
			// is updated.
			double tick = 0.0;
			try {
				if (i != null) {
					tick = NumberParser.parseValue(i.getProperty("Tick"));
				}
			} catch (NumberFormatException e) {
				tick = 0.0;
			}
			TradablePriceValue mxt = (TradablePriceValue) ((KeyedTableModel) tableBookInfo.getModel()).getValueAt("InfoKeyValue", "MaxTradablePrc");
			if (mxt == null) {
				mxt = new TradablePriceValue(tick, false);
			}
			double v = NumberParser.parseValue(cp);
			mxt.setPrice(v);
			// Both the max and min tradable entries take the raw control price. The flag passed in
			// (false for max, true for min) is the only difference when they are first created.
			map.put("MaxTradablePrc", mxt);
			mxt = (TradablePriceValue) ((KeyedTableModel) tableBookInfo.getModel()).getValueAt("InfoKeyValue", "MinTradablePrc");
			if (mxt == null) {
				mxt = new TradablePriceValue(tick, true);
			}
			mxt.setPrice(v);
			map.put("MinTradablePrc", mxt);
		}
		int items = 0;
		if (!map.isEmpty()) {
			updateInfoTable(map, (KeyedTableModel) tableBookInfo.getModel(), true);
		}
	}

	private void resubscribe(String instrumentID, String market, Map objData) {
		for (Runnable listener : (List<Runnable>) this.listOfTabListeners) {
			listener.run();
		}
		this.listOfTabListeners.clear();
		clearCachedState();
		// The reinit is stored, not run, and onUnsubscribeResult starts it once every unsubscribe
		// has answered. The tab listeners and the cached state are cleared before unsubscribeAll
		// so nothing stale is left when that happens.
		this.unsubscribeThingsToDo = new BookReinitTask(this, instrumentID, market, objData);
		unsubscribeAll();
	}

	@Override
	public void onBookClassesResult(boolean success, String result) {
		if (!success) {
			if (AppLogger.isLoggable("Price Info", Level.SEVERE)) {
				log(Level.SEVERE, "get book classes for [inst=<" + instrumentID + ">] failed");
			}
			setStatusBarText("get book classes failed");

			dialog = ToolFrame.getMessagePane(this, false, ToolInstance.getI18NString(this.getToolIdentifier(), "ERROR"), "get book classes failed",
					0, -1);
			dialog.setVisible(true);
			setWaitState(true);
		}
	}

	@Override
	public void onFieldUpdate(Object info, Object data, Object specification, Object value) {
		if (value.equals("Price")) {
			handlePriceUpdate(info, data, specification);
		}
	}

	@Override
	public Object[][] copyBookCells(BookTab currentTab, int[] selectedRows, int[] selectedColumns, StringBuffer sbResult) {
		GTable tableBook = currentTab.getBookTable();
		// The comparator reverses integer order, so lastKey() in the output loop returns the
		// numerically lowest level first. Levels met in any order across the selection still come
		// out as one ordered run of rows.
		SortedMap byLevel = new TreeMap(new DescendingIntegerComparator(this));
		List orderedColNames = new ArrayList();
		for (int r = 0; r < selectedRows.length; r++) {
			int row = selectedRows[r];
			boolean isBid = true;
			for (int c = 0; c < selectedColumns.length; c++) {
				int col = selectedColumns[c];

				Object titolorachiave = tableBook.getRowController().convertRowViewToRowKey(row);
				Integer lvlBid = (Integer) ((KeyedTableModel) tableBook.getModel()).getValueAt(titolorachiave, "bidLevel");
				Integer lvlAsk = (Integer) ((KeyedTableModel) tableBook.getModel()).getValueAt(titolorachiave, "askLevel");

				String colName = tableBook.getColumnInternalName(col);
				if (colName.equals("Price")) {
					if (lvlBid != null) {
						BookCellValue bcv = createFieldValue(currentTab, titolorachiave, "Price", "BidPrice", lvlBid.intValue());
						Map levelData = (Map) byLevel.get(lvlBid);
						if (levelData == null) {
							byLevel.put(lvlBid, levelData = new HashMap());
						}
						levelData.put("BidPrice", bcv);

						addIfAbsent(orderedColNames, "BidPrice");
					}
					if (lvlAsk != null) {
						BookCellValue bcv = createFieldValue(currentTab, titolorachiave, "Price", "AskPrice", lvlAsk.intValue());
						Map levelData = (Map) byLevel.get(lvlAsk);
						if (levelData == null) {
							byLevel.put(lvlAsk, levelData = new HashMap());
						}
						levelData.put("AskPrice", bcv);

						addIfAbsent(orderedColNames, "AskPrice");
					}
					// columns after the price column belong to the ask side
					isBid = false;
				} else {
					// A column whose side has no level in this row still joins the header list, so
					// a later row that has that side keeps the same column positions. Its cell
					// stays null and is copied as an empty string.
					if ((lvlBid == null && isBid) || (lvlAsk == null && !isBid)) {
						addIfAbsent(orderedColNames, colName);
						continue;
					}
					int lvl = isBid ? lvlBid.intValue() : lvlAsk.intValue();
					BookCellValue bcv = createFieldValue(currentTab, titolorachiave, colName, colName, lvl);
					Map levelData = (Map) byLevel.get(Integer.valueOf(lvl));
					if (levelData == null) {
						byLevel.put(Integer.valueOf(lvl), levelData = new HashMap());
					}
					levelData.put(colName, bcv);

					addIfAbsent(orderedColNames, colName);
				}
			}
		}

		TableDescriptor td = PriceInfoTool.bookTableDescriptor;
		InfoUtilities.instance.setColumns(td.getColumns());

		Collections.sort(orderedColNames, BookTableFormatter.ROW_COMPARATOR);

		int actualDimension = 0;
		int iAggOfColumni = orderedColNames.size();
		BookCellValue bookCellValues[][] = new BookCellValue[byLevel.size()][iAggOfColumni];
		// Each pass takes the highest level left (lastKey) and then cuts the map to the keys below
		// it, so rows fill in the map's order in reverse and the loop ends once the map is empty.
		// The array was sized from byLevel.size() before this loop, so every level gets exactly
		// one row.
		for (; !byLevel.isEmpty(); actualDimension++) {
			Integer actualLevel = (Integer) byLevel.lastKey();
			Map levelData = (Map) byLevel.get(actualLevel);
			byLevel = byLevel.headMap(actualLevel);
			for (int col = 0; col < iAggOfColumni; col++) {
				BookCellValue bcv = (BookCellValue) levelData.get(orderedColNames.get(col));
				bookCellValues[actualDimension][col] = bcv;
				sbResult.append(bcv != null ? bcv.staticValue : "");
				if (col < iAggOfColumni - 1) {
					sbResult.append('\t');
				}
			}

			if (!byLevel.isEmpty()) {
				sbResult.append('\n');
			}
		}

		return bookCellValues;
	}

	private void addIfAbsent(List orderedColNames, String colName) {
		if (!orderedColNames.contains(colName)) {
			orderedColNames.add(colName);
		}
	}

	private BookCellValue createFieldValue(BookTab currentTab, Object titolorachiave, String columnName, String columnValue, int level) {
		BookCellValue bcv = new BookCellValue();
		Object dataObject = ((KeyedTableModel) currentTab.getBookTable().getModel()).getValueAt(titolorachiave, columnName);
		String content = dataObject == null ? "" : dataObject.toString();
		String clazzName = currentTab.getClassName();
		// A book without a class name, and the WBidSize/WAskSize columns, copy only the static
		// text, with no market, field or service data attached.
		if (clazzName == null || columnName.equals("WBidSize") || columnName.equals("WAskSize")) {
		} else {
			bcv.marketID = currentTab.getMarketID();
			bcv.subMarketID = currentTab.getSubMarketID();
			bcv.clazzName = clazzName;
			bcv.clazzData = currentTab.getClassData();
			bcv.clazzType = selectedInstrument != null && selectedInstrument.hasClassSubscription() ? 16 : 0;
			// Field name example: columnValue "BidPrice" with separator ":" and level 3 gives
			// "BidPrice:3".
			bcv.fieldName = new StringBuffer().append(columnValue).append(currentTab.getSeparator()).append(level).toString();
			bcv.serviceID = currentTab.getServiceID();
			if (selectedInstrument != null && selectedInstrument.hasClassSubscription()) {
				StringBuilder sb = new StringBuilder();
				sb.append("mkts=");
				List selected = dataRepository.getSelectedObjects();
				// This builds "mkts=" followed by the selected market IDs joined with commas, with
				// no trailing comma, and ends it with the item delimiter.
				for (int m = 0; m < selected.size(); m++) {
					sb.append(((MarketItem) selected.get(m)).getMarketId()).append(m != selected.size() - 1 ? "," : "");
				}
				sb.append(Constants.ITEM_DELIMITER);
				bcv.extra = sb.toString();
			}
			int type = 0;
			if (columnName.equals("BidNro") || columnName.equals("AskNro")) {
				type = 1;
			} else if (columnName.equals("BidBroker") || columnName.equals("AskBroker")) {
				type = 1;
			} else if (columnName.equals("BidSize")) {
				type = 9;
			} else if (columnName.equals("BidYield")) {
				type = 15;
			} else if (columnName.equals("BidPrice")) {
				type = 3;
			} else if (columnName.equals("Price") && columnValue.equals("BidPrice")) {
				type = 3;
			} else if (columnName.equals("Price") && columnValue.equals("AskPrice")) {
				type = 5;
			} else if (columnName.equals("AskPrice")) {
				type = 5;
			} else if (columnName.equals("AskYield")) {
				type = 16;
			} else if (columnName.equals("AskSize")) {
				type = 10;
			}
			bcv.type = type;
			bcv.insrumentID = currentTab.getInstrumentID();
		}
		bcv.staticValue = content;
		return bcv;
	}

	/*
	 * Sends the given price to the open proposals of the matching side at the given level.
	 */
	private void handlePriceUpdate(Object info, Object data, Object specification) {
		synchronized (this.bookDataLock) {

			// Updates without a price, or with a price or level that cannot be parsed, are
			// dropped, and nothing is sent.
			if (info == null) {
				return;
			}
			double msgPrice = 0;
			String msgPriceStr = info.toString();
			try {
				msgPrice = NumberParser.parseValue(msgPriceStr);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				return;
			}
			String level = data != null ? data.toString() : null;
			double dlevel = 0;
			try {
				dlevel = Double.parseDouble(level);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				return;
			}
			Boolean bid = BookTableFormatter.parseFlag((String) specification);
			OrderMessage orderReq = new OrderMessage();
			orderReq.setProperty("Price", msgPriceStr);
			// If the specification cannot be read as a side, nothing is sent.
			if (bid != null) {
				boolean b = bid.booleanValue();
				List proposalList = AbstractProposalRepository.getProposals(this.getMarket(), this.getInstrumentID(), dlevel);
				if (proposalList != null && !proposalList.isEmpty()) {
					for (Object offbook : proposalList) {
						Proposal proposal = (Proposal) offbook;
						String rule = proposal.getRuleType();
						// Proposals restricted to the other side are skipped, as are those whose
						// status code is in the listed set.
						if ((BookTableFormatter.isBuyOnly(rule) && !b) || (BookTableFormatter.isSellOnly(rule) && b)) {
							continue;
						}
						String statusCode = proposal.getStatusCode();
						if (statusCode.equals("RJ") || statusCode.equals("CA") || statusCode.equals("C") || statusCode.equals("DS")
								|| statusCode.equals("CL") || statusCode.equals("EX") || statusCode.equals("HO")) {
							continue;
						}
						// Every remaining proposal at this level gets an amend that carries only
						// the new price.
						gOrderPanelController.submitAmend(proposal.getBrokerId(), orderReq, true);
					}
				}
			}
		}
	}

}
