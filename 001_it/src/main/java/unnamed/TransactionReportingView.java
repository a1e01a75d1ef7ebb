package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

import net.infonode.docking.RootWindow;
import net.infonode.docking.util.ViewMap;

/**
 * The view components of a member's four transaction reports docked two by two: the activity beside the summary above,
 * the transactions beside the files below (laid out by DockingLayoutBuilder).
 */
public class TransactionReportingView extends JPanel {

    final Component transactionsActivity;
    final Component trxSummary;
    final Component transactions;
    final Component files;
    final JPanel mainPanel = new JPanel(new BorderLayout());
    ViewMap views;
    RootWindow rootWindow;

    public TransactionReportingView(Component transactionsActivity, Component trxSummary,
            Component transactions, Component files) {
        super(new BorderLayout());
        this.transactionsActivity = transactionsActivity;
        this.trxSummary = trxSummary;
        this.transactions = transactions;
        this.files = files;
        add(mainPanel, BorderLayout.CENTER);
        new DockingLayoutBuilder(this).run();
    }
}
