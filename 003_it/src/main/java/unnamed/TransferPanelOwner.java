package unnamed;

import java.awt.BorderLayout;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JSplitPane;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.clearing.tools.contracttransfers.ContractTransfersToolFrame;
import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponentFactory;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

/**
 * The contract transfers of one day: the trades this member transferred (top) and the trades transferred to it
 * (bottom), sharing one market filter; the submit results of deletes, confirms and refusals go to the side that sent
 * them.
 */
public class TransferPanelOwner extends DatedToolPanel {

    /**
     * Shared by both sides; built only for a past day (today's transfers come from the subscription). Static, as the
     * table models below: the two sides read them while they are being built, before their owner field is set.
     */
    static FilterPanel filterPanel;

    private TransferredTradesPanel deliveredPanel;
    private ReceivedTradesPanel receivedPanel;

    public TransferPanelOwner(ContractTransfersToolFrame toolFrame, Date date) {
        super(toolFrame, date);
        setLayout(new BorderLayout());
        deliveredPanel = new TransferredTradesPanel(this, toolFrame, date);
        receivedPanel = new ReceivedTradesPanel(this, toolFrame, date);
        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, deliveredPanel, receivedPanel);
        splitPane.setResizeWeight(0.5);
        add(createToolBar(), BorderLayout.NORTH);
        add(splitPane, BorderLayout.CENTER);
    }

    /** The model of the received side: today's transfers subscription, or a model of its own for a past day. */
    static KeyedTableModel createTableModel(boolean staticData) {
        return staticData ? DataComponentFactory.getComponentByClassName("SubscribeContractTransfers").getTableModel() : new KeyedTableModel("HiddenKey");
    }

    /** The model of the transferred side, made as the received side's. */
    static KeyedTableModel getTransfersModel(boolean staticData) {
        return createTableModel(staticData);
    }

    public TransferredTradesPanel getDeliveredPanel() {
        return deliveredPanel;
    }

    public ReceivedTradesPanel getReceivedPanel() {
        return receivedPanel;
    }

    public void transferDeleted(boolean success, String message, int row) {
        deliveredPanel.cancelTrades(success, message, row);
    }

    public void transferAccepted(boolean success, String message, int row) {
        receivedPanel.updateRecapCtrs(success, message, row);
    }

    public void transferRefused(boolean success, String message, int row) {
        receivedPanel.updateRecapCancel(success, message, row);
    }

    /** Reapplies the transfer type filter of both sides. */
    public void refresh() {
        deliveredPanel.refreshTransferFilters();
        receivedPanel.applyTransferTypeFilter();
    }

    @Override
    public void applyFilters(Map values) {
        getToolFrame().getContext().inquireContractTransfers((String) values.get("marketId"), (String) values.get("date"),
            ClearingConstants.format(getDate()));
    }

    /** Flag 0: a transfer this member sent; 1: one it received. */
    @Override
    public void loadData(Map data, int flag) {
        if (flag == 0) {
            deliveredPanel.loadData(data, 0);
        } else if (flag == 1) {
            receivedPanel.loadData(data, 0);
        }
    }

    @Override
    public Map getTableState() {
        Map map = new HashMap();
        map.putAll(deliveredPanel.getTableState());
        map.putAll(receivedPanel.getTableState());
        return map;
    }

    @Override
    public void restoreTableState(Map row) {
        deliveredPanel.restoreTableState(row);
        receivedPanel.restoreTableState(row);
    }

    @Override
    public FilterManager getDataComponent(int index) {
        if (index == 0) {
            return deliveredPanel.getDataComponent(deliveredPanel.getID());
        } else if (index == 1) {
            return receivedPanel.getDataComponent(receivedPanel.getID());
        }
        return null;
    }

    /** Received rows carry the D_ prefix, as filterRows reads it back. */
    @Override
    public List getRows() {
        List rows = deliveredPanel.getRows();
        Iterator it = receivedPanel.getRows().iterator();
        while (it.hasNext()) {
            rows.add("D_" + it.next());
        }
        return rows;
    }

    @Override
    public void filterRows(String id) {
        if (id.startsWith("D_")) {
            receivedPanel.filterRows(id);
        } else {
            deliveredPanel.filterRows(id);
        }
    }

    @Override
    public String getComponentName() {
        setName(getToolFrame().getTitle());
        return getName();
    }

    @Override
    protected FilterPanel createFilterPanel() {
        filterPanel = isToday() ? null : new MarketFilterPanel(this);
        return filterPanel;
    }

    @Override
    public boolean isStaticData() {
        return isToday();
    }

    @Override
    protected void destroy() {
        deliveredPanel.destroy();
        receivedPanel.destroy();
        filterPanel = null;
    }

    @Override
    public void refreshTable() {
        deliveredPanel.refreshTable();
        receivedPanel.refreshTable();
    }

    @Override
    protected TablePanel getTablePanel() {
        return deliveredPanel.getTableContainer();
    }
}
