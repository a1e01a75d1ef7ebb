/*
 * Presents position limits as a tree of limits, a table of positions and one GraphView chart per
 * limit, each keyed by buildKey over PositionLimitName. The tool calls refreshTable for added or
 * deleted-status limits and updateGraph for removed ones. It calls the same methods, and
 * updateSummary, with isModify true to report a failed submit. Selecting a limit shows its chart
 * and filters the position table by that limit's fields. onAdd, onModify and onDelete open a
 * PositionActionDialog kept in a field, which refreshView disposes after a successful submit.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.positions;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.RiskManagementFrame;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.RiskManagementTool;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.GraphView;
import it.brilevik.gatemarket.logger.AppLogger;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import unnamed.ActionType;
import unnamed.ColoredValue;
import unnamed.ResourceBundleRegistry;

/**
 * Core frame of the position limit services.
 */
public class RiskPositionsToolFrame extends RiskManagementFrame {

    /**
     * Key of the chart in the top panel, or null while the message panel is shown.
     */
    private String selectedGraph;
    // string to graph view
    private Map graphView = new HashMap();
    private PositionLimitPanel positionsRightTableView;
    private PositionLimitFormPanel positionsTreeView;
    private PositionActionDialog positionActionDialog;

    public RiskPositionsToolFrame(String title, RiskPositionsTool tool) {
        super(title, tool);

        // positionsRightTableView is assigned only in createRightTableView, so that method must
        // already have run by this point.
        positionsRightTableView.applyDefaultFilter();
    }

    @Override
    public void reset() {
        // clean graph data
        List itemList = positionsTreeView.getAllMaps();
        // updateGraph with isModify false removes each limit's node and chart, leaving the tree
        // and the chart map empty.
        for (Object item : itemList) {
            Map itemMap = (Map) item;
            updateGraph(itemMap, false);
        }
    }

    @Override
    public void setFrameData(String settingName, String value) {
        super.setFrameData(settingName, value);
        // Reapplies the default filter after inherited settings are restored.
        positionsRightTableView.applyDefaultFilter();
    }

    protected PositionLimitFormPanel createTreeView() {
        positionsTreeView = new PositionLimitFormPanel(this, this);
        return positionsTreeView;
    }

    protected PositionLimitPanel createRightTableView() {
        positionsRightTableView = new PositionLimitPanel(this, ClearingConstants.today, this);
        return positionsRightTableView;
    }

    @Override
    public void onValueUpdate(String limitName, double value, Date time) {
        // An alarm for a limit with no chart is logged and dropped rather than creating one.
        if (graphView.containsKey(limitName)) {
            GraphView graph = (GraphView) graphView.get(limitName);
            graph.addLimitPoint(value, time);
        } else {
            AppLogger.log("RiskPositionLogger", Level.SEVERE, "Position Limit: Cannot plot a value for non existing limit key -> " + limitName);
        }
    }

    /**
     * Called by handleAlarmNotification after plotting; this frame shows nothing further.
     */
    @Override
    public void showDetails(Map itemMap) {

    }

    public void updateTreeItem(Map itemMap, String nodeName) {
        positionsTreeView.addNode(itemMap, nodeName);
    }

    @Override
    public void onSelect(Map itemMap) {
        // Reselecting the current limit does nothing. A new selection hides the old chart, shows
        // the new one and rebuilds the table filter.
        String key = ((RiskManagementTool) getContext()).buildKey(itemMap, "PositionLimitName");

        if (!key.equals(selectedGraph)) {
            if (selectedGraph != null) {
                ((GraphView) graphView.get(selectedGraph)).setVisible(false);
            }
            selectedGraph = key;
            ((GraphView) graphView.get(selectedGraph)).setVisible(true);
            setTopPanel((JPanel) graphView.get(selectedGraph));

            StringBuilder symbols = new StringBuilder();
            String productGroup = (String) itemMap.get("ProductGroup");
            // ProductGroup * adds no Symbol filter. Any other group joins its symbols in set order
            // with a trailing bar, for example AAA and BBB give AAA|BBB|.
            boolean isFilterApplied = !"*".equals(productGroup);
            if (isFilterApplied) {
                // get all symbols
                Set groupSymbols = ClearingDataStore.getInstance().getSymbolsByProductGroup(productGroup);

                for (Object groupSymbol : groupSymbols) {
                    String symbol = (String) groupSymbol;

                    symbols.append(symbol).append("|");
                }
            }

            String accountType = (String) itemMap.get("AccountType");

            // Value A becomes an empty filter value for AccountType, PutCall and ProductType.
            if (accountType.equals("A")) {
                accountType = "";
            }

            String putCall = (String) itemMap.get("PutCall");

            if ("A".equals(putCall)) {
                putCall = "";
            }

            Map filter = new HashMap();
            filter.put("PutCall", putCall);
            filter.put("MarketId", itemMap.get("MarketId"));
            filter.put("AbiCode", itemMap.get("AbiCode"));
            filter.put("ExpirationDate", itemMap.get("ExpirationDate"));
            filter.put("StrikePrice", itemMap.get("StrikePrice"));
            if (isFilterApplied) {
                filter.put("Symbol", symbols.toString());
            }
            filter.put("AccountType", accountType);
            String productType = (String) itemMap.get("ProductType");
            // ProductType is put only when present and non-empty; PutCall and AccountType are
            // always put, even when null.
            if (productType != null && !productType.isEmpty()) {
                if (productType.equals("A")) {
                    productType = "";
                }
                filter.put("ProductType", productType);
            }
            putTypeKey(filter);
            positionsRightTableView.setFilters(filter);
        }
    }

