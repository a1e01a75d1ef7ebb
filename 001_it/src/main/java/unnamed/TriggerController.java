package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.MarketOrderController;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.MessageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Thin facade over a single TriggerConditionPanel created per instrument and side; every method
 * delegates to that panel. The member order entry also hands it its panel and market controllers,
 * and asks whether its order goes as a triggered one.
 */
public class TriggerController {

	private TriggerConditionPanel settings;
	private final int operation;
	private final List controllers = new ArrayList();
	private OrderEntryPanel4 panel;
	private Instrument instrument;
	private boolean createEnabled = true;
	private boolean modifyEnabled = true;
	/** The order's side ("Buy"/"Sell" or "0"/"1"), which the panel is given too. */
	private String side;

	public TriggerController(String instrumentId, int side) {
		settings = new TriggerConditionPanel(instrumentId, side);
		operation = side;
		this.side = instrumentId;
	}

	public void setPanel(OrderEntryPanel4 panel) {
		this.panel = panel;
	}

	public void addController(MarketOrderController controller) {
		controllers.add(controller);
	}

	public void removeController(MarketOrderController controller) {
		controllers.remove(controller);
	}

	public void setCreateEnabled(boolean enabled) {
		createEnabled = enabled;
	}

	public void setModifyEnabled(boolean enabled) {
		modifyEnabled = enabled;
	}

	/**
	 * An order goes as triggered while its instrument is set and the trigger panel shows (the
	 * entry's trigger window is open), if a new order or a change may be triggered.
	 */
	public boolean isTriggerActive() {
		if (instrument == null || !settings.isShowing()) {
			return false;
		}
		return operation == OrderEntryController.OPERATION_MODIFY ? modifyEnabled : createEnabled;
	}

