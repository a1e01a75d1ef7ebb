/*
 * Shared base for ETF tool adapters. It defines the codes and display names for price-override and
 * underlying-side columns, and loads the instrument formatter from the type registry at
 * construction. Its static helpers classify dictionary instruments by the SecurityType property.
 * It builds per-instrument sub keys that reuse the strategy instance of an existing key object. It
 * forwards value refreshes to the adapter, and refresh start and end notices to the ETFTool held
 * by the base class.
 */
package it.brilevik.gatemarket.gui.service.etf;

import it.brilevik.gatemarket.gui.service.stgyadapt.core.tool.StgyAdapterToolInstance;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.formatter.out.CachedRenderFormatter;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.typedef.defaults.SubSetInstrument;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import unnamed.BasketInstrument;
import unnamed.InstrumentFormatter;
import unnamed.ToolAdapterBase;

public abstract class ETFToolBase extends ToolAdapterBase
{
	public static final String COL_PRICE_OVERRIDE = "ETFPriceOverride";
	/**
	 * The override codes line up with positions in PRICE_OVERRIDE_NAMES, so code "1" is index 1,
	 * "Auto Override".
	 */
	public static final String OVERRIDE_NONE = "0";
	public static final String OVERRIDE_AUTO = "1";
	public static final String OVERRIDE_MANUAL = "2";
	public static final String [] PRICE_OVERRIDE_NAMES = new String[] {"No Override", "Auto Override", "Manual Override"};
	
	public static final String COL_UNDERLYING_PRICE_OVERRIDE = "UnderlyingPriceOverride";
	public static final String COL_UNDERLYING_SIDE_OVERRIDE = "UnderlyingSideOverride";
	/**
	 * The side codes follow the same scheme: "2" is index 2 of SIDE_NAMES, "Both".
	 */
	public static final String SIDE_BID = "0";
	public static final String SIDE_ASK = "1";
	public static final String SIDE_BOTH = "2";
	public static final String [] SIDE_NAMES = new String[] {"Bid", "Ask", "Both"};
	
	/** It provides the visual representation of the ETF or Stock instrument.
	 */
	protected CachedRenderFormatter instrFormatter;
	
	protected ETFToolBase(StgyAdapterToolInstance aTool)
	{
		super(aTool);
		// The formatter registered for SubSetInstrument must be a CachedRenderFormatter, or the
		// cast throws.
		instrFormatter = (CachedRenderFormatter)TypeRegistry.getInstance().getType(SubSetInstrument.class.getName()).getFormatter();
	}
	
	/**
	 * Returns true if the dictionary marks the instrument as an ETF.
	 */
	public static boolean isETFInDictionary(Instrument anInstr)
	{
		return "ETF".equals(anInstr.getProperty("SecurityType"));
	}
	
	public static boolean isStockInDictionary(Instrument anInstr)
	{
		return "Stock".equals(anInstr.getProperty("SecurityType"));
	}
	
	/**
	 * Builds the domain id from the instrument's Market and InstrumentCode properties. It takes
	 * the strategy instance from keyObject, which must be an InstrumentFormatter. The new key
	 * object is built from the tool-model key of that instance's id and the domain id.
	 */
	public BasketInstrument getSubKeyObject(Instrument instrument,
			BasketInstrument keyObject) {
		String subKey = composeInstrDomainId(new String[] {
			instrument.getProperty("Market"),
			instrument.getProperty("InstrumentCode") });
		Instance stgyInstance = ((InstrumentFormatter) keyObject).getStgyInstance();
		String instanceId = stgyInstance.getId();

		InstrumentFormatter ret = new InstrumentFormatter(
			getKeyForToolModel(instanceId, subKey), subKey, instrument,
			stgyInstance);
		return ret;
	}
	
	protected String getEtfTupla(Instance stgy, String tuplaName)
	{
		// Relies on keys and values being parallel: a name at key position 3 reads values[3]. A
		// missing name gives index -1 and the array access throws.
		return stgy.getValues()[stgy.getKeys().indexOf(tuplaName)];
	}
	
	@Override
	public ETFTool getTool()
	{
		// The adapter must have been built with an ETFTool, or this cast throws.
		return (ETFTool)tool;
	}
	
	public void refreshValues(String varName, boolean isInput, ETFEventListener etfListener)
	{
		adapter.refreshValues(varName, isInput, etfListener);
	}
	
	public void refreshValuesBounded(String objKey, boolean isInput, String varName, ETFEventListener etfListener)
	{
		adapter.refreshValuesBounded(objKey, isInput, varName, etfListener);
	}
	
	@Override
	protected void refreshStarting0(String filteredKey, ETFEventListener etfListener)
	{
		// Refresh brackets go to the tool together with the listener that requested the refresh.
		getTool().refreshStarting(filteredKey, etfListener);
	}
	
	@Override
	protected void refreshEnded0(String filteredKey, ETFEventListener etfListener)
	{
		getTool().refreshEnded(filteredKey, etfListener);
	}
}
