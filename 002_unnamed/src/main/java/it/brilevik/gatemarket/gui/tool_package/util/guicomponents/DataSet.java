package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import unnamed.Constants;

/**
 * A class that represents a set of values, used for grouping data together
 * for a set of operations.
 *
 * It stores the saved values in a map and provides
 * ways to handle "pending" values in order to apply to the data later.
 */
public class DataSet {
	/**
	 * Committed values.
	 */
	private Map savedData = new HashMap();
	/**
	 * Edits not yet committed; commitChanges merges them into savedData.
	 */
	private Map pendingData = new HashMap();
	
	private boolean modified = false;
	/**
	 * Set false by any pending edit and back to true only on commit.
	 */
	private boolean valid = true;
	/** False until the set has been sent to the server. */
	private boolean saved = true;
	/** The set whose values stand for the ones this set lacks (a market's defaults for its instruments). */
	private DataSet parent;

	// Listeners
	private List modifiedListeners = new ArrayList();
	private List dataSavedListeners = new ArrayList();
	
	//keys
	public static final String ORDER_REF = "Order Ref.";
	public static final String ORDER_REF_DATE = "Order Ref. Date";
	public static final String ORDER_SIZE_TICK = "Order Size Tick"; 
	public static final String AUTO_REMOVAL = "Auto Removal";
	public static final String CUSTOMER_CODE = "Customer Code"; 
	public static final String CUSTOMER_TYPE = "Customer Type"; 
	public static final String DISPLAYED_SIZE = "Displayed Size";
	public static final String LIFE_TIME = "Life Time";
	public static final String MINIMUM_SIZE = "Minimum Size";
	public static final String PRICE = "Price"; 
	public static final String PRICE_INSTR = "Price Instr"; 
	public static final String DISPLAY_INSTR = "Display Instr";
	public static final String SIZE = "Size";
	public static final String SIZE_INSTR = "Size Instr";
	public static final String SPECIALIST = "Specialist";
	public static final String FREE_INFO = "Free Info";
	public static final String ACCOUNT_TYPE = "Account Type";
	public static final String CUSTOMER = "Customer";
	public static final String MIN_ORDER_SIZE = "Min Order Size";
	public static final String PRICE_TICK = "Price Tick";
	public static final String MIN_QUOTE_SIZE = "Min Quote Size";
	public static final String EXPIRE_DATE = "Expire Date";
	public static final String ACTIVE = "Active";
	public static final String POSITION_EFFECT = "Position Effect";
	public static final String DISABLE_KEY_REPETITION = "Disable +/- key automation repetition";
	public static final String MOUSE_TRADING = "Mouse trading";
	public static final String CANCEL_CONFIRMATION = "Cancel confirmation";
	public static final String SIZE_CONFIRMATION = "Size confirmation";
	public static final String MODIFY_FOCUS = "Modify focus";
	public static final String SEND_FOCUS = "Send focus";
	public static final String CONFIRM_QTY_2ND = "2nd Confirm Qty";
	public static final String AMOUNT_2ND = "2nd Amount";
	public static final String VARIATION_OPEN_2ND = "2nd Variation Open";
	public static final String VARIATION_LAST_2ND = "2nd Variation Last";
	public static final String VARIATION_REFERENCE_2ND = "2nd Variation Reference";
	public static final String CONFIRM_QTY_1ST = "1st Confirm Qty";
	public static final String AMOUNT_1ST = "1st Amount";
	public static final String VARIATION_OPEN_1ST = "1st Variation Open";
	public static final String VARIATION_LAST_1ST = "1st Variation Last";
	public static final String VARIATION_REFERENCE_1ST = "1st Variation Reference";
	public static final String ORIG_TRADER = "Orig Trader";
	public static final String SETT_VENUE = "Sett. Venue";
	/**
	 * These three are not final, so any code can reassign the key name.
	 */
	public static String SETT_ACCOUNT = "Sett. Account";
	public static final String EXP_TIME = "Exp. Time";
	public static String TRADER_GROUP = "Trader Group";
	public static String TRADER_ID = "Trader ID";

	public DataSet(String query) {
		parseData(query);
	}

