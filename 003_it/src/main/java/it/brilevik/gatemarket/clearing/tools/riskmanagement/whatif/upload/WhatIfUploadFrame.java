/*
 * Turns uploaded what-if position files into rows for the risk what-if frame. The upload framework
 * calls handleRows with the id of the panel that read the file. Bond rows are matched against the
 * tool's bond model by ISIN. Derivative rows are matched against the series data component by a
 * key built from the row. File values then fill the gaps, fields are renamed and translated, and
 * each failed check marks the row through setRowResult with the error flag instead of dropping it.
 * The prepared list goes to viewPositionsDelta and the dialog is hidden; the two static prepare
 * methods keep no state between calls.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.whatif.upload;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponentFactory;
import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.SubscribeSeriesDataComponent;
import it.brilevik.gatemarket.clearing.tools.massiveupload.commons.MassiveUploadToolFrame;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.margin.RiskMarginsTool;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.whatif.RiskWhatIfFrame;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.whatif.RiskWhatIfTool;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.Component;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import it.brilevik.gatemarket.util.Market;
import unnamed.ToolWindow;

public class WhatIfUploadFrame extends MassiveUploadToolFrame {

	/**
	 * Created in initContent; setPortfolioType uses it, so it must not be called before the
	 * content is built.
	 */
	private WhatIfUploadPanel mainPanel;
	/**
	 * Last value given to setPortfolioType; handleRows switches on its own parameter, not on this
	 * field.
	 */
	private String portfolioType;
	
	public WhatIfUploadFrame(String toolName, ToolWindow context) {
		super(toolName, context);
		
		// Not saved with the workspace and modal; handleRows hides it once a file has been
		// processed.
		setSaveEnabled(false);
		setSaveToolFrame(false);
		setModal(true);
	}

	@Override
	protected void initContent() {	
		// The listener wraps this frame so that a bond upload can be held back until the bond
		// model is loaded.
		mainPanel = new WhatIfUploadPanel(getContext().getToolUnit().getToolId(), new WhatIfUploadListener(this));
	}
	
	@Override
	protected Component getContentComponent() {
		return mainPanel.getComponent();
	}

	/**
	 * The ids match the ones WhatIfUploadPanel gives its two FileUploadPanels; any other id
	 * uploads nothing but still hides the progress and the dialog.
	 */
	@Override
	protected void handleRows(String portfolioType, List data) {
		//Called once the file has been loaded
		//After uploading the displayed GUI will be closed
		switch (portfolioType) {
		case "whatif_Bonds":
			uploadBonds(data);
			break;	
		case "whatif_Derivatives":
			uploadDerivatives(data);
			break;
		default:
			break;
		}		

		hideProgress();
		setVisible(false);
	}
	
	@Override
	protected void onRowRevalidated(Map parsedRow) {
		// Only logs the revalidated row to standard output; no row state changes here.
		System.out.println("revalidateRow: "+parsedRow);
	}

	private void uploadDerivatives(List data) {
		// The context must be a RiskWhatIfTool whose frame is a RiskWhatIfFrame, or the casts
		// below throw ClassCastException; the label passed on equals the derivative portfolio type
		// used in setPortfolioType.
		List rows = prepareDerivativeRows(data);

		((RiskWhatIfFrame)(((RiskWhatIfTool)getContext()).getFrame())).viewPositionsDelta(rows, "Shares/Derivatives");	
	}
	
	/**
	 * Builds one output map per input row, in input order, so the result has data.size() entries.
	 * Each map starts from the series table row keyed by buildKey(row), or from an empty map
	 * flagged invalid when the series is unknown.
	 */
	public static List prepareDerivativeRows(List data) {
		SubscribeSeriesDataComponent dataComponent = (SubscribeSeriesDataComponent)DataComponentFactory.getComponentByClassName("SubscribeSeries");
		ClearingDataStore dataStore = ClearingDataStore.getInstance();
		List list = new ArrayList(data.size());
		Map instruments, row;
		String series;
		for (Iterator iter = data.iterator(); iter.hasNext();) {
			row = (Map)iter.next();

			series = dataComponent.buildKey(row);
			instruments = dataComponent.getTableModel().getRow(series);
			// Unknown instrument: keep the row and mark it as invalid
			if (instruments == null) {
				instruments = new HashMap();
				setRowResult(instruments, "Invalid MarketId/ISINCode "+row.get("MarketId")+"/"+row.get("ISINCode"),true);
			}
			
			// The file's PositionType overrides the instrument's before normalization, so L
			// becomes 0 and any other or missing value becomes 1. Normalization runs before the
			// file fields are merged below, so it sees only a TradeType already present in the
			// instrument row.
			instruments.put("PositionType", row.get("PositionType"));
			normalizeRowFields(instruments);
			
			/* Add the data provided through the file. */
			for(Iterator itr = row.entrySet().iterator(); itr.hasNext(); ) {
				Map.Entry entry = (Map.Entry)itr.next();
				Object key = entry.getKey();
				// Instrument data wins: a file column is copied only when the instrument row has
				// no such key.
				if(!instruments.containsKey(key))
					instruments.put(key, entry.getValue());
			}
			
			/* Rename fields to the expected names. */
			instruments.put("ExpirationMonth", instruments.remove("ExpiryPeriod"));
			// As with the ExpiryPeriod rename just above, a missing Quantity leaves Volume mapped
			// to null rather than absent.
			instruments.put("Volume", instruments.remove("Quantity"));

			String abiCode = (String)instruments.get("AbiCode");
			String subAccount = (String)instruments.get("SubAccount");
			// A missing AbiCode in the row is flagged as invalid at the check
			// below.
			Set abiCodes = dataStore.getTradableIds(dataStore.getMyABICode());
			
			// The valid sub-accounts depend on the row's market, AbiCode and AccountType.
			List subAccounts = dataStore.getSubAccounts((String)instruments.get("MarketId"), abiCode,(String)instruments.get("AccountType"));
			if (!subAccounts.contains(subAccount))
				setRowResult(instruments, "Invalid SubAccount "+subAccount,true);

			// Reads as abiCode == null || (not own code && not tradable). The own ABI passes, and
			// so does any code in the tradable ids of the own ABI; a code in neither is flagged.
			if (abiCode == null || !abiCode.equals(dataStore.getMyABICode()) && !abiCodes.contains(abiCode))
				setRowResult(instruments, "Invalid AbiCode "+abiCode,true);
			
			// Invalid rows are still added so they can be shown with their errors.
			list.add(instruments);
		}
		
		return list;
	}

	private void uploadBonds(List data) {
		List rows = prepareBondRows(data);

		((RiskWhatIfFrame)(((RiskWhatIfTool)getContext()).getFrame())).viewPositionsDelta(rows, "Bonds");
	}
	
	/**
	 * Same shape as prepareDerivativeRows, but keyed by ISINCode in BOND_MODEL and with repo and
	 * settlement-date checks; it returns one output row per input row, in order.
	 */
	public static List prepareBondRows(List data) {
		KeyedTableModel model = RiskWhatIfTool.BOND_MODEL;
		ClearingDataStore dataStore = ClearingDataStore.getInstance();
		// File dates must be MM/dd/yy. SimpleDateFormat is lenient by default, so out-of-range day
		// or month values roll over instead of failing. There is one instance per call because
		// SimpleDateFormat is not thread-safe.
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy");
		List newData = new ArrayList(data.size());
		Map newRow, row;
		String key, abi;
		Market market;
		Set abiCodes;
		for (Iterator iter = data.iterator(); iter.hasNext();) {
			row = (Map)iter.next();
			
			key = (String)row.get("ISINCode");
			newRow = model.getRow(key);
			if (newRow == null) {
				newRow = new HashMap();
				setRowResult(newRow, "Invalid ISINCode "+row.get("ISINCode"),true);
			}
			
			// Here the merge runs before normalization, unlike the derivatives path, so a
			// TradeType from the file is translated to 0 or 1.
			for(Iterator itr = row.entrySet().iterator(); itr.hasNext(); ) {
				Map.Entry entry = (Map.Entry)itr.next();
				Object k = entry.getKey();
				if(!newRow.containsKey(k))
					newRow.put(k, entry.getValue());
			}
			
			// The file's position type overrides any value from the bond model.
			newRow.put("PositionType", row.get("PositionType"));
			
			normalizeRowFields(newRow);
			
			String marketId = (String)newRow.remove("MarketId");
			// binarySearch needs BONDS_MARKETS sorted. An unknown market is flagged, and the first
			// bonds market is used so the row still carries a Market object.
			if (Arrays.binarySearch(RiskMarginsTool.BONDS_MARKETS, marketId) < 0) {
				setRowResult(newRow, "Invalid Market Id "+marketId,true);
				market = dataStore.findProduct(RiskMarginsTool.BONDS_MARKETS[0]);
			}
			else
				market = dataStore.findProduct(marketId);
			// From here MarketId holds a Market, not the id string.
			newRow.put("MarketId",market);
			newRow.put("Volume", newRow.remove("Quantity"));
			newRow.put("ProductType", "B");
	
			/* Validate the abi code. */
			abi = (String)newRow.get("AbiCode");
			abiCodes = dataStore.getTradableIds(dataStore.getMyABICode());
			if(abi == null || !abi.equals(dataStore.getMyABICode()) && !abiCodes.contains(abi))
				setRowResult(newRow, "Invalid AbiCode "+abi,true);
			
			String repoRate = (String)newRow.get("RepoRate");
			String valDate = (String)newRow.get("SpotSettlementDate");
			String endDate = (String)newRow.get("TermSettlementDate");
			
			// After normalization, TradeType 1 means any value other than Cash; a row without
			// TradeType takes the cash branch below.
			if ("1".equals(newRow.get("TradeType"))) { 
				if (repoRate == null || repoRate.length() == 0)
					setRowResult(newRow, "Missing field Repo Rate",true);
				else {
	                    // The parsed value is discarded; the only check is that it parses as a
	                    // double.
	                    try {
	                    	Double.parseDouble(repoRate);
	                    } catch(NumberFormatException e) {
	                    	setRowResult(newRow, "Invalid Repo Rate value: "+repoRate,true);
	                    }
				}
				if (valDate == null || valDate.length() == 0)
					setRowResult(newRow, "Missing field Spot Settlement Date",true);
				else {
                    try {
                        Date VALDATE = sdf.parse(valDate);

                        String classId = (String)newRow.get("ClassId");
						// A non-numeric or missing ClassId jumps to the NumberFormatException
						// handler, so the spot-versus-term check below is skipped for that row.
						try {
							/* For class ids 32 to 35 the spot date must not be later than today. */
							int clsId = Integer.parseInt(classId);
							if(clsId > 31 && clsId < 36 ) {
	                        	// new Date() includes the time of day, so a spot date equal to
	                        	// today parses to midnight and passes.
	                        	if(VALDATE.compareTo(new Date()) > 0)
		                            setRowResult(newRow, "Spot Settlement Date should be earlier or equals to today: "+valDate,true);
		                    }
	                        // A missing term date is not flagged here; the check after this branch
	                        // reports it for every trade type.
	                        if (endDate != null) try {
	                            Date ENDDATE = sdf.parse(endDate);

	                            // Equal dates fail, because the spot date must be strictly
	                            // earlier.
	                            if(VALDATE.compareTo(ENDDATE) >= 0)
	                                setRowResult(newRow, "Spot Settlement Date should be earlier than Term Settlement Date: "+valDate,true);
	                        } catch(ParseException pe) {
	                        	setRowResult(newRow, "Invalid Term Settlement Date format: "+endDate,true);
	                        }
						} catch(NumberFormatException nfe) {
							setRowResult(newRow, "Invalid classid: "+classId,true);
						}
                    } catch(ParseException e) {
                    	setRowResult(newRow, "Invalid Spot Settlement Date format: "+valDate,true);
                    }
				}
			}
			else {
				// Cash rows must leave RepoRate and SpotSettlementDate empty; a null or empty
				// value passes.
				if (repoRate != null && repoRate.length() > 0)
					setRowResult(newRow, "Repo Rate should be empty because Trade Type is Cash",true);
					
				if (valDate != null && valDate.length() > 0)
					setRowResult(newRow, "Spot Settlement Date should be empty because Trade Type is Cash",true);
			}	

            // The term date is checked for every trade type; a missing term date is flagged as a
            // missing field.
            if (endDate == null)
                setRowResult(newRow, "Missing field Term Settlement Date",true);
            else try {
                // An empty string is not null, so it reaches parse and is reported as an invalid
                // format.
                Date edate = sdf.parse(endDate);

                // This compares with the current instant: a term date of today parses to midnight,
                // which has already passed, so it is flagged; only dates from tomorrow on pass.
                if(edate.compareTo(new Date()) <= 0)
                    setRowResult(newRow, "Term Settlement Date should be later than today: "+endDate,true);
            } catch(ParseException e) {
            	setRowResult(newRow, "Invalid Term Settlement Date format: "+endDate,true);
            }
					
			newData.add(newRow);
		}

		return newData;
	}
	
	/**
	 * Maps PositionType L to 0 and any other value, including a missing one, to 1. Maps TradeType
	 * Cash to 0 and any other present value to 1; a missing TradeType stays missing.
	 */
	private static void normalizeRowFields(Map row) {
		// translate position type
		String type = "L".equals((String)row.get("PositionType")) ? "0" : "1";
		
		// translate trade type
		String tradeType = (String)row.remove("TradeType");
		if (tradeType != null)
			row.put("TradeType", tradeType.equals("Cash") ? "0" : "1");
		
		row.put("PositionType", type);
	}
	
	public void setPortfolioType(String type) {
		portfolioType = type;
		// An empty type enables both panels. Bonds enables only bonds, and Shares/Derivatives or
		// Custom enables only derivatives; any other value, null included, disables both.
		mainPanel.setBondsEnabled("".equals(type) || "Bonds".equals(type));
		mainPanel.setDerivativesEnabled("".equals(type) || "Shares/Derivatives".equals(type) || "Custom".equals(type));
	}
	
	public String getPortfolioType() {
		return portfolioType;
	}

}
