/*
 * Keeps a keyed order-book table in which one price row can show a bid level and an ask level side
 * by side. updateLevel merges each incoming level into a cached field map and gives the level a
 * price, using an infinite price when the level has no size. It then updates four lookup maps
 * (level to price, price to levels, level to row key, row key to levels) and adds or updates the
 * model row, joining it with an opposite-side row when their keys are mergeable. Levels are keyed
 * by signed integers, negative for bids and positive for asks. reset clears every map and row
 * together, and setGTableColumnSettings applies saved column widths.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book.BookTableFormatter;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book.BookLevel;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.ui.table.popup.DefaultPopupManager;
import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;
import it.brilevik.gatemarket.gui.ui.table.popup.SortPopupController;

import java.awt.Color;
import java.awt.Font;
import java.text.Format;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.TransferHandler;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class LevelBookTable extends ConfigurableTable {
	// lookup tables
	private Map mapOfLevelVsPrice = new HashMap();
	/**
	 * Price to an OrderBook listing, per side, the signed levels currently at that price.
	 */
	private Map mapOfPriceVsLevels;
	/**
	 * Signed level to the key of the table row that currently shows it.
	 */
	private Map mapOfLevelVsRowKey;
	/**
	 * Row key to an OrderBook of the signed levels shown in that row, per side.
	 */
	private Map mapOfRowKeyVsLevels = new HashMap();
	/**
	 * Signed level to its merged fields across updates; price fields hold PriceValue objects,
	 * others hold Strings.
	 */
	private Map mapOfLevelVsData;
	/**
	 * Sort order used when reverseBook is false; order 2 places empty bids at negative infinity,
	 * any other value at positive infinity.
	 */
	private byte order;

	public LevelBookTable(TableModel model, ContainerSettings containerSettings, TextSettings textSettings) {
		super(model, containerSettings, textSettings);
		mapOfLevelVsRowKey = new HashMap();
		mapOfLevelVsData = new HashMap();
		mapOfPriceVsLevels = new LevelPriceMap(this);
		// The model must be a KeyedTableModel, since the cast here and in later methods depends on
		// it.
		KeyedTableModel ktm = (KeyedTableModel)this.getModel();
		SortComparator comp = new SortComparator(this,ktm);
		ktm.addColumn("col_price");
		ktm.addColumn("bidLevel");
		ktm.addColumn("askLevel");
		ktm.addColumn("BidYield");
		ktm.addColumn("AskYield");

		this.setSortable("col_price",comp);
	}
	
	public void setTransferHandler(TransferHandler newHandler) {
		super.setTransferHandler(newHandler);
	}
	
	/**
	 * Creates the popup manager with the sort popup controller.
	 */
	protected void createDefaultPopupManager(TableContext context, ContainerSettings containerSettings, TextSettings textSettings) {
		popupManager = new DefaultPopupManager(context, containerSettings, textSettings);
		popupManager.addPopup(SortPopupController.class);
	}

	/**
	 * Left empty, so this table never tears down the popup manager created above.
	 */
	protected void destroyPopupManager() {
	}

	public void setOrder(byte order) {
		this.order = order;
	}

	// read property GTableColumnSettings and set column widths
	public Map setGTableColumnSettings(String value, boolean walkaround) {
		// Value holds up to two sections split by sep3: column names split by sep2, then width
		// entries written as name, sep1, pixels, split by sep2.
		Map columnWidths = null;
		if (value!=null && value.length()!=0) {
			List columnOrder = new ArrayList();
			columnWidths = new HashMap();
			int startPos = 0;
			// A leading sep3 means the column-name section is absent, so startPos 1 makes parsing
			// skip straight to the width section.
			if (value.startsWith(sep3)) {
				startPos = sep3.length();
				value = value.substring(startPos);
				startPos = 1;
			}

			StringTokenizer sTokenizer = new StringTokenizer(value, sep3, false);

			String columns = null;
			// first section
			if (startPos==0) {
				if (sTokenizer.hasMoreTokens()) {
					columns = sTokenizer.nextToken();
					// walkaround to handle empty values
					if (columns.length()!=0) {
						StringTokenizer sTokenizer2 = new StringTokenizer(columns, sep2, false);
						// all columns names
						while (sTokenizer2.hasMoreTokens()) {
							columnOrder.add(new String(sTokenizer2.nextToken()));
						}
					}
				}
			}

			// second section
			if (sTokenizer.hasMoreTokens()) {
				columns = sTokenizer.nextToken();
				if (columns.length()!=0) {
					StringTokenizer sTokenizer2 = new StringTokenizer(columns, sep2, false);
					int assignPos = 0;
					// all equal signs pos
					String nodeValue = null;
					String nodeName = null;
					while (sTokenizer2.hasMoreTokens()) {
						// obtain table column width in pixels
						nodeValue = sTokenizer2.nextToken();
						// Entries without sep1 are skipped.
						assignPos = nodeValue.indexOf(sep1);
						if (assignPos != -1) {
							nodeName = nodeValue.substring(0, assignPos);
							nodeValue = nodeValue.substring(assignPos+1, nodeValue.length());
							columnWidths.put(nodeName, nodeValue);
						}
					}
				}
			}

			Map cm = this.columnController.getColumnMap();
			for (Object id : columnWidths.keySet()) {
				// A width that is not an integer throws NumberFormatException out of the method;
				// names missing from the column map are ignored below.
				int width = Integer.valueOf((String)columnWidths.get(id));
				TableColumn tc = (TableColumn)cm.get(id);
				if (tc != null) {
					tc.setWidth(width);
					tc.setPreferredWidth(width);
				}
			}
			columnOrder = null; 
		}
		// Null for a null or empty value, otherwise a name-to-width-string map, possibly empty.
		return columnWidths;
	}

	public void reset() {
		mapOfLevelVsPrice.clear();
		mapOfRowKeyVsLevels.clear();
		mapOfLevelVsRowKey.clear();
		mapOfLevelVsData.clear();
		mapOfPriceVsLevels.clear();
		// Rows 0 to count-1 go in one call; the guard keeps an empty model from receiving the
		// range 0 to -1.
		if (getModel().getRowCount()>0) {
			((KeyedTableModel)getModel()).removeRow(0, getModel().getRowCount()-1);
		}
	}

	/**
	 * Returns the merged fields of this level with price values unwrapped to strings; the table is
	 * changed only when the merge altered something and a Price field exists.
	 */
	public BookLevel updateLevel(BookLevel bl, boolean reversePrices, boolean canModifyOrders, boolean reverseBook, boolean initializing, int numberOfDecimals, boolean isFrane) {
		boolean isBidSide = bl.isBidSide();
		int level = bl.getLevel();
		// Bid level 3 becomes -3 and ask level 3 stays 3, so both sides share the same maps
		// without colliding.
		Integer key = signedLevel(level, isBidSide);
		Map levelData = (Map)mapOfLevelVsData.get(key);
		if (levelData == null) {
			levelData = new HashMap();
			mapOfLevelVsData.put(key, levelData);
		}
		// False when every incoming value equals the cached one; the table work is then skipped,
		// but the result is still built.
		if (mergeRowData(levelData, bl.getData(), numberOfDecimals)) {
			PriceValue priceVal = (PriceValue)levelData.get("Price");
			if (priceVal !=null) {
				priceVal.setInitializing(initializing);
				RowKey previousRowKey = null;
				// get size info
				boolean isEmpty = false;
				if (isBidSide) {
					String size = (String)levelData.get("BidSize");
					// A size that is missing, empty or parses to zero marks the price empty.
					isEmpty = (size == null || size.length() == 0 || NumberParser.toDouble(size)==0);
					priceVal.setEmpty(isEmpty);
					levelData.put("BidPrice", priceVal);
				} else {
					String size = (String)levelData.get("AskSize");
					isEmpty = (size == null || size.length() == 0 || NumberParser.toDouble(size)==0);
					priceVal.setEmpty(isEmpty);
					levelData.put("AskPrice", priceVal);
				}
				
				// get price info
				double price = NumberParser.toDouble(priceVal.getValue());
				// Empty levels get an infinite price so sorting pushes them to one end;
				// reverseBook forces order 1, and an empty ask then gets negative infinity.
				if (isEmpty) {		
					byte theOrder = reverseBook?(byte)1:order;
					if (theOrder==2) {
						price = (isBidSide?Double.NEGATIVE_INFINITY:Double.POSITIVE_INFINITY);
					} else {
						price = (isBidSide?Double.POSITIVE_INFINITY:Double.NEGATIVE_INFINITY);						
					}					
				}
				Double priceKey = new Double(price);
				Double oldPrice = (Double)mapOfLevelVsPrice.put(key, priceKey);
				// Double.compare treats NaN as equal to itself and tells -0.0 from 0.0, so only a
				// real price change moves the level.
				if (oldPrice != null && Double.compare(oldPrice.doubleValue(), price) != 0) {
					// remove this level from the lookup tables
					OrderBook oldLL = (OrderBook)mapOfPriceVsLevels.get(oldPrice);
					if (oldLL != null) {
						// remove the level from its old price
						oldLL.getSide(isBidSide).remove(key);
						// The price entry is dropped once neither side holds a level at that
						// price.
						if (oldLL.isEmpty()) {
							mapOfPriceVsLevels.remove(oldPrice);
						}
					}
					// A non-null result means the level's old row has no levels left and is
					// deleted further down if the new key differs.
					previousRowKey = removeLevelFromRow(levelData, key, isBidSide);
				} else {
					// cheaper lookup if price doesn't change
					previousRowKey = (RowKey)mapOfLevelVsRowKey.get(key);
				}
				
				// lazy init lookup tables
				OrderBook ll = (OrderBook)mapOfPriceVsLevels.get(priceKey);
				if (ll==null) {
					ll = new OrderBook(new ArrayList(), new ArrayList());
					mapOfPriceVsLevels.put(priceKey, ll);
				}
				List levelsForPrice = ll.getSide(isBidSide);
				// Keeps each level at most once per price and side.
				if (!levelsForPrice.contains(key)) {
					levelsForPrice.add(key);
				}
				
				// A copy is made so that blanking values does not alter the cached level data.
				Map rowMap = new HashMap(levelData);

				// Read from the cache, which is never blanked; a zero yield on a level with size
				// is restored in the row.
				String oldYield = (String)levelData.get(isBidSide?"BidYield":"AskYield");
				// blank out zero values
				clearEmptyValues(rowMap);
				if (isBidSide && rowMap.get("BidYield")==InfoUtilities.EMPTY_VALUE && !priceVal.isEmpty()) {
					rowMap.put("BidYield", oldYield);
				} else if (!isBidSide && rowMap.get("AskYield")==InfoUtilities.EMPTY_VALUE && !priceVal.isEmpty()) {
					rowMap.put("AskYield", oldYield);
				}
				
				// opposite side levels
				List oppositeLevels = ll.getSide(!isBidSide);
				// True when this price also holds the top level of the other side (ask 1, bid -1).
				boolean firstLevelBook = oppositeLevels.contains(1)
				|| oppositeLevels.contains(-1);
				RowKey rowKey;
				// no usable opposite side level: the row holds only this side
				if (isEmptyList(oppositeLevels) || isTopLevelBlocked(isFrane, key, firstLevelBook)
						|| isSingleOppositeLevel(isFrane, oppositeLevels, key, firstLevelBook)) {
					rowKey = BookTableFormatter.createRowKey(0, key.intValue(), reversePrices, reverseBook, isFrane, 0);
				} else {
					Integer oppositeLevelInt = null;
					// get the opposite side level that this row should contain (if any)
					if (isFrane) {
						if ((Math.abs(key.intValue())==1)
								&& firstLevelBook) {
							// top of book: pair with the opposite top level
							oppositeLevelInt = Integer.valueOf(-key.intValue());
						} else {
							boolean short_circuit = false;
							for (Iterator it = oppositeLevels.iterator(); !short_circuit && it.hasNext();) {
								// the top level would be 1, so skip it
								Integer newCandidate = (Integer)it.next();
								short_circuit = Math.abs(newCandidate.intValue()) != 1;
								if (short_circuit) {
									// found something that's not top
									oppositeLevelInt = newCandidate;
								}
							}
						}
					} else {
						oppositeLevelInt = (Integer)oppositeLevels.get(0);
					}
					
					rowKey = BookTableFormatter.createRowKey(price, key.intValue(), reversePrices, reverseBook, isFrane, oppositeLevelInt.intValue());
					// A mergeable existing opposite row is reused. Otherwise, if the new key is
					// mergeable, the opposite level moves onto it: the old row's non-null values
					// are copied into rowMap and the old row is deleted.
					RowKey oldRowKey = (RowKey)mapOfLevelVsRowKey.get(oppositeLevelInt);
					if (oldRowKey != null) {
						if (oldRowKey.isMergeable()) {
							rowKey = oldRowKey;
						} else if (rowKey.isMergeable()) {
							Map oppoRowMap = ((KeyedTableModel)getModel()).getRow(oldRowKey);
							mapOfLevelVsRowKey.put(oppositeLevelInt, rowKey);
							addLevelToRow(rowKey, oppositeLevelInt, !isBidSide);
							if (oppoRowMap != null) {
								for (Iterator itx = oppoRowMap.entrySet().iterator(); itx.hasNext();) {
									Map.Entry me = (Map.Entry)itx.next();
									if (me.getValue() != null) {
										rowMap.put(me.getKey(), me.getValue());
									}
								}
							}
							removeRowKey(oldRowKey);
						}
					}
				}
				// Registered before the lookup below, which therefore always finds an OrderBook
				// for this row key.
				addLevelToRow(rowKey, key, isBidSide);
				// fill in level dependent stuff
				OrderBook levels = (OrderBook)mapOfRowKeyVsLevels.get(rowKey);
				List oppositeLevels2 = levels.getSide(!isBidSide);
				// Used when the row holds no opposite level; for example, a lone ask level 2 gets
				// -2 in a reversed book and 0 otherwise.
				Integer oppositeLevel = reverseBook ? Integer.valueOf(-key.intValue()) : Integer.valueOf(0);

				if (!isEmptyList(oppositeLevels2)) {
					oppositeLevel = (Integer)oppositeLevels2.get(0);
				}
				///////////////////////////////////////////////////////////////////
				// quantity and price
				///////////////////////////////////////////////////////////////////
				rowMap.put("col_price", (isBidSide)? new LevelPrice(price, key.intValue(), oppositeLevel.intValue(), reverseBook, order, initializing, reversePrices) : new LevelPrice(price, oppositeLevel.intValue(), key.intValue(), reverseBook, order, initializing, reversePrices));
				//////////////////////////////////////////////////////////////////
				// row id
				//////////////////////////////////////////////////////////////////
				rowMap.put("rowID", rowKey);
				//////////////////////////////////////////////////////////////////
				//levels
				//////////////////////////////////////////////////////////////////
				rowMap.put((isBidSide)? "bidLevel" : "askLevel", level);
				// find the row of this key
				int row = gTableModel.getRowByKey(rowKey);
				// The row index looked up just before decides between update and add; -1 means the
				// key has no row yet.
				mapOfLevelVsRowKey.put(key, rowKey);
				try {
					// drop the previous row of this level if it moved to another row
					if (previousRowKey != null && !previousRowKey.equals(rowKey)) {
						// The level's earlier row is deleted from the model and the row-key map
						// when the level now sits under another key.
						removeRowKey(previousRowKey);
					}
					if (row != -1) {
						gTableModel.update(rowKey, rowMap);
					} else {
						gTableModel.addRow(rowMap);
					}
					rowMap.clear();
					rowMap = null;
				} catch (TableException e) {
					e.printStackTrace();
				}
			}
		}
		
		// copy the merged level data into the result
		BookLevel result = new BookLevel(isBidSide, level);
		// Built from the cached fields whether or not the table changed.
		for (Iterator it = levelData.entrySet().iterator(); it.hasNext();) {
			Map.Entry me = (Map.Entry)it.next();
			Object value = me.getValue();
			if (value instanceof PriceValue) {
				// A PriceValue is unwrapped to its string; other values use toString, and a null
				// stays null.
				result.put((String)me.getKey(), ((PriceValue)value).getValue());
			} else {
				result.put((String)me.getKey(), value != null ? value.toString() : null);
			}
		}

		if (canModifyOrders) {
			// collect rows without price and find the best bid and ask prices
			List zeroList = new ArrayList();
			// These start at the extremes; if no finite bid exists, priceless bid rows receive
			// -Double.MAX_VALUE.
			double maxBidPrice = -Double.MAX_VALUE;
			double minAskPrice = Double.MAX_VALUE;
			for (int i = 0; i < gTableModel.getRowCount(); i++) {
				Object tempKey = gTableModel.getRowKey(i);
				Map rowSnapshot = gTableModel.getRow(tempKey);
				LevelPrice br = (LevelPrice)rowSnapshot.get("col_price");
				// rows without price get the best price of their side later
				boolean isEmpty = br.isNullPrice();
				// Priceless rows are collected so they can take the best price of their side after
				// the scan; for example, with bids 99.5 and 99.0 a priceless bid row gets 99.5.
				if (isEmpty) {
					zeroList.add(br);
				}
				double price = br.getPrice();
				// highest finite bid price
				if (!isEmpty && br.hasBLevel() && !Double.isInfinite(price) && price>maxBidPrice) {
					maxBidPrice = price;
				}
				// lowest finite ask price
				if (!isEmpty && br.hasALevel() && !Double.isInfinite(price) && price<minAskPrice) {
					minAskPrice = price;
				}
			}
			for (Iterator i = zeroList.iterator(); i.hasNext();) {
				LevelPrice br = (LevelPrice)i.next();
				// fill in some price so that it shows in the column
				br.setPrice(br.hasBLevel()?maxBidPrice:minAskPrice);
			}
				// Reverse books always sort with order 1, matching the empty-price placement
				// above.
				sort("col_price", reverseBook?(byte)1:order);				
		}
		return result;
	}

	/**
	 * True only in isFrane mode for a non-top level whose sole opposite level at this price is the
	 * top one.
	 */
	private boolean isSingleOppositeLevel(boolean isFrane, List oppositeLevels, Integer key, boolean firstLevelBook) {
		return isFrane && oppositeLevels.size() == 1
		&& Math.abs(key.intValue()) != 1
		&& firstLevelBook ;
	}

	/**
	 * True in isFrane mode for a top level when the opposite top level is not at this price.
	 */
	private boolean isTopLevelBlocked(boolean isFrane, Integer key, boolean firstLevelBook) {
		return isFrane
				&& Math.abs(key.intValue()) == 1
				&& !firstLevelBook ;
	}

	private boolean isEmptyList(List levels) { return levels.isEmpty();	}

	/**
	 * Helper method - do not use directly.
	 */
	private void addLevelToRow(RowKey rowKey, Integer key, boolean isBidSide) {
		// Creates the row's OrderBook on first use and adds the level only once per side.
		OrderBook levels = (OrderBook)mapOfRowKeyVsLevels.get(rowKey);
		if (levels == null) {
			levels = new OrderBook(new ArrayList(), new ArrayList());
			mapOfRowKeyVsLevels.put(rowKey, levels);
		}
		List sideLevels = levels.getSide(isBidSide);
		if (!sideLevels.contains(key)) {
			sideLevels.add(key);
		}
	}
	
	private void dumpMaps() {
		System.out.println("***********************");
		debugLog("mapOfLevelVsPrice\n\t"+String.valueOf(mapOfLevelVsPrice));
		debugLog("mapOfPriceVsLevels\n\t"+String.valueOf(mapOfPriceVsLevels));
		debugLog("mapOfLevelVsRowKey\n\t"+String.valueOf(mapOfLevelVsRowKey));
		debugLog("mapOfRowKeyVsLevels\n\t"+String.valueOf(mapOfRowKeyVsLevels));
		System.out.println("***********************");	
		System.out.println();	
	}

	/**
	 * Helper method that merges 2 Maps, note that one of the maps
	 * (the <i>old</i> map) will be modified!
	 * @param <b>oldValues</b> a <code>Map</code> that is modified by the method:
	 * All entries contained in <i>newValues</i> will be put to <i>oldValues</i>.
	 * @param <b>newValues</b> a <code>Map</code>, not <code>null</code>.
	 * @return <code>true</code> if the data of the old map has been modified.
	 */
	private static boolean mergeRowData(Map oldValues, Map newValues, int numberOfDecimals) {
		// Each price key is rewrapped in a fresh PriceValue, and changes are detected by comparing
		// string values. put runs before the || test, so every entry is merged even after the
		// first change; new values must not be null.
		boolean updated = false;
		Map.Entry me;
		String oldValue;
		for (Iterator it = newValues.entrySet().iterator(); it.hasNext();) {
			me = (Map.Entry)it.next();
			String key = (String)me.getKey();
			String newValue = (String)me.getValue();
			if (BookTableFormatter.isPriceKey(key) || key.equals("Price")) {
				PriceValue old = (PriceValue)oldValues.put(key, new PriceValue(false, newValue, numberOfDecimals));
				oldValue = (old==null)?null:old.getValue();
			} else {
				oldValue = (String)oldValues.put(key, newValue);
			}
			updated = updated || !newValue.equals(oldValue);
		}
		return updated;
	}

	/**
	 * Helper method - do not use directly.
	 */
	private RowKey removeLevelFromRow(Map levelData, Integer key, boolean isBidSide)
	{
		// With no mapping, rowKey is null and both lookups give nothing, so null is returned.
		RowKey rowKey = (RowKey)mapOfLevelVsRowKey.remove(key);
		OrderBook levels = (OrderBook)mapOfRowKeyVsLevels.get(rowKey);
		if (levels != null) {
			List sideLevels = levels.getSide(isBidSide);
			if (sideLevels != null) {
				sideLevels.remove(key);
				// both sides empty: hand the row key back to the caller
				if (levels.isEmpty()) {
					return rowKey;
				}
				// if there are no more levels on the side of the level just removed
				// then empty out the side !
				if (isEmptyList(sideLevels)) {
					// This side is emptied in place: its level is cleared from LevelPrice, this
					// level's fields are blanked (Price is dropped first) and its level column is
					// set to null.
					Map row = new HashMap(levelData);
					KeyedTableModel ktm = (KeyedTableModel)getModel();
					LevelPrice lp = (LevelPrice)ktm.getRow(rowKey).get("col_price");
					lp.clearLevel(isBidSide);
					row.remove("Price");
					clearRowLevels(row, isBidSide);
					row.put("col_price", lp);
					try {
						ktm.update(rowKey, row);
					} catch (TableException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return null;
	}

	/**
	 * Helper method - do not use directly.
	 */
	private void removeRowKey(Object rowKey) {
		// mapOfLevelVsRowKey is not touched here, so callers must keep its entries consistent.
		mapOfRowKeyVsLevels.remove(rowKey);
		((KeyedTableModel)getModel()).removeRow(rowKey);
	}

	/**
	 * Helper method - do not use directly.
	 */
	private void clearRowLevels(Map row, boolean isBidSide) {
		// Every key, price or not, gets EMPTY_VALUE; replacing values of existing keys is not a
		// structural change, so the iteration stays valid.
		for (Iterator it = row.keySet().iterator(); it.hasNext();) {
			String key = (String)it.next();
			if (BookTableFormatter.isPriceKey(key) || key.equals("Price")) {
				row.put(key, InfoUtilities.EMPTY_VALUE);
			} else {
				row.put(key, InfoUtilities.EMPTY_VALUE);
			}
		}
		row.put(isBidSide?"bidLevel":"askLevel", null);
	}

	/**
	 * Helper method - do not use directly.
	 */
	private static void clearEmptyValues(Map row) {
		// Price fields are blanked when their PriceValue is empty. Other fields are blanked when
		// null, empty or numerically zero (for example "0.000"), and non-numeric text only when it
		// equals "00:00:00.00".
		for (Iterator it = row.entrySet().iterator(); it.hasNext();) {
			Map.Entry me = (Map.Entry)it.next();
			String key = (String)me.getKey();
			if (BookTableFormatter.isPriceKey(key) || key.equals("Price")) {
				if (((PriceValue)me.getValue()).isEmpty()) {
					row.put(key, InfoUtilities.EMPTY_VALUE); 
				}
	      	} else {
				try {
					double value = (me.getValue() != null && ((String)me.getValue()).length() != 0 ) ? Double.parseDouble((String)me.getValue()) : 0;
					if (value == 0) {
						row.put(key, InfoUtilities.EMPTY_VALUE); 
					}
				} catch (NumberFormatException nfe) {
					if (((String)me.getValue()).equals("00:00:00.00")) { 
						row.put(key, InfoUtilities.EMPTY_VALUE); }
				} catch(NullPointerException npe) {
				}
	      	}
		}
	}
	
	public List getLevelsForRow(Object rowKey, boolean isBidSide) {
		OrderBook levels = (OrderBook)mapOfRowKeyVsLevels.get(rowKey);
		if (levels != null) {
			List sideLevels = levels.getSide(isBidSide);
			if (sideLevels != null) {
				// A copy, so callers cannot change the lookup map; null when the row key is
				// unknown.
				return new ArrayList(sideLevels);
			}
		}
		return null;
	}
	
	public  Object getRowKeyForLevel(int level, boolean isBidSide) {
		// The level is passed unsigned and signed here by side.
		return mapOfLevelVsRowKey.get(signedLevel(level, isBidSide));
	}
		
	public void setColorProperty(String key, Color value) {
		super.setColorProperty(key, value);
        // An old value of null makes the event fire for any non-null value, even an unchanged one.
        firePropertyChange("color."+key, null, value);
	}

	public void setColumnFormatter(String key, Format value) {
		super.setColumnFormatter(key, value);
        firePropertyChange("format."+key, null, value);
	}

	public void setGTableSettings(String key) {
		super.setGTableSettings(key);
        // false to true always fires, so listeners hear of every settings change.
        firePropertyChange("settings", false, true);
	}
	
	public void setFont(Font value) {
		super.setFont(value);
        firePropertyChange("font", null, value);
	}

	private static void debugLog(String msg) {
	}

	private static Integer signedLevel(int absoluteLevel, boolean isBidSide) {
		// Example: bid level 2 gives -2, ask level 2 gives 2.
		return Integer.valueOf(isBidSide ? -absoluteLevel : absoluteLevel);
	}

	protected void finalize() throws Throwable {
		try {
			BookTableFormatter.disposeMap(mapOfLevelVsPrice);
			BookTableFormatter.disposeMap(mapOfPriceVsLevels);
			BookTableFormatter.disposeMap(mapOfLevelVsRowKey);
			BookTableFormatter.disposeMap(mapOfRowKeyVsLevels);
			BookTableFormatter.disposeMap(mapOfLevelVsData);
			mapOfLevelVsPrice = null;
			mapOfPriceVsLevels = null;
			mapOfLevelVsRowKey = null;
			mapOfRowKeyVsLevels = null;
			mapOfLevelVsData = null;
		} finally {
			// In finally, so the superclass finalizer runs even if disposing a map throws.
			super.finalize();
		}
	}
	
	public void setAutoResizeMode(int autoResizeMode) {
		// The argument is ignored; the mode is always AUTO_RESIZE_SUBSEQUENT_COLUMNS.
		super.setAutoResizeMode(AUTO_RESIZE_SUBSEQUENT_COLUMNS);
	}	// no configurable
}