	public void parseData(String query) {
		
		if (query != null  && query.length() != 0) {
			// Input is a list of name=value pairs split on AppConfig.charComma and cut at the
			// first AppConfig.charEqual.
			StringTokenizer  st = new StringTokenizer(query, Constants.commaChar+"");
			String fname_and_value = "";
			String fvalue = "";
			String fdesc = "";
			while (st.hasMoreTokens()) {
				fname_and_value = st.nextToken();
				int equalPosition = fname_and_value.indexOf(Constants.equalChar);
				// A token without an equals sign gives -1 here and is skipped below.
				fvalue = fname_and_value.substring(equalPosition+1);	
				// Pairs with an empty value are skipped, so "A=" stores nothing.
				if (equalPosition >= 0 && fvalue != null  && fvalue.length() != 0) {
					String fname = fname_and_value.substring(0, equalPosition);
					savedData.put(fname, fvalue);
				}
			}
		}
	}

	/**
	 * Discard all changes made by the user.
	 * In other terms, consider that no changes
	 * has taken place and ignore the pending data.
	 */
	public void discardChanges() {
		// setModified(false) notifies no listeners.
		setModified(false);
		pendingData.clear();
	}

	/**
	 * Confirm the changes made by the user.
	 * It takes all the pending data and write it in the
	 * saved data.
	 * Consider that it also sets the DataSet state
	 * to valid and not modified.
	 */
	public void commitChanges() {
		setModified(false);
		setValid(true);
		// Pending values overwrite saved ones that share a key.
		savedData.putAll(pendingData);
		pendingData.clear();
		// Listeners are called only after the maps are updated, so they see the committed state.
		notifyDataSaved();
	}

	private void notifyDataSaved() {
		for (int i = 0; i < dataSavedListeners.size(); i++) {
			((DataSavedListener) dataSavedListeners.get(i)).onDataSaved(this);
		}
	}

	/**
	 * Gets a SAVED value from the DataSet, using
	 * the supplied key
	 * @param key - The key of the value to fetch from the DataSet
	 * @return String The value at the specified key
	 */
	public String getSavedValue(String key) {
		return (String) savedData.get(key);
	}

	/**
	 * Sets a PENDING value in the DataSet, at the
	 * supplied key
	 * @param key - The key of the value to set
	 * @param value - The value to set in the DataSet
	 */
	public void setPendingValue(String key, String value) {

		String currentValue = (String) pendingData.get(key);
		
		// do not add if we have the same value
		if (currentValue != null && currentValue.equals(value)) {
			return;
		}
			
		setModified(true);
		setValid(false);
		pendingData.put(key, value);
	}

	/** The value of the key: the pending one, else the saved one. */
	public String getValue(String key) {
		String value = getPendingValue(key);
		return value != null ? value : getSavedValue(key);
	}

	/** Sets a pending value; the set counts as not saved until it is sent. */
	public void setValue(String key, String value) {
		setPendingValue(key, value);
		setSaved(false);
	}

	/** The value the parent set gives the key, or null without a parent. */
	public String getDefaultValue(String key) {
		if (parent == null) {
			return null;
		}
		String value = parent.getValue(key);
		return value != null ? value : parent.getDefaultValue(key);
	}

	public void setParent(DataSet parent) {
		this.parent = parent;
	}

	public boolean isSaved() {
		return saved;
	}

	public void setSaved(boolean saved) {
		this.saved = saved;
	}

	/**
	 * Gets a PENDING value from the DataSet, using
	 * the supplied key
	 * @param key - The key of the value to fetch from the DataSet
	 * @return String The value at the specified key
	 */
	public String getPendingValue(String key) {
		return (String) this.pendingData.get(key);
	}

	/**
	 * Check whether the DataSet contains modified values
	 * or not.
	 * If the DataSet is marked as "modified" it returns true,
	 * otherwise it returns false.
	 * @return boolean - The modified state of the DataSet
	 */
	public boolean isModified() {
		return modified;
	}

	/**
	 * Sets the modified flag in the DataSet, also
	 * triggers the modified event so its listeners
	 * will handle the modification state.
	 */
	public void setModified(boolean modified) {
		this.modified = modified;
		// only notify if we get a modification
		if (modified) {
			// Listeners hear only about a change to true, never about a return to unmodified.
			notifyModified();
		}
	}
	
	private void notifyModified() {
		for (int i = 0; i < modifiedListeners.size(); i++) {
			((ModifiedListener) modifiedListeners.get(i)).onModified();
		}
	}