    @Override
    public void onAdd() {
        // Each action builds a fresh dialog and stores it here. The failed-submit branches,
        // refreshView and updateParameters all act on whichever dialog was stored last.
        positionActionDialog = new PositionActionDialog(this,
                ResourceBundleRegistry.getString(getBundleName(), "ADD_POSITION_LIMIT"),
                true,
                this,
                ActionType.ADD);
        positionActionDialog.pack();
        positionActionDialog.setLocationRelativeTo(this);
        positionActionDialog.setVisible(true);
    }

    @Override
    public void onModify(Map itemMap) {
        positionActionDialog = new PositionActionDialog(this,
                ResourceBundleRegistry.getString(getBundleName(), "MODIFY_POSITION_LIMIT"),
                true,
                this,
                ActionType.MODIFY);
        positionActionDialog.pack();
        positionActionDialog.setLocationRelativeTo(this);
        // Values are loaded after pack, so the dialog's size is computed from the empty fields.
        positionActionDialog.setValues(itemMap);
        positionActionDialog.setVisible(true);
    }

    @Override
    public void onDelete(Map itemMap) {
        positionActionDialog = new PositionActionDialog(this,
                ResourceBundleRegistry.getString(getBundleName(), "DELETE_POSITION_LIMIT"),
                true,
                this,
                ActionType.DELETE);
        positionActionDialog.pack();
        positionActionDialog.setLocationRelativeTo(this);
        // ActionType.DELETE makes setOptionFieldsEnabled leave the netting combo as loaded.
        positionActionDialog.setValues(itemMap);
        positionActionDialog.setVisible(true);
    }

    @Override
    public void loadParameters(Map itemMap) {
        ((RiskPositionsTool) getContext()).submitParameter(itemMap);
    }

    @Override
    public void refreshTable(Map aMap, boolean isModify) {

        // isModify true is the failed-submit path: it calls submit on the stored dialog and shows
        // the server specification. updateSummary and updateGraph open with the same early return.
        if (isModify) {
            positionActionDialog.submit();
            showErrorMessage((String) aMap.get("specification"), (String) aMap.get("className"));
            return;
        }
        String key = ((RiskManagementTool) getContext()).buildKey(aMap, "PositionLimitName");
        // For a known key, the node is updated and its chart is rebuilt only when hasChanged finds
        // a differing field. For a new key, a node and a chart are added.
        if (positionsTreeView.hasNode(key)) {
            updateSummary(aMap, false, hasChanged(aMap, (Map) positionsTreeView.getNodeMap(key)));
        } else {
            updateTreeItem(aMap, key);
            ensureGraph(aMap, key);
        }
    }

    /**
     * item1 is the incoming map and item2 the stored node. Only these eight keys count, so a
     * change to Limit1, Limit2 or Limit3 alone only refreshes bands.
     */
    private boolean hasChanged(Map item1, Map item2) {
        // Non-short-circuit OR, so every field is compared. Each left-hand value must be non-null,
        // except ProductType and PutCall, which may be absent.
        // A true result makes updateSummary rebuild the graph instead of only refreshing its
        // bands.
        return !((String) item1.get("ProductGroup")).equals(item2.get("ProductGroup"))
                | !((String) item1.get("AccountType")).equals(item2.get("AccountType"))
                | !(item1.get("ProductType") == null ? item2.get("ProductType") == null : item1.get("ProductType").equals(item2.get("ProductType")))
                | !((String) item1.get("LimitIndicator")).equals(item2.get("LimitIndicator"))
                | !(item1.get("PutCall") == null ? item2.get("PutCall") == null : item1.get("PutCall").equals(item2.get("PutCall")))
                | !((String) item1.get("ExpirationDate")).equals(item2.get("ExpirationDate"))
                | !((String) item1.get("StrikePrice")).equals(item2.get("StrikePrice"))
                | !((String) item1.get("CrossStrikeNetting")).equals(item2.get("CrossStrikeNetting"))
                ? true
                : false;
    }

    private void ensureGraph(Map itemMap, String key) {
        // A key that already has a chart keeps it, along with its plotted points.
        GraphView limitGraphView = (GraphView) graphView.get(key);
        if (limitGraphView == null) {
            GraphView aView = new GraphView();

            aView.setTitle((String) itemMap.get("PositionLimitName"));
            aView.setSubTitle(ResourceBundleRegistry.getString(getContext().getToolUnit().getToolId(), "POSITION_LIMIT_VALUES"));
            // The chart is stored but shown only when onSelect picks its key.
            aView.createChart(buildLimitLines(itemMap));
            graphView.put(key, aView);
        }
    }

