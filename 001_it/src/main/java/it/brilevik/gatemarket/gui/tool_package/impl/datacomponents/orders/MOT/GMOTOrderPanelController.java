/*
 * Supplies the MOT order-entry logic for one order side. It fills the static choice lists, creates
 * an MOTOrderPanel that reads those lists and calls back into this controller, and answers the
 * base controller's queries by reading and writing panel fields by name. Validation runs size,
 * minimum size, displayed size, reference date and then the active/market-order rule, and stops at
 * the first failure with a message in the caller's buffer. The static arrays are shared by every
 * instance and reassigned on each initDefaults call, so they must be filled before any panel is
 * built.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.MOT;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.BaseOrderController;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.OrderContext;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.util.MessageUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import unnamed.LifeTimeType;
import unnamed.OrderMessage;

public class GMOTOrderPanelController extends BaseOrderController implements MarketTables {

	/**
	 * Full time-in-force list, returned by getTimeInForceValues when the minimum-size rule does
	 * not apply.
	 */
	protected static LifeTimeType[] orderTypes;

	/**
	 * Choices for the price-instruction combo, read by MOTOrderPanel.layoutPriceInstr when the
	 * panel is built.
	 */
	protected static String[] priceInstrItems;

	/**
	 * Choices for the specialist combo, read by MOTOrderPanel.layoutSpecialist when the panel is
	 * built.
	 */
	protected static String[] specialistItems;

	protected static LifeTimeType[] sizedOrderTypes;

	
	public GMOTOrderPanelController(String side, OrderContext orderContext) {
		super(side, orderContext);
	}

	@Override
	protected void initDefaults() {
		fieldNames = new String[] { "AutomaticRemoval", "Customer", "OrderRestriction",
				"PriceInstr", "MinSize", "Portfolio" };

		orderTypes = new LifeTimeType[] { LifeTimeType.NONE, LifeTimeType.fromCode("DAY"),
				LifeTimeType.fromCode("IOC"),
				LifeTimeType.fromCode("GTD"),
				LifeTimeType.fromCode("GCA"),
				LifeTimeType.fromCode("FOK")};

		priceInstrItems = new String[] { "", "Fill Anyway" };

		specialistItems = new String[] { "", "Specialist",
				"Liquidity Provider" };

		// order types allowed when the size satisfies the minimum size
		sizedOrderTypes = new LifeTimeType[] { LifeTimeType.NONE,
				LifeTimeType.fromCode("DAY"), 
				LifeTimeType.fromCode("GTD")};

	}

	@Override
	protected void createPanel() {
		orderPanel = new MOTOrderPanel(side, this);
	}

	@Override
	public synchronized JComponent getComponent() {
		return (JComponent) orderPanel;
	}

	/**
	 * Example: MinSize "100" with a size that checkMinSize accepts returns the three entries NONE,
	 * DAY, GTD, while an empty MinSize or a rejected size returns all six entries.
	 */
	@Override
	public Object[] getTimeInForceValues(String size) {
		String minSize = orderPanel.getFieldValue("MinSize");
		if (hasValue(minSize)
				&& checkMinSize(size, minSize, new StringBuffer()))
			return sizedOrderTypes;
		return orderTypes;
	}

	@Override
	public void handleFieldChange(int param, String marketCode,
			String segment) {

		// Only param 1 enables the price instruction and any other value disables it; the panel
		// also clears the selection when it is disabled.
		if (param == 1)
			orderPanel.setFieldEnabled("PriceInstr", true);
		else
			orderPanel.setFieldEnabled("PriceInstr", false);
	}

	/**
	 * MinSize and DisplayedSize follow one rule: both are enabled for any non-empty size and both
	 * are disabled for a null or empty one. param is not read, and the result is always false.
	 */
	@Override
	public boolean updateDisplaySizeState(String size, int param) {
		boolean enableMinSize = true;
		boolean enableDispSize = true;
		
		if (size == null || size.length() == 0) {
			enableMinSize = enableDispSize = false;
		}
		orderPanel.setFieldEnabled("MinSize", enableMinSize);
		orderPanel.setFieldEnabled("DisplayedSize", enableDispSize);

		return false;
	}

	@Override
	public Map buildOrderFields(Instrument instr, Map fieldBag, int type, String oa) {

		Map builtValues = orderPanel.buildOrderFields(instr, fieldBag);

		// For type 1 the Portfolio and AutomaticRemoval entries are dropped from the map the panel
		// built; every other type keeps all entries.
		if (type == 1) {
			builtValues.remove("Portfolio");
			builtValues.remove("AutomaticRemoval");
		}
		return builtValues;

	}

	@Override
	public void setOrderMessage(OrderMessage ocm) {
		// Each tag of the message is passed to the panel's setFieldValue, which ignores names it
		// does not handle and skips null values except for the reference date.
		Map fixBag = ocm.getFields();
		for (Iterator iter = fixBag.keySet().iterator(); iter
				.hasNext();) {
			String tag = (String) iter.next();
			String value = (String) fixBag.get(tag);
			orderPanel.setFieldValue(tag, value);
		}
	}

	@Override
	public void setInstrument(Instrument instr, boolean reset) {
		this.instrument = instr;
		orderPanel.setInstrument(instr, reset);
	}
	
	@Override
	public boolean validateFields(Map params, Instrument instr,
			StringBuffer errorDescr) {
		// check size
		String size = (String) params.get("Size");
		if (!validateSize("MOT", size,
							errorDescr))
			return false;

		// check min size
		instr.getProperty("MinimumOrderLot");
		String minSize = orderPanel.getFieldValue("MinSize");

		if (hasValue(minSize)
				&& !checkMinSize(size, minSize, errorDescr))
			return false;

		// check displayed size
		if (!validateDisplaySize(orderPanel.getFieldValue("DisplayedSize"), size, errorDescr))
			return false;

		// The price is read here but only used by the active check at the end.
		String price = (String) params.get("Price");
		if (!checkOrderRefDate(orderPanel.getFieldValue("SecondaryOrderIDDate"), errorDescr))
			return false;

		//check inactive order
		String active = orderPanel.getFieldValue("Active");
		boolean isActive = false;
		// A missing Active value counts as active, and only an explicit value other than "Y" makes
		// the order inactive.
		if (active == null || active.equals("Y"))
			isActive = true;
		// An empty or missing price means a market order here, and a market order must stay active.
		if ((price == null || price.length() == 0) && !isActive) {
			errorDescr
					.append("Market orders cannot be inactive");
			return false;

		}

		return true;
	}
	
	@Override
	public void setMarketCode(String mc) {
		// The market code is stored in the order context under the market name "MOT".
		orderContext.setMarketName("MOT", mc);
	}

	/**
	 * Returns "1" when a minimum size is set and checkMinSize accepts the size, and the empty
	 * string otherwise. The checker's error text goes to a local buffer and is dropped.
	 * MOTOrderPanel.buildOrderFields uses the result for SizeInstr.
	 */
	public static String computeSizeInstr(String size, String minSize) {
		String ret = "";
		StringBuffer errorDescr = new StringBuffer();
		if (hasValue(minSize)
				&& checkMinSize(size, minSize, errorDescr))
			ret = "1";

		return ret;
	}

	/**
	 *
	 * Validate the displayed size
	 * @param displSize the displayed size
	 * @param size the order size
	 * @return true if the validation was successful or false otherwise
	 */
	public static boolean validateDisplaySize(String displSize, String size, StringBuffer errBuf) {
		double displsz = 0, absSize = 0;
		// reset the error buffer
		int len = errBuf.length();
		// errBuf is cleared first, so on return it holds only this method's message, and any text
		// an earlier check left there is gone.
		if (len > 0) {
			errBuf.delete(0, len);
		}
		// An empty displayed size is valid whatever the size is.
		if (displSize == null || displSize.length() == 0) {
			return true;
		}
		else {
			if ((size == null) || (size.length() == 0)) {
				errBuf.append(MessageUtil.invalidValueMessage(
						"Size", size));
				return false;
			}
			try {
				displsz = Double.parseDouble(displSize);
			}
			catch (NumberFormatException e) {
				errBuf.append(MessageUtil.invalidValueMessage(
						"Display Size", displSize));
				return false;
			}
			try {
				absSize = Double.parseDouble(size);
			}
			catch (NumberFormatException e) {
				errBuf.append(MessageUtil.invalidValueMessage(
						"Size", size));
				return false;
			}
			// The displayed size must be strictly smaller: 500 with size 1000 passes, while 1000
			// with 1000 fails with a must-be-less-than message.
			if (displsz >= absSize) {
				errBuf.append(MessageUtil.mustBeLessThan(
						"Display Size", displSize, "Size", size));
				return false;
			}
		}
		return true;

	}

	@Override
	public void setCustomerCodes(List ccs) {
		orderPanel.setCustomerCodes(ccs);
	}

}