	/**
	 * Sets visibility and default selection of the two option fields by exchange name and returns
	 * the same panel instance.
	 */
	public TriggerConditionPanel getTriggerPanel(String exchangeName) {
		// With no exchange both options are shown and both selected; every listed exchange instead
		// shows both but selects only the secondary one.
		if (exchangeName == null) {
			settings.setFieldVisible(OrderMessage.PRIMARY_OPTION_KEY, true);
			settings.setFieldVisible(OrderMessage.SECONDARY_OPTION_KEY, true);
			settings.setFieldSelected(OrderMessage.PRIMARY_OPTION_KEY, true);
			settings.setFieldSelected(OrderMessage.SECONDARY_OPTION_KEY, true);
		} else if (exchangeName.equals("MTA") || exchangeName.equals("MOT") || exchangeName.equals("SEDEX")|| exchangeName.equals("MAC")|| GuiConstants.isMainMarket(exchangeName)) {
			settings.setFieldVisible(OrderMessage.PRIMARY_OPTION_KEY, true);
			settings.setFieldVisible(OrderMessage.SECONDARY_OPTION_KEY, true);
			settings.setFieldSelected(OrderMessage.PRIMARY_OPTION_KEY, false);
			settings.setFieldSelected(OrderMessage.SECONDARY_OPTION_KEY, true);
		} else if (exchangeName.equals("EURONEXT")) {
			settings.setFieldVisible(OrderMessage.PRIMARY_OPTION_KEY, true);
			settings.setFieldVisible(OrderMessage.SECONDARY_OPTION_KEY, true);
			settings.setFieldSelected(OrderMessage.PRIMARY_OPTION_KEY, false);
			settings.setFieldSelected(OrderMessage.SECONDARY_OPTION_KEY, true);
		} else if (exchangeName.equals("MTF") || exchangeName.equals("EE1") || exchangeName.equals("MTATEST") || exchangeName.equals("XETRA")) {
			settings.setFieldVisible(OrderMessage.PRIMARY_OPTION_KEY, true);
			settings.setFieldVisible(OrderMessage.SECONDARY_OPTION_KEY, true);
			settings.setFieldSelected(OrderMessage.PRIMARY_OPTION_KEY, false);
			settings.setFieldSelected(OrderMessage.SECONDARY_OPTION_KEY, true);
		} else if (exchangeName.equals("EUREX")) {
			settings.setFieldVisible(OrderMessage.PRIMARY_OPTION_KEY, true);
			settings.setFieldVisible(OrderMessage.SECONDARY_OPTION_KEY, true);
			settings.setFieldSelected(OrderMessage.PRIMARY_OPTION_KEY, false);
			settings.setFieldSelected(OrderMessage.SECONDARY_OPTION_KEY, true);		
		} else if (exchangeName.equals("EBM") || exchangeName.equals("CMF"))	{
			settings.setFieldVisible(OrderMessage.PRIMARY_OPTION_KEY, true);
			settings.setFieldVisible(OrderMessage.SECONDARY_OPTION_KEY, true);
			settings.setFieldSelected(OrderMessage.PRIMARY_OPTION_KEY, false);
			settings.setFieldSelected(OrderMessage.SECONDARY_OPTION_KEY, true);
		}
		else if (GuiConstants.isOtherMarket(exchangeName)){
			settings.setFieldVisible(OrderMessage.PRIMARY_OPTION_KEY, true);
			settings.setFieldVisible(OrderMessage.SECONDARY_OPTION_KEY, true);
			settings.setFieldSelected(OrderMessage.PRIMARY_OPTION_KEY, false);
			settings.setFieldSelected(OrderMessage.SECONDARY_OPTION_KEY, true);
		}
		else if ("EGX".equals(exchangeName)){
			settings.setFieldVisible(OrderMessage.PRIMARY_OPTION_KEY, true);
			settings.setFieldVisible(OrderMessage.SECONDARY_OPTION_KEY, true);
			settings.setFieldSelected(OrderMessage.PRIMARY_OPTION_KEY, false);
			settings.setFieldSelected(OrderMessage.SECONDARY_OPTION_KEY, true);
		}
		else if("LSE_NTI".equals(exchangeName)){
			settings.setFieldVisible(OrderMessage.PRIMARY_OPTION_KEY, true);
			settings.setFieldVisible(OrderMessage.SECONDARY_OPTION_KEY, true);
			settings.setFieldSelected(OrderMessage.PRIMARY_OPTION_KEY, false);
			settings.setFieldSelected(OrderMessage.SECONDARY_OPTION_KEY, true);	
		}
		else if("MEFF".equals(exchangeName)){
			settings.setFieldVisible(OrderMessage.PRIMARY_OPTION_KEY, true);
			settings.setFieldVisible(OrderMessage.SECONDARY_OPTION_KEY, true);
			settings.setFieldSelected(OrderMessage.PRIMARY_OPTION_KEY, false);
			settings.setFieldSelected(OrderMessage.SECONDARY_OPTION_KEY, true);			
		}
		else if ("BIT_NTI".equals(exchangeName)){
			settings.setFieldVisible(OrderMessage.PRIMARY_OPTION_KEY, true);
			settings.setFieldVisible(OrderMessage.SECONDARY_OPTION_KEY, true);
			settings.setFieldSelected(OrderMessage.PRIMARY_OPTION_KEY, false);
			settings.setFieldSelected(OrderMessage.SECONDARY_OPTION_KEY, true);
		}
		else if ("ETLX".equals(exchangeName)){
			settings.setFieldVisible(OrderMessage.PRIMARY_OPTION_KEY, true);
			settings.setFieldVisible(OrderMessage.SECONDARY_OPTION_KEY, true);
			settings.setFieldSelected(OrderMessage.PRIMARY_OPTION_KEY, false);
			settings.setFieldSelected(OrderMessage.SECONDARY_OPTION_KEY, true);			
		}
		
		// An unlisted exchange falls through untouched, so the panel keeps whatever visibility and
		// selection it had before.
		return settings;
	}

	/**
	 * Fails only when the trigger price is null or empty; whitespace counts as filled in. The
	 * message is appended, not replacing earlier text.
	 */
	public boolean validate(StringBuffer errorMessage) {
		String triggerPriceValue = settings.getFieldValue("TriggerPrice");
		boolean result = ((triggerPriceValue != null) && (triggerPriceValue.length() != 0));
		if (!result) {
			errorMessage.append(MessageUtil.missingFieldMessage("Trigger Price"));
			return false;
		}

		return true;
	}

