package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe;

import java.awt.BorderLayout;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingController;
import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.ServiceMember;
import unnamed.TransactionInputListener;
import unnamed.TradeReportPanel;

/**
 * The trade report form of a member: Ok sends the report (Submit.TRS.ManualReport, Operation=Trade)
 * and the member's transactions are asked again; as a template, its Save keeps the fields
 * (Operation=Template). Cancel, or Escape, closes it.
 */
class ReportDialog extends JDialog implements TransactionInputListener {
    static final String TEMPLATE_OPERATION = "Template";

    private final AbstractReportingToolFrame frame;
    private final ServiceMember member;
    private final ReportingController transactions;

    ReportDialog(AbstractReportingToolFrame frame, ServiceMember member, boolean template) {
        super(frame, frame.getTitle() + " - " + member, false);
        this.frame = frame;
        this.member = member;
        this.transactions = (ReportingController) frame.transactionsControllers.get(member);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new TradeReportPanel(this, null, template, false), BorderLayout.CENTER);
        pack();
        setLocationRelativeTo(frame);
    }

    @Override
    public void submit(Map fields, String messageType) {
        frame.listener.exportData(transactions, member, fields, messageType, transactions.getToolUnit(), "");
        dispose();
        transactions.refresh();
    }

    @Override
    public void saveTemplate(Map fields) {
        frame.listener.exportData(transactions, member, fields, TEMPLATE_OPERATION, transactions.getToolUnit(), "");
        dispose();
    }

    @Override
    public void cancel() {
        dispose();
    }

    @Override
    public ToolIdentifier getSettings() {
        return frame.listener.getToolUnit();
    }
}
