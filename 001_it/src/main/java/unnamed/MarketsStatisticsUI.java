package unnamed;

import it.brilevik.gatemarket.gui.ui.table.TableDataModel;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

/**
 * The markets statistics pane: its table shows the model's rows under the descriptor's column
 * names; its column widths are its layout data.
 */
public class MarketsStatisticsUI extends JPanel {

    private final TableDataModel model;
    private JTable table;
    /** The widths read from the saved layout, applied by setFrameDataSetting. */
    private String savedWidths;

    public MarketsStatisticsUI(TableDataModel model, TableDescriptor descriptor) {
        super(new BorderLayout());
        this.model = model;
        model.setColumnIdentifiers(descriptor.getColumnNames().toArray());
        table = new JTable(model);
        table.getTableHeader().setReorderingAllowed(false);
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    /** The pane's type, as the window's menus name it. */
    public String getType() {
        return MarketStatisticsDataComponent.MARKETS;
    }

    public JTable getTable() {
        return table;
    }

    /** An active pane's table takes the user's clicks; an inactive one is greyed. */
    public void activate() {
        table.setEnabled(true);
    }

    public void deactivate() {
        table.setEnabled(false);
    }

    public void refresh() {
        model.fireTableDataChanged();
    }

    public void destroy() {
        model.setRowCount(0);
        removeAll();
        table = null;
    }

    /** One row: the pane's column widths, comma separated, under its type. */
    public void appendLayoutData(List container, String userName, long wndID) {
        StringBuffer widths = new StringBuffer();
        TableColumnModel columns = table.getColumnModel();
        for (int i = 0; i < columns.getColumnCount(); i++) {
            widths.append(i == 0 ? "" : ",").append(columns.getColumn(i).getWidth());
        }
        StringBuffer savedData = new StringBuffer();
        savedData.append("userName=").append(userName).append(Constants.RECORD_DELIMITER);
        savedData.append("wndID=").append(wndID).append(Constants.RECORD_DELIMITER);
        savedData.append("item=").append(getType()).append(Constants.RECORD_DELIMITER);
        savedData.append("data=").append(widths).append(Constants.RECORD_DELIMITER);
        container.add(savedData);
    }

    public void setFrameData(String item, String data) {
        if (getType().equals(item)) {
            savedWidths = data;
        }
    }

    public void setFrameDataSetting() {
        if (savedWidths == null) {
            return;
        }
        String[] widths = savedWidths.split(",");
        TableColumnModel columns = table.getColumnModel();
        for (int i = 0; i < widths.length && i < columns.getColumnCount(); i++) {
            if (widths[i].matches("\\d+")) {
                columns.getColumn(i).setPreferredWidth(Integer.parseInt(widths[i]));
            }
        }
        savedWidths = null;
    }
}
