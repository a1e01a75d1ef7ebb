/*
 * Window that holds the deposited guarantees panel and converts its saved layout to and from
 * server setting chunks. setFrameData sends each incoming chunk to the table or filter settings by
 * name. getFrameData joins table and filter chunks and tags each with a chain position marker.
 * Submit outcomes are passed on to the panel.
 */
package it.brilevik.gatemarket.clearing.tools.depositedguarantees;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolFrame;

import java.util.ArrayList;
import java.util.List;

import unnamed.Constants;

public class DepositedGuaranteesToolFrame extends ClearingAdapterToolFrame {
    private DepositedGuaranteesPanel depositedGuaranteesToolPanel;

    public DepositedGuaranteesToolFrame(String title, DepositedGuaranteesTool depositedGuaranteesTool) {
        super(depositedGuaranteesTool);
        super.setSaveToolFrame(true);
        setTitle(title);
        // The panel is built with ClearingConstants.today as its date.
        this.depositedGuaranteesToolPanel = new DepositedGuaranteesPanel(this, ClearingConstants.today);
        getContentPane().add(this.depositedGuaranteesToolPanel);
    }

    public DepositedGuaranteesPanel getDepositedGuaranteesToolPanel() {
        return this.depositedGuaranteesToolPanel;
    }

    @Override
    public void setFrameData(String item, String data) {
        // Setting names starting with TABLE_ restore table state; all others are stored as filter
        // chunks.
        if (item.startsWith("TABLE_")) {
            setTableValue(item, data);
        } else {
            storeFilterChunk(item, data);
        }
    }

    @Override
    public String[] getFrameData() {
        List tables = buildTableList();
        List filters = buildFilterChunks();
        List allData = new ArrayList();
        allData.addAll(tables);
        allData.addAll(filters);
        String[] sdata = new String[allData.size()];
        // Each chunk gets a chain marker: -1 if it is the only one, 1 for the first of several, 0
        // for the last and 2 in between; three chunks get 1, 2, 0, and no chunks give an empty
        // array.
        for (int i = 0; i < allData.size(); i++) {
            StringBuffer sb = (StringBuffer) allData.get(i);
            if (i == 0) {
                if (allData.size() == 1) {
                    sb.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("-1").append(Constants.PAIR_SEPARATOR);
                } else {
                    sb.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("1").append(Constants.PAIR_SEPARATOR);
                }
            } else if (i == allData.size() - 1) {
                sb.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("0").append(Constants.PAIR_SEPARATOR);
            } else {
                sb.append("chain").append(Constants.KEY_VALUE_SEPARATOR).append("2").append(Constants.PAIR_SEPARATOR);
            }
            sdata[i] = sb.toString();
        }
        return sdata;
    }

    /**
     * symbol is the row id that the tool stored against the request's OBJ_ID; depositBulk
     * separates SubmitBulkDeposit from the sub-account variant.
     */
    public void updateSubmitResult(boolean success, String errorType, int symbol, boolean depositBulk) {
        this.depositedGuaranteesToolPanel.updateBulkDeposit(success, errorType, symbol, depositBulk);
    }
}
