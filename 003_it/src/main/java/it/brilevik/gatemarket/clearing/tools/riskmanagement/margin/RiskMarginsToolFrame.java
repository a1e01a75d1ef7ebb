/*
 * Frame for portfolio margin limits. The left panel is a PortfolioTreeView of portfolio records;
 * the top right shows either the selected portfolio's limit graph or a message panel; the bottom
 * right shows a position table filtered to that portfolio or, for Bonds, a bond table fed by a
 * subscription. Add, modify and delete go through a PortfolioDialog and RiskMarginsTool, whose
 * answers arrive in refreshTable, updateSummary and updateGraph. Tree nodes, graphView entries and
 * selectedGraph all share the key buildKey makes from PortfolioName.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.margin;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponentFactory;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.RiskManagementFrame;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.RiskManagementTool;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.GraphView;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.PortfolioDefinitionPanel;
import it.brilevik.gatemarket.logger.AppLogger;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import unnamed.ActionType;
import unnamed.BondsPortfolioRightTableView;
import unnamed.ColoredValue;
import unnamed.ResourceBundleRegistry;
import unnamed.PortfolioDialog;
import unnamed.PortfolioDialog2;

public class RiskMarginsToolFrame extends RiskManagementFrame {

    /**
     * Key of the graph shown at top right, or null while the message panel is shown; only onSelect
     * and updateSummary set it to a key, and only for portfolios with a margin limit.
     */
    private String selectedGraph;
    /**
     * Maps a portfolio key to its GraphView; there are entries only for portfolios whose
     * MarginLimitName was non-empty when createGraphView ran.
     */
    private Map graphView = new HashMap();
    
    private PortfolioDefinitionPanel marginsRightTableView = new PortfolioDefinitionPanel( this, ClearingConstants.today, this);
    
    /**
     * Assigned only in createMarginTreeView, so every method using the tree needs createLeftPanel
     * to have run.
     */
    private PortfolioTreeView marginTreeView;
    private BondsPortfolioRightTableView bondsMarginsRightTableView = new BondsPortfolioRightTableView(this, ClearingConstants.today, this);
    
    /**
     * The dialog opened last by onAdd, onModify or onDelete; callbacks that call submit or
     * enableConfirm on it need one of those to have run first.
     */
    private PortfolioDialog marginActionDialog;

    public RiskMarginsToolFrame(String bundleName, RiskMarginsTool tool) {
        super(bundleName, tool);
        marginsRightTableView.applyDefaultFilter();
    }

    @Override
    public void reset() {
    	// Removes every portfolio by passing each node map through updateGraph as a successful
    	// deletion, which drops its node, its graph and any selection of it.
    	java.util.List allData = marginTreeView.getAllMaps();
    	for(int i=0; i<allData.size(); i++) this.updateGraph((Map)allData.get(i), false);	
    }
    
    @Override
 	public void setFrameData(String name, String value) {
 	   super.setFrameData(name, value);
 	   // The default filter is applied again after the base class takes the new frame data.
 	   marginsRightTableView.applyDefaultFilter();
 	}
    
    public PortfolioTreeView createMarginTreeView() {
        marginTreeView = new PortfolioTreeView(this, this);
        return marginTreeView;
    }

    @Override
    public void showDetails(Map data) {
    }

    
    @Override
    public void loadParameters(Map data) {
        // Shares/Derivatives and Bonds are submitted as standard portfolios; any other type,
        // Custom or null included, goes to the custom submission.
        String portfolioType = (String) data.get("Type");
        
        if("Shares/Derivatives".equals(portfolioType) || "Bonds".equals(portfolioType)) {
            ((RiskMarginsTool)getContext()).submitStandardPortfolio(data);
        }
        else {
            ((RiskMarginsTool)getContext()).submitCustomPortfolio(data);
        }
    }

    /**
     * Callback for a new or reloaded record. A new key adds a tree node and a graph; a known key
     * goes to updateSummary, with hasChanged deciding whether the graph is rebuilt. With updated
     * true, the dialog's submit is called and the error held in specification and className is
     * shown.
     */
    @Override
    public void refreshTable(Map data, boolean updated) {
    	if(updated) {
    		marginActionDialog.submit();
    		showErrorMessage((String)data.get("specification"), (String)data.get("className"));
    	}
    	else {
	        /* Check if the portfolio node exists in the tree view. */
    		RiskManagementTool tool = (RiskManagementTool)getContext();
            // This key is used for the tree node, the graphView entry and selectedGraph alike.
            String key = tool.buildKey(data, "PortfolioName");
	        
	        if(marginTreeView.hasNode(key)) {
	        	/* Check if the margin limit has been changed.
	        	 * In this case a completely new graph view is created. */
	        	boolean hasChanged = isMarginLimitChanged(data, marginTreeView.getNodeMap(key));
	        	updateSummary(data, false, hasChanged);
	        }
	        else {
	        	marginTreeView.addNode(data, key);
	        	createGraphView(data, key);
	        }
    	}
    }
    

    /**
     * Check if the margin limit for data in argument has been changed.
     * This means that a new margin limit has been defined for the the same portfolio.
     */
    private boolean isMarginLimitChanged(Map newData, Map oldData) {
    	String marginLimitName = (String) newData.get("MarginLimitName");
    	
    	// An empty or missing new limit name never counts as a change; updateSummary treats the
    	// no-limit case on its own.
    	if(marginLimitName == null || marginLimitName.isEmpty()) return false;
    	
    	// A different limit name is a change whatever the other fields hold.
    	if(!((String)newData.get("MarginLimitName")).equals(oldData.get("MarginLimitName")))
    	     return true;
    	
    	// The type comes from the old record: Custom portfolios compare position keys, the others
    	// compare account type and member list. The new values must be non-null, since equals is
    	// called on them.
    	String type = (String) oldData.get("Type");
    	
    	if("Custom".equals(type)) {
    		return !((String)newData.get("PositionKeysList")).equals(oldData.get("PositionKeysList"));
    	}
    	else {
    		// The non-short-circuit | runs both comparisons, so both new values must be non-null
    		// even when the first already differs.
    		return (!((String)newData.get("AccountType")).equals(oldData.get("AccountType")) |
    				!((String)newData.get("MembersList")).equals(oldData.get("MembersList")));
    	}
    }
    
    
    /**
     * Builds a MarginGraphView only when the record names a margin limit and the key has no view
     * yet; an existing view is kept, so updateSummary removes the entry first when a fresh graph
     * is needed.
     */
    protected void createGraphView(Map data, String key) {
        String marginLimitName = (String) data.get("MarginLimitName");
        
        if(marginLimitName != null && !marginLimitName.isEmpty()) {
			GraphView view = (GraphView) graphView.get(key);
			
			if(view == null) {
				view = new MarginGraphView();
				view.setTitle((String) data.get("PortfolioName"));
		        view.setSubTitle(ResourceBundleRegistry.getString(getBundleName(), "MAIN_FRAME_TITLE"));
				view.createChart(buildLimitLines(data));
				graphView.put(key, view);
			}
        }
    }

    /**
     * Turns Limit1 to Limit3, read as percentages above the absolute initial margin, into chart
     * lines: level = |IM| + limit*|IM|/100, with IM's sign put back. Example: InitialMargin "-200"
     * and Limit1 "10" give 200 + 10*200/100 = 220, then -220. InitialMargin and Limit1 must parse
     * as numbers; Limit2 and Limit3 are skipped when missing or empty.
     */
    private List buildLimitLines(Map data) {
    	List limits = new ArrayList(3);
    	
    	Double initialMargin = Double.parseDouble((String)data.get("InitialMargin"));
    	Double margin = Math.abs(initialMargin.doubleValue());
    	
    	Double limit = Double.parseDouble((String)data.get("Limit1"));
    	Double graphLimit = new Double(margin.doubleValue()+(limit.doubleValue()*margin.doubleValue())/100);
    	if(initialMargin < 0) graphLimit = -graphLimit;
    	// Each level has its own colour, from grey for Limit1 to a strong red for Limit3.
    	limits.add(new ColoredValue(graphLimit.doubleValue(), new Color(100, 100, 100)));

    	String lim = (String)data.get("Limit2");
    	
    	if(lim != null && !lim.isEmpty()) {
    		limit = Double.parseDouble(lim);
    		graphLimit = new Double(margin.doubleValue()+(limit.doubleValue()*margin.doubleValue())/100);
    		if(initialMargin < 0) graphLimit = -graphLimit;
    		limits.add(new ColoredValue(graphLimit.doubleValue(), new Color(150, 100, 100)));
    	}
    	
    	lim = (String)data.get("Limit3");
    	if(lim != null && !lim.isEmpty()) {
    		limit = Double.parseDouble(lim);
    		graphLimit = new Double(margin.doubleValue()+(limit.doubleValue()*margin.doubleValue())/100);
    		if(initialMargin < 0) graphLimit = -graphLimit;
    		limits.add(new ColoredValue(graphLimit.doubleValue(), new Color(170, 10, 10)));
    	}
    	
    	return limits;
    }
    
    
    /**
     * A position key such as "a,b" becomes the SubscribePositions row key "a\b\": commas turn into
     * backslashes and one backslash is added at the end. The key is allowed when that row's
     * AbiCode equals the data store's getMyABICode value or is among the tradable ids for it. The
     * row must exist and hold an AbiCode, since both are dereferenced.
     */
    private boolean isAbiCodeAllowed(String key) {
    	ClearingDataStore dataStore = ClearingDataStore.getInstance();
    	String symsAbicode = dataStore.getMyABICode();
		// The four backslashes in the literal are two in the regex replacement, which writes a
		// single backslash.
		key = key.replaceAll(",", "\\\\");
    	Map position = DataComponentFactory.getComponentByClassName("SubscribePositions").getTableModel().getRow((Object) (key+"\\"));
    	
    	String abiCode = (String)position.get("AbiCode");
    	if(!abiCode.equals(symsAbicode) && !dataStore.getTradableIds(symsAbicode).contains(abiCode)) {
    		return false;
    	}
    	return true;
    }
    
    /**
     * Appends a position key to the selected portfolio's PositionKeysList and submits the change,
     * for Custom portfolios only. The ABI check runs before the selection is read, so a key that
     * is not allowed brings a warning even when nothing is selected.
     */
    public void addToSelectedPortfolio(String key) {
    	 if(!isAbiCodeAllowed(key)) {
         	showWarningMessage("ABI Code not allowed", ResourceBundleRegistry.getString(getBundleName(), "ADD_TO_PORTFOLIO"));
         	return;
         }

    	Map data = marginTreeView.getSelectedMap();
    	if(data == null) return;

    	String type = (String) data.get("Type");
    	 
    	if("Custom".equals(type)) {
    		String keys = (String)data.get("PositionKeysList");
    			
    		if(keys == null || keys.isEmpty()) {
    			// Example: an empty list becomes "k1" and adding "k2" then gives "k1|k2". The
    			// change is submitted even when the key was already listed.
    			data.put("PositionKeysList", key);
    		}
    		else {
    			// This check compares whole '|'-separated keys, so only an identical listed key
    			// counts as already present.
    			if(!Arrays.asList(keys.split(Pattern.quote("|"))).contains(key)) {
    				data.put("PositionKeysList", keys + "|" + key);
    			}
    		}
    		// Change custom portfolio
    		((RiskMarginsTool)getContext()).submitCustomPortfolioChange(data);
    	}
    }
    
    /**
     * Same steps as addToSelectedPortfolio, but the portfolio is the node under referenceKey
     * instead of the selected one.
     */
    public void addPositionToPortfolio(String referenceKey, String key) {
    	if(!isAbiCodeAllowed(key)) {
         	showWarningMessage("ABI Code not allowed", ResourceBundleRegistry.getString(getBundleName(), "ADD_TO_PORTFOLIO"));
         	return;
        }

    	Map data = marginTreeView.getNodeMap(referenceKey);
    	if(data == null) return;
    	String type = (String) data.get("Type");
    	
    	if("Custom".equals(type)) {
    		String keys = (String)data.get("PositionKeysList");
    		if(keys == null || keys.isEmpty()) {
    			data.put("PositionKeysList", key);
    		}
    		else {
    			if(!keys.contains(key)) {
    				data.put("PositionKeysList", keys + "|" + key);
    			}
    		}
    		// Change custom portfolio
    		((RiskMarginsTool)getContext()).submitCustomPortfolioChange(data);
    	}
    }
    
    
    /**
     * Same split by type as loadParameters, but submits a change to an existing portfolio.
     */
    @Override
    public void applyParameters(Map data) {
        String portfolioType = (String)data.get("Type");
        
        if("Shares/Derivatives".equals(portfolioType) || "Bonds".equals(portfolioType)) {
            ((RiskMarginsTool)getContext()).submitStandardPortfolioChange(data);
        }
        else {
            ((RiskMarginsTool)getContext()).submitCustomPortfolioChange(data);
        }
    }
    
	/**
	 * Applies an updated record to an existing node. Status "R" clears the status, updates the
	 * node and drops the graph. Otherwise the node is updated and, when a limit is named, the
	 * graph is either rebuilt (isLimitChanged) or given the recomputed limit lines.
	 */
	@Override
	public void updateSummary(Map data, boolean updated, boolean isLimitChanged) {
    	
    	// If the submit cannot be performed, show the error messages
    	if(updated) {
    		marginActionDialog.submit();
    		showErrorMessage((String)data.get("specification"), (String)data.get("className"));
    	}
    	else {
	    	// Update summary tree view
	        String key = ((RiskManagementTool)getContext()).buildKey(data, "PortfolioName");
	        String limitStatus = (String) data.get("MarginLimitStatus");
	        
	        final boolean noLimit = data.get("MarginLimitName") == null || ((String)data.get("MarginLimitName")).isEmpty();
	        final boolean deleteLimit =  "D".equals(limitStatus);
	      
	        // The selection is saved because selectedGraph is cleared below; with it cleared,
	        // reselecting the same key is not cut short by onSelect's same-key check.
	        String temp = selectedGraph;
	        
	        // The node is stored with an empty MarginLimitStatus, so "R" does not stay on it.
	        if("R".equals(limitStatus)) {
	        	data.put("MarginLimitStatus", "");
	    		marginTreeView.updateNode(data, key);
	    		// Remove the graph view
	    		removeGraph(key);
	        }
	        else {	        	      
	    		marginTreeView.updateNode(data, key);
	    		
	    		selectedGraph = null;
	    		/* If the margin limit has been deleted no more graph have to be created */
	    		if(!noLimit) {
	    			if(isLimitChanged) {
	    				/* A completely new graph has to be created */
	    				GraphView view = (GraphView)graphView.get(key);
	    		    	// The old view is hidden and emptied, then its entry removed, so that
	    		    	// createGraphView, which keeps any existing entry, builds a new one.
	    		    	if(view != null) {
	    		    		view.setVisible(false);
	    		    		view.removeAll();
	    		    		view = null;
	    		    	}
	    				graphView.remove(key);
	    				createGraphView(data, key);
	    			}
	    			else {
	    				/* Only redraw the margin levels */
	    				GraphView view = (GraphView)graphView.get(key);
	    				if(view != null) {
	    					// The existing view stays in place and only receives the limit lines
	    					// worked out from the new values.
	    					view.refreshBands(buildLimitLines(data));
	    				}
	    			}
	    		}
	            
	    		/* Restore the previous selection, otherwise show the message panel
	    		 * unless the margin limit is being deleted. */
	    		if(temp != null) {
	    			marginTreeView.selectNode(temp);
	        		selectedGraph = temp;
	        	}
	    		else if(!deleteLimit) {
	    			setTopPanel(getRightTopMsgPanel());
	    			marginsRightTableView.applyDefaultFilter();	
	    		}
	        }
    	}
    }
    
    
    @Override
    public void refreshView() {
    	// The field still refers to the disposed dialog afterwards.
    	if(marginActionDialog != null) marginActionDialog.dispose();
    }
    
    @Override
    public void updateParameters(Map data) {
    	// Asks for confirmation before deleting the margin limit.
    	int n= JOptionPane.showConfirmDialog(
    		    this,
    		    ResourceBundleRegistry.getString(getBundleName(), "DELETE_MARGIN_LIMIT_MSG"),
    		    ResourceBundleRegistry.getString(getBundleName(), "DELETE_MARGIN_LIMIT"),
    		    JOptionPane.OK_CANCEL_OPTION);
    	
    	// With OK_CANCEL_OPTION, OK returns OK_OPTION, which has the same value 0 as YES_OPTION,
    	// so this test matches OK; Cancel or closing the box re-enables the dialog's confirm
    	// instead.
    	if(n == JOptionPane.YES_OPTION) {
    		((RiskMarginsTool)getContext()).deleteMarginLimit(data);	
    	}
    	else marginActionDialog.enableConfirm();
    }
    
	/**
	 * Callback after a deletion; updated true takes the same failure path through the dialog as
	 * refreshTable.
	 */
	@Override
	public void updateGraph(Map data, boolean updated) {
		if(updated) {
    		marginActionDialog.submit();
    		showErrorMessage((String)data.get("specification"), (String)data.get("className"));
    	}
    	else {
    	    // Removes the portfolio node from the tree and, if its graph is on show, brings back
    	    // the message panel. The graphView entry is discarded as well.
    	    String key = ((RiskManagementTool)getContext()).buildKey(data, "PortfolioName");
    	    
    	    if(key.equals(selectedGraph)) {
    	    	selectedGraph = null;
    	    	setTopPanel(getRightTopMsgPanel());
    	    }
    	    
    	    marginTreeView.removeNode(key);
    	    removeGraph(key);
    	    // The filter is reset whether or not the removed portfolio was on show.
    	    marginsRightTableView.applyDefaultFilter();
    	}
    }
	
	/**
	 * Hides and empties the view, drops its entry and, when that graph was on show, restores the
	 * message panel. A key without a graph still goes through the selection check.
	 */
	private void removeGraph(String key) {
		GraphView view = (GraphView)graphView.get(key);
    	if(view != null) {
    		view.setVisible(false);
    		view.removeAll();
    		view = null;
    	}
    	graphView.remove(key);
    	
    	if(key.equals(selectedGraph)) {
    	    selectedGraph = null;
    	    setTopPanel(getRightTopMsgPanel());
    	}
	}
    
    
    @Override
    public void onValueUpdate(String portfolioKey, double value, Date timestamp) {
    	// Plots the value at its timestamp on the key's graph; a key without a graph, such as a
    	// portfolio with no limit, is logged at SEVERE and the value dropped.
    	if(graphView.containsKey(portfolioKey))
    		((GraphView) graphView.get(portfolioKey)).addLimitPoint(value, timestamp);
    	else
    		AppLogger.log("RiskMarginLogger", Level.SEVERE, "Margin Limit: Cannot plot a value for non existing portfolio key -> " + portfolioKey);
    }
 
    
    /* When a node is selected show its graph view and the matching
     * positions table in the right panel. */
    @Override
    public void onSelect(Map data) {
    	String key = ((RiskManagementTool)getContext()).buildKey(data, "PortfolioName");
    	String marginLimitName = (String) data.get("MarginLimitName");
    	final boolean hasLimit = (marginLimitName != null && !marginLimitName.isEmpty());
    	
    	// Only a graph already on show returns early; for a portfolio without a limit
    	// selectedGraph is null, so selecting it again rebuilds the bottom panel.
    	if(key.equals(selectedGraph)) 
    		return;
      
    	String type = (String) data.get("Type");
        final boolean isCustom = "Custom".equals(type);
        final boolean isBonds = "Bonds".equals(type);
    	
        /* Hide current displayed graph */
       	if(selectedGraph != null) {
			((GraphView)graphView.get(selectedGraph)).setVisible(false);
		}
    	
    	// The graph of a portfolio with a limit must be in graphView, as it is fetched and cast
    	// without a check.
    	if(hasLimit) { 
    		selectedGraph = key;
 	    	((GraphView)graphView.get(selectedGraph)).setVisible(true);
 	    	setTopPanel((JPanel)graphView.get(selectedGraph));
    	 }
	     else {
	     	selectedGraph = null;
	     	setTopPanel(getRightTopMsgPanel());
	     }
    	
        /* Update table for position subscription */
        
        if(isCustom) {
        	// Custom portfolios filter the position table by their position keys and stop any bond
        	// subscription.
        	setBottomPanel(marginsRightTableView);
        	
        	/* Add position list filter */
        	String keys = (String)data.get("PositionKeysList");  	
        	applyPositionFilter(keys);
        	
        	/* Stop real time for BondsTable */
        	
        	((RiskMarginsTool)getContext()).unsubscribeBondPositions();
        }
        else if(isBonds){
        	setBottomPanel(bondsMarginsRightTableView);
        	
        	/* Bonds data real time pricing */
        	String membersList = (String)data.get("MembersList");
        	// Collects the ABI codes from MembersList entries of the form market,abi:
        	// "M1,A1|M2,A2" gives "A1|A2". Each entry needs a comma, or el[1] throws.
        	StringBuilder builder = new StringBuilder();
        	String[] membersArray = membersList.split(Pattern.quote("|"));
        	
        	for(String member: membersArray) {
        		String[] el = member.split(",");
        		builder.append(el[1]).append("|");
        	}
        	if(builder.length() > 0) {
        		builder.deleteCharAt(builder.length()-1);
        	}
        	
        	((RiskMarginsTool)getContext()).subscribeBondPositions(builder.toString(),(String)data.get("AccountType"));
        	
        }
        else {
        	// Every other type filters the position table by account type and by the members' ABI
        	// codes per market.
        	setBottomPanel(marginsRightTableView);
        	applyMembersFilter(data);
        	
        	/* Stop real time for BondsTable */
        	((RiskMarginsTool)getContext()).unsubscribeBondPositions();
        }
    }
    
    
    /**
     * Turns a PositionKeysList into the HiddenKey filter: commas become backslashes, each '|' gets
     * a backslash in front, and one backslash is added at the end, so "a,b|c,d" becomes
     * "a\b\|c\d\". A null or empty list falls back to the default filter.
     */
    private void applyPositionFilter(String positionsList) {
    	if(positionsList != null && !positionsList.isEmpty()) {
        	Map filterFields = new HashMap();
        	
        	/* Replace ',' with '\' and escape '|' in the filter string. */
            positionsList = positionsList.replaceAll(",", "\\\\");
            positionsList = positionsList.replaceAll(Pattern.quote("|"), "\\\\|");
          	filterFields.put("HiddenKey", positionsList+"\\");
          	putTypeKey(filterFields);
          	marginsRightTableView.setFilters(filterFields);
        }
        else {
        	marginsRightTableView.applyDefaultFilter();
        }
    }
    
    /**
     * Groups MembersList entries by market: "M1,A|M1,B|M2,*ALL" gives M1 to [A, B] and M2 to
     * [*ALL], and the last lets AbiCodeRowFilter accept every ABI code of M2. MembersList and
     * AccountType must be non-null.
     */
    private void applyMembersFilter(Map data) {
    	Map filterFields = new HashMap();
    	
    	/* ABI codes of the members, grouped by market. */
    	Map abiCodesByMarket = new HashMap();
    	
    	String accountType = (String) data.get("AccountType");
    	String membersList = (String) data.get("MembersList");
    	
    	String[] membersArray = membersList.split(Pattern.quote("|"));
    	
    	for(int i=0; i<membersArray.length; i++) {
    		String[] tokens = membersArray[i].split(",");
    		String marketId = tokens[0];
    		List abiCodes = (List) abiCodesByMarket.get(marketId);
    		if(abiCodes == null) {
    			abiCodes = new ArrayList();
    			abiCodesByMarket.put(marketId, abiCodes);
    		}
    		abiCodes.add(tokens[1]);
    	}
    	
    	// AccountType "A" adds no account type filter, so rows of every account type remain.
    	if(!accountType.equals("A"))
    		filterFields.put("AccountType", accountType);
    	putTypeKey(filterFields);
    	marginsRightTableView.setFilters(filterFields);
    	
    	/* Create dynamic filter for abi codes for each market */
    	AbiCodeRowFilter filter = new AbiCodeRowFilter();
    	filter.setName("MarketId");
    	filter.setAbiCodesByMarket(abiCodesByMarket);
    	
    	// The filter looks up each row's market in the MarketId column, the name set above.
    	marginsRightTableView.setParameter("MarketId", filter);
    }

    @Override
    public void onAdd() {
    	// Each action builds a new dialog that replaces marginActionDialog for the later
    	// callbacks; modify and delete also fill it with the node's record before showing it.
    	marginActionDialog = new PortfolioDialog(
        	      this,
        	      ResourceBundleRegistry.getString(getBundleName(), "ADD_MARGIN_LIMIT"),
        	      true,
        	      this,
        	      ActionType.ADD
        	);
        
        marginActionDialog.pack();
        marginActionDialog.setLocationRelativeTo(this);
        marginActionDialog.setVisible(true);
    }

    @Override
    public void onModify(Map data) {
    	marginActionDialog = new PortfolioDialog(
	        	  this,
	        	  ResourceBundleRegistry.getString(getBundleName(), "MODIFY_MARGIN_LIMIT"),
	        	  true,
	        	  this,
	        	  ActionType.MODIFY
	        	);
        marginActionDialog.pack();
        marginActionDialog.setLocationRelativeTo(this);
        marginActionDialog.setValues(data);
        marginActionDialog.setVisible(true);
    }

    @Override
    public void onDelete(Map data) {
    	marginActionDialog = new PortfolioDialog(
	        	  this,
	        	  ResourceBundleRegistry.getString(getBundleName(), "DELETE_MARGIN_LIMIT"),
	        	  true,
	        	  this,
	        	  ActionType.DELETE
	        	);
        
        marginActionDialog.pack();
        marginActionDialog.setLocationRelativeTo(this);
        marginActionDialog.setValues(data);
        marginActionDialog.setVisible(true);
    }
  
	
	public void showAddToPortfolioDialog(String key) {
        // Only Custom portfolios are offered as targets; with none, a warning is shown in place of
        // the dialog.
        List allMaps = marginTreeView.getAllMaps();
        boolean hasCustomPortfolio = false;
        List data = new ArrayList();
        
        if(!allMaps.isEmpty()) {
        	Iterator it = allMaps.iterator();
        	while(it.hasNext()) {
        		Map pMap = (Map) it.next();
        		if("Custom".equals((String)pMap.get("Type"))) {
        			data.add(pMap);
        		}
        	}
        	hasCustomPortfolio = !data.isEmpty();
        }
        
        if(hasCustomPortfolio) {
        	PortfolioDialog2 portfolioDialog2 = new PortfolioDialog2(this, ResourceBundleRegistry.getString(getBundleName(), "ADD_TO_PORTFOLIO"));
        	portfolioDialog2.showPortfolios(data, key); 
        	portfolioDialog2.setLocationRelativeTo(null);
        	portfolioDialog2.pack();
        	portfolioDialog2.setVisible(true);
        }
        else {
        	showWarningMessage("No Custom Portfolio available", ResourceBundleRegistry.getString(getBundleName(), "ADD_TO_PORTFOLIO"));
        }
        
	}
	
	public void updateBondsTable(Map data) {
		bondsMarginsRightTableView.addPosition(data);   
	}

	public void clearBondsTable() {
		bondsMarginsRightTableView.refreshTable();
	}
	
	

	@Override
	public JPanel createLeftPanel() {
		return createMarginTreeView();
	}

}