	/**
	 * Sets the valid state of the DataSet.
	 */
	public void setValid(boolean v) {
		this.valid = v;
	}
 
	/**
	 * Check whether the DataSet contains valid values,
	 * or not.
	 * @return boolean - The valid state of the DataSet
	 */
	public boolean isValid() {
		return valid;
	}

	/**
	 * Gets the map in which saved data is stored.
	 */
	public Map getSavedData() {
		// Returns the live map, so changes made through it skip the modified and valid flags.
		return savedData;
	}

	/**
	 * Puts a map in the savedData.
	 */
	public void putSavedData(Map map) {
		savedData.putAll(map);
	}

	/**
	 * Gets the map in which pending data is stored.
	 */
	public Map getPendingData() {
		return pendingData;
	}

	/**
	 * Puts a map in the pendingData.
	 */
	public void putPendingData(Map map) {
		pendingData.putAll(map);
	}

	/**
	 * Adds a listener to this DataSet. When a modification
	 * is detected the handler method of this listener will
	 * be invoked.
	 */
	public void addModifiedListener(ModifiedListener modifiedListener) {
		modifiedListeners.add(modifiedListener);
	}
	
	/**
	 * Adds a listener to this DataSet. When a data saving
	 * is detected the handler method of this listener will
	 * be invoked.
	 */
	public void addDataSavedListener(DataSavedListener dataSavedListener) {
		dataSavedListeners.add(dataSavedListener);
		System.out.println("addDSDataSavedListener "+ this.hashCode() + " " + dataSavedListener.hashCode() + " " + dataSavedListeners.size());
	}

	/**
	 * Removes a listener of this DataSet. When the DataSet is saved
	 * the handler method of this listener will not
	 * be invoked anymore.
	 */
	public void removeDataSavedListener(DataSavedListener dataSavedListener) {
		dataSavedListeners.remove(dataSavedListener);
		System.out.println("removeDSDataSavedListener "+ this.hashCode()+ " " + dataSavedListener.hashCode() + " "+dataSavedListeners.size());
	}

	public String toQueryString() {
		StringBuffer out = new StringBuffer().append( "" );
		Map map = new HashMap();
		map.putAll(this.savedData);
		map.putAll(this.pendingData);
		// The map is never null, so only the size test has any effect.
		if (map == null || map.size() == 0) {
			// nothing to append
		} else {
			Set fields_names = map.keySet();
			if (fields_names == null || fields_names.size() == 0) {
				// nothing to append
			} else {
				Iterator itm = fields_names.iterator();
				while (itm.hasNext()) {
					// Iteration follows HashMap order, so the field order of the result is not
					// fixed; pending values win over saved ones.
					String fname = (String) itm.next();
					String fdesc = (String)map.get(fname);
					out = out.append(
										fname + Constants.fieldNameSeparator +
										fdesc + Constants.fieldDescSeparator
											);
				}
			}
		}

		return out.toString();
	}

	public void removeModifiedListener(ModifiedListener modifiedListener) {
		modifiedListeners.remove(modifiedListener);
	}

	
	/**
	 * Everything from the source, saved and pending, lands in this set's pending data, with source
	 * pending values winning. This goes through putAll, so the modified flag is not set.
	 */
	public void copyFrom(DataSet data) {
		
		// nothing to copy
		if (data == null) return;
		
		this.putPendingData(data.getSavedData());
		this.putPendingData(data.getPendingData());
	}

	/**
	 * Instrument-specific defaults come first, then the registry entry for the instrument's
	 * market and sub-market (the key the market defaults are registered under); any side other
	 * than "Buy" or "Sell" gives null.
	 */
	public synchronized static DataSet getDataSet(Instrument instr, String buysell) {
		if (buysell==null) return null;
		DataSet ret = null;
		String market = it.brilevik.gatemarket.util.Market.formatName(instr.getProperty("Market"), instr.getProperty("SubMarketEx"));
		if (buysell.equals("Buy")) {
			ret = instr.getBuyDefaults();
			if (ret==null) ret = DataSetRegistry.getBuy(market);
		} else if (buysell.equals("Sell")) {
			ret = instr.getSellDefaults();
			if (ret==null) ret = DataSetRegistry.getSell(market);
		}
		return ret;
	}

}
