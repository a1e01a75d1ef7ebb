package unnamed;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.RowFilter;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.FieldCodeMapper;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingListener;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * A member's transactions summary: how many are in each status (Inquire.TRS.MemberList, Name=Trx
 * summary), in a table with a Refresh button; Filter keeps the rows holding a text.
 */
public class TrxSummaryController extends DataComponent {
    private static final String[] COLUMNS = {TransactionReportingConfig.fixStatus, TransactionReportingConfig.QTY};

    private final ReportingListener reporting;
    private final ServiceMember member;
    private final List rows = new ArrayList();
    private final DefaultTableModel model = new DefaultTableModel(COLUMNS, 0) {
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    private final JTable table = new JTable(model);
    private final TableRowSorter sorter = new TableRowSorter(model);
    private final JToolBar toolBar = new JToolBar();
    private final Panel panel = new Panel();

    public TrxSummaryController(String name, ReportingListener listener, ToolIdentifier unit, ServiceMember member, boolean visible) {
        super(name, listener, unit.copy());
        this.reporting = listener;
        this.member = member;
        listener.attachTo(this);
        table.setRowSorter(sorter);
        // a few rows high, under the member's other reports (a table asks 400 pixels, which left them only their titles)
        table.setPreferredScrollableViewportSize(new java.awt.Dimension(450, 3 * table.getRowHeight()));
        toolBar.setFloatable(false);
        JButton refresh = new JButton(ResourceBundleRegistry.getString(unit.getToolId(), "MNU_ITEM_REFRESH"));
        refresh.addActionListener(e -> refresh());
        toolBar.add(refresh);
        panel.add(toolBar, BorderLayout.NORTH);
        panel.add(new JScrollPane(table), BorderLayout.CENTER);
        panel.setBorder(BorderFactory.createTitledBorder(TransactionReportingConfig.TRX_SUMMARY_VIEW));
        if (visible) {
            refresh();
        }
    }

    public PrintableReport getPanel() {
        return panel;
    }

    /** Shows the summary under the member's other reports. */
    public void showIn(MemberView view) {
        view.mainPanel.add(panel, BorderLayout.SOUTH);
    }

    /** Readies the table before the member's loading starts. */
    public void prepare() {
        model.setRowCount(0);
    }

    /** Asks the summary again. */
    public void refresh() {
        synchronized (rows) {
            rows.clear();
        }
        reporting.requestMemberList(this, unit, member, TransactionReportingConfig.TRX_SUMMARY_VIEW);
    }

    public void refreshSummary() {
        refresh();
    }

    public void setToggleView(boolean toggleView) {
        toolBar.setVisible(toggleView);
    }

    /** Each row of the answer, its coded values in words; the last one shows them all. */
    @Override
    public void onInquireData(InquireMessageData reply) {
        List shown = null;
        synchronized (rows) {
            if (reply.getData() != null && reply.getData().length() > 0) {
                Properties row = PropertyParser.parse(reply.getData(), UnnamedConstants.FIELD_SEPARATOR);
                rows.add(FieldCodeMapper.decodeMap(row));
            }
            if (reply.isLastOne()) {
                shown = new ArrayList(rows);
            }
        }
        if (shown != null) {
            show(shown);
        }
    }

    /** An answer without rows (no data, or refused) empties the table. */
    @Override
    public void onInquireNotify(InquireMessageNotify reply) {
        if (!reply.isResult()) {
            show(new ArrayList());
        }
    }

    private void show(final List shown) {
        SwingUtilities.invokeLater(() -> {
            model.setRowCount(0);
            for (int i = 0; i < shown.size(); i++) {
                Map row = (Map) shown.get(i);
                Object[] values = new Object[COLUMNS.length];
                for (int c = 0; c < COLUMNS.length; c++) {
                    values[c] = row.get(COLUMNS[c]);
                }
                model.addRow(values);
            }
        });
    }

    /** Leaves the tool's components. */
    public void close() {
        reporting.closeView(this);
    }

    /** The summary's table, as the frame's Print, Print Preview and Filter menus reach it. */
    private class Panel extends JPanel implements PrintableReport {
        Panel() {
            super(new BorderLayout());
        }

        @Override
        public void print() {
            new ReportPrinter(TransactionReportingConfig.TRX_SUMMARY_VIEW, table).print();
        }

        @Override
        public void printPreview() {
            new ReportPrinter(TransactionReportingConfig.TRX_SUMMARY_VIEW, table).showPreview();
        }

        @Override
        public void filter() {
            final String text = JOptionPane.showInputDialog(this, TransactionReportingConfig.TRX_SUMMARY_VIEW, "Filter", JOptionPane.QUESTION_MESSAGE);
            if (text != null) {
                sorter.setRowFilter(text.length() == 0 ? null : RowFilter.regexFilter("(?i)" + java.util.regex.Pattern.quote(text)));
            }
        }
    }
}
