package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.filesreporting;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingController;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingListener;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.util.TableFactory;

import java.util.Date;
import java.util.List;

import javax.swing.SwingUtilities;

import unnamed.DescriptorException;
import unnamed.ServiceMember;
import unnamed.TableDescriptor;
import unnamed.TableLayoutCache;

/**
 * The files a member sent and their status (Inquire.CS.Files), shown by name in
 * FileStatisticsPanel's split table, its columns the server's files layout (fixed and scrolling
 * parts); each answer shows the time of the update.
 */
public class FilesReportController extends ReportingController {

    public FilesReportController(String name, ReportingListener listener, String toolId, ServiceMember member, boolean visible) {
        super(name, listener, toolId, member, visible);
    }

    @Override
    protected ReportingPanelBase createPanel() {
        return new FileStatisticsPanel(this, new KeyedTableModel(TransactionReportingConfig.fFile), false);
    }

    @Override
    public TableDescriptor getFixedTableDescriptor() {
        return descriptor(TableLayoutCache.FX_FILE_REPORTING_TABLE);
    }

    @Override
    public TableDescriptor getScrollableTableDescriptor() {
        return descriptor(TableLayoutCache.TP_FILE_REPORTING_TABLE);
    }

    /** The columns of the server's layout of that table; none when the server has not given it. */
    private static TableDescriptor descriptor(String[] layout) {
        try {
            return TableFactory.createDescriptor(TableLayoutCache.getCachedColumns(layout));
        } catch (DescriptorException e) {
            return TableFactory.createDescriptor(new java.util.ArrayList());
        }
    }

    @Override
    protected void show(List shown) {
        super.show(shown);
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                ((FileStatisticsPanel) panel).lastUpdTime.setText(FileStatisticsPanel.simpleDateFormat.format(new Date()));
            }
        });
    }

    @Override
    protected void request() {
        listener.loadFiles(this, unit, member);
    }
}
