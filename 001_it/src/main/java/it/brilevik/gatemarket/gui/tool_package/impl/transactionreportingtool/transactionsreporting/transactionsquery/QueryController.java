package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.transactionsreporting.transactionsquery;

import java.util.HashMap;
import java.util.Map;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.FieldCodeMapper;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingListener;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.ServiceMember;
import unnamed.TransactionsController3;
import unnamed.UnnamedConstants;

/**
 * The transactions of a member that a query's filters select (Inquire.TRS.Map with the filters),
 * in a transactions view of its own; before a query, all of them.
 */
public class QueryController extends TransactionsController3 {
    private Map filters;
    private KeyedTableModel found;

    public QueryController(String name, ReportingListener listener, ToolIdentifier unit, ServiceMember member, boolean visible) {
        super(name, listener, unit, member, visible);
        if (visible) {
            refreshView();
        }
    }

    /** The query's own rows, apart from the member's transactions in the reporting window. */
    @Override
    protected KeyedTableModel createTableModel() {
        found = new KeyedTableModel(COL_KEY);
        return found;
    }

    /** Asks the transactions the filters select; they are kept for Refresh. */
    public void query(Map filters) {
        this.filters = new HashMap(filters);
        refreshView();
    }

    @Override
    public void refreshView() {
        found.clearRows();
        viewer.onFilterChanged(new java.util.ArrayList());
        ((ReportingListener) listener).inquireWithMap(this, unit, requestedMember, filters == null ? new HashMap() : filters);
    }

    /** Each row found, keyed as the transactions view keys them (trade date and exec id). */
    @Override
    public void onInquireData(InquireMessageData reply) {
        if (reply.getData() == null || reply.getData().length() == 0) {
            return;
        }
        Map row = PropertyParser.parse(reply.getData(), UnnamedConstants.FIELD_SEPARATOR);
        row.put(COL_KEY, FieldCodeMapper.unescapeValue(row.get(TransactionReportingConfig.fixTradeDate)
                + TransactionReportingConfig.SEP + row.get(TransactionReportingConfig.fixExecId)));
        final Map shown = FieldCodeMapper.decodeMap(row);
        javax.swing.SwingUtilities.invokeLater(() -> {
            found.removeRow(shown.get(COL_KEY));
            found.addRow(shown);
            viewer.onRequestData((String) shown.get(COL_KEY), shown);
        });
    }

    @Override
    public void onInquireNotify(InquireMessageNotify reply) {
    }
}