    private List buildLimitLines(Map itemMap) {

        List lines = new ArrayList(3);
        // Limit1 is required; Limit2 and Limit3 are percentages stacked on it. For example, Limit1
        // 100, Limit2 20 and Limit3 10 give lines at 100, 120 and 132. Limit3 without Limit2 adds
        // no line.
        Double limit1 = Double.parseDouble((String) itemMap.get("Limit1"));
        lines.add(new ColoredValue(limit1, new Color(100, 100, 100)));
        Double limit2 = null;
        Double limit3 = null;

        String apply = (String) itemMap.get("Limit2");
        if (apply != null && !apply.isEmpty()) {
            limit2 = Double.parseDouble((String) itemMap.get("Limit2"));
        }
        apply = (String) itemMap.get("Limit3");
        if (apply != null && !apply.isEmpty()) {
            limit3 = Double.parseDouble((String) itemMap.get("Limit3"));
        }
        if (limit2 != null) {
            limit2 = limit1 + ((limit1 * limit2) / 100);
            lines.add(new ColoredValue(limit2, new Color(150, 100, 100)));
        }

        if (limit3 != null && limit2 != null) {
            Double totalAuthorized = limit2 + ((limit2 * limit3) / 100);
            lines.add(new ColoredValue(totalAuthorized, new Color(170, 10, 10)));
        }
        return lines;
    }

    @Override
    public void applyParameters(Map aMap) {
        ((RiskPositionsTool) getContext()).submitParameterChange(aMap);
    }

    @Override
    public void updateSummary(Map aMap, boolean isModify, boolean forceRedraw) {

        if (isModify) {
            positionActionDialog.submit();
            showErrorMessage((String) aMap.get("specification"), (String) aMap.get("className"));
            return;
        }

        String key = ((RiskManagementTool) getContext()).buildKey(aMap, "PositionLimitName");
        // Status D still updates the node but keeps the chart, refreshing only its bands.
        boolean isDeleted = "D".equals(aMap.get("PositionLimitStatus"));
        // selectedGraph stays null while the node updates and is restored only after selectNode.
        // With no prior selection, a live limit puts the message panel back and resets the table
        // filter.
        String tempNode = this.selectedGraph;
        positionsTreeView.updateNode(aMap, key);
        this.selectedGraph = null;

        if (!isDeleted && forceRedraw) {
            GraphView gView = (GraphView) graphView.get(key);

            if (gView != null) {
                gView.setVisible(false);
                // The old chart is hidden and emptied, then ensureGraph rebuilds it from aMap, so
                // previously plotted points are lost.
                gView.removeAll();
                gView = null;
            }
            graphView.remove(key);
            ensureGraph(aMap, key);
        } else {
            GraphView gView = (GraphView) graphView.get(key);
            if (gView != null) {
                gView.refreshBands(buildLimitLines(aMap));
            }
        }

        if (tempNode != null) {
            positionsTreeView.selectNode(tempNode);
            this.selectedGraph = tempNode;
        } else if (!isDeleted) {
            setTopPanel(getRightTopMsgPanel());
            positionsRightTableView.applyDefaultFilter();
        }
    }

    @Override
    public void refreshView() {
        // Only disposes the dialog; the field is null until an add, modify or delete has opened
        // one.
        if (positionActionDialog != null) {
            positionActionDialog.dispose();
        }
    }

    @Override
    public void updateParameters(Map aMap) {
        String optionMsg = ResourceBundleRegistry.getString(getBundleName(), "DELETE_POSITION_LIMIT_MSG");
        // OK returns the same value as YES_OPTION, so OK submits the delete. Cancel or closing
        // re-enables the dialog's confirm button.
        if (JOptionPane.showConfirmDialog(this,
                optionMsg,
                ResourceBundleRegistry.getString(getBundleName(), "DELETE_POSITION_LIMIT"),
                JOptionPane.OK_CANCEL_OPTION) == JOptionPane.YES_OPTION) {
            ((RiskPositionsTool) getContext()).submitParameterDelete(aMap);
        } else {
            positionActionDialog.enableConfirm();
        }
    }

    @Override
    public void updateGraph(Map aMap, boolean isModify) {
        if (isModify) {
            positionActionDialog.submit();
            showErrorMessage((String) aMap.get("specification"), (String) aMap.get("className"));
            return;
        }

        String key = ((RiskManagementTool) getContext()).buildKey(aMap, "PositionLimitName");
        // Reached for R status notifications and from reset. It removes the node and chart and
        // shows the message panel, whichever limit was selected.
        positionsTreeView.removeNode(key);
        GraphView gView = (GraphView) graphView.get(key);
        if (gView != null) {
            gView.setVisible(false);
            gView.removeAll();
            gView = null;
        }
        graphView.remove(key);
        selectedGraph = null;
        setTopPanel(getRightTopMsgPanel());
        positionsRightTableView.applyDefaultFilter();
    }

    @Override
    protected JPanel createBottomPlaceholder() {
        // These two factory methods are the only places that assign the table and tree fields.
        return createRightTableView();
    }

    @Override
    protected JPanel createLeftPanel() {
        return createTreeView();
    }
}
