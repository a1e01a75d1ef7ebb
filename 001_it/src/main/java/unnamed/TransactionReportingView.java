package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportController;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import net.infonode.docking.RootWindow;
import net.infonode.docking.util.ViewMap;

/**
 * A member's four transaction reports docked two by two: the activity beside the summary above,
 * the transactions beside the files below (laid out by DockingLayoutBuilder).
 */
public class TransactionReportingView extends JPanel {

    final ReportController transactionsActivity;
    final ReportController trxSummary;
    final ReportController transactions;
    final ReportController files;
    final JPanel mainPanel = new JPanel(new BorderLayout());
    ViewMap views;
    RootWindow rootWindow;

    public TransactionReportingView(ReportController transactionsActivity, ReportController trxSummary,
            ReportController transactions, ReportController files) {
        super(new BorderLayout());
        this.transactionsActivity = transactionsActivity;
        this.trxSummary = trxSummary;
        this.transactions = transactions;
        this.files = files;
        add(mainPanel, BorderLayout.CENTER);
        new DockingLayoutBuilder(this).run();
    }
}