	/**
	 * Returns market and instrument ID plus all trigger fields, with the trade limit rewritten
	 * into its condition code: at or above for a buy's stop loss and a sell's take profit, at or
	 * below for the others, as the panel reads a condition back.
	 */
	public Map buildParams(Instrument instrument, int quantity, String stopPriceText) {
		Map dataToSend = new HashMap();
		dataToSend.put(GuiConstants.MARKET_KEY, instrument.getProperty("Market"));
		dataToSend.put(GuiConstants.INSTRUMENT_ID_KEY, instrument.getProperty("InstrumentID"));
		Map triggerConditionValues = settings.getFieldValues();

		// A null trade limit here throws NullPointerException at the equals calls below.
		String tradeLimit = (String) triggerConditionValues.get(GuiConstants.TRADE_LIMIT_KEY);
		boolean buy = "0".equals(side) || "Buy".equals(side);
		if (buy == GuiConstants.STOP_LOSS_VALUE.equals(triggerConditionValues.get(GuiConstants.TRIGGER_TYPE_KEY))) {
			if (tradeLimit.equals("Ask")) tradeLimit = GuiConstants.ASK_AT_OR_ABOVE; else if (tradeLimit.equals("Bid")) tradeLimit = GuiConstants.BID_AT_OR_ABOVE; else tradeLimit = GuiConstants.LAST_AT_OR_ABOVE;
		} else {
			if (tradeLimit.equals("Ask")) tradeLimit = GuiConstants.ASK_AT_OR_BELOW; else if (tradeLimit.equals("Bid")) tradeLimit = GuiConstants.BID_AT_OR_BELOW; else tradeLimit = GuiConstants.LAST_AT_OR_BELOW;
		}

		// Writes back into the map the panel returned before merging, so trigger values override
		// the market and instrument entries on a key clash.
		triggerConditionValues.put(GuiConstants.TRADE_LIMIT_KEY, tradeLimit);
		dataToSend.putAll(triggerConditionValues);

		return dataToSend;
	}

	/**
	 * Copies every order field into the panel, its trigger condition code decoded into the form
	 * the panel reads; values are cast to String, so a non-String value throws ClassCastException.
	 */
	public void copyProperties(OrderMessage order) {
		Map orderValues = order.getFields();
		Set keys = orderValues.keySet();
		for (Iterator i = keys.iterator(); i.hasNext();) {
			String key = (String) i.next();
			String value = (String) orderValues.get(key);
			settings.setFieldValue(key, key.equals(GuiConstants.TRIGGER_CONDITION_KEY) && value != null
					? FixFieldDecoder.decodeTriggerCondition(value) : value);
		}
	}

	public void setInstrument(Instrument instrument) {
		this.instrument = instrument;
		settings.setInstrument(instrument);

		// Enable or disable settings based on which instrument is selected.
		String instrumentMarket = instrument == null ? null : instrument.getProperty("Market");
		getTriggerPanel(instrumentMarket);
	}


	public void setCode(String value) {
		side = value;
		settings.setSide(value);
	}

	public void hide() {
		settings.clearTrigger();
	}
	
	public String getFieldValue(String name) {
		return settings.getFieldValue(name);	
	}

	public void putSetting(MarketService databaseFinderTxProcessor, int appContext, Comparable comparable) {
		settings.showInstrumentSelector(databaseFinderTxProcessor, appContext, comparable);
	}

	public void addListener(ToolDescriptor toolDescriptor) {
		settings.setDictionarySettings(toolDescriptor);
	}

	public void updateInstrument(Instrument instrument) {
		settings.selectInstrument(instrument);	
	}

	public void hideAll() {
		settings.clearTrigger();
	}

	public void resetAll() {
		settings.resetSelections();
	}

	public void setAll(Map dataMap) {
		settings.applyControlValues(dataMap);	
	}
}
