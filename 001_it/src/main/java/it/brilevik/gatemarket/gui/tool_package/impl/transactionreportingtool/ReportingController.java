package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.SwingUtilities;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.filesreporting.ReportingPanelBase;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.DataComponent;
import unnamed.ServiceMember;
import unnamed.PrintableReport;
import unnamed.ReportPrinter;
import unnamed.TableDescriptor;
import unnamed.UnnamedConstants;

/**
 * A member's report as the tool's data component: it sends its inquiry through the tool and shows
 * each row of the answer ("Key=Value;..." texts) in its panel.
 */
public abstract class ReportingController extends DataComponent implements ReportController {
    protected final ReportingListener listener;
    protected final ServiceMember member;
    protected final String toolId;
    protected ReportingPanelBase panel;
    private final List rows = new ArrayList();

    protected ReportingController(String name, ReportingListener listener, String toolId, ServiceMember member, boolean visible) {
        super(name, listener, listener.getToolUnit().copy());
        this.listener = listener;
        this.member = member;
        this.toolId = toolId;
        listener.attachTo(this);
        panel = createPanel();
        if (visible) {
            refresh();
        }
    }

    /** The panel of the report, with its columns. */
    protected abstract ReportingPanelBase createPanel();

    /** Sends the report's inquiry for the member. */
    protected abstract void request();

    /** The columns of the fixed part of a report shown in a split table; a plain report has none. */
    public TableDescriptor getFixedTableDescriptor() {
        return null;
    }

    /** The columns of the scrolling part of a report shown in a split table; a plain report has none. */
    public TableDescriptor getScrollableTableDescriptor() {
        return null;
    }

    public ToolIdentifier getToolUnit() {
        return unit;
    }

    public ServiceMember getMember() {
        return member;
    }

    @Override
    public PrintableReport getPanel() {
        return panel;
    }

    @Override
    public ReportPrinter getReportPrinter() {
        return new ReportPrinter(panel.getTitle(), panel.getTable());
    }

    @Override
    public void prepare() {
        panel.setRows(new ArrayList());
    }

    @Override
    public void refresh() {
        synchronized (rows) {
            rows.clear();
        }
        request();
    }

    @Override
    public void refreshSummary() {
        refresh();
    }

    @Override
    public void setToggleView(boolean toggleView) {
        panel.setToolBarVisible(toggleView);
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

    /** An answer without rows (no data, or refused) empties the panel. */
    @Override
    public void onInquireNotify(InquireMessageNotify reply) {
        if (!reply.isResult()) {
            show(new ArrayList());
        }
    }

    /** A request sent through the report (a file reported, a transaction entered) answered: its rows are asked again. */
    @Override
    public void onSubmitNotify(SubmitMessageNotify reply) {
        refresh();
    }

    protected void show(final List shown) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                panel.setRows(shown);
            }
        });
    }

    /** Leaves the tool's components. */
    public void close() {
        listener.closeView(this);
    }
}
