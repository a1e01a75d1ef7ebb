package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportController;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingController;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.ReportingListener;

/**
 * A member's tab in the transaction reporting frames: its reports one under the other (activity,
 * summary, transactions, files: those it has), and the state of the server the member is on.
 */
public class MemberView extends JPanel {
    private static final String DIVIDERS = "Dividers";

    protected final ServiceMember member;
    protected final ReportingListener listener;
    private final List controllers = new ArrayList();
    private final List splits = new ArrayList();
    private final JLabel serverState = new JLabel(" ");
    private boolean tabSelected;

    public MemberView(ServiceMember member, ReportController activity, ReportController summary,
            ReportController transactions, ReportController files, ReportingListener listener) {
        super(new BorderLayout());
        this.member = member;
        this.listener = listener;
        ReportController[] all = {activity, summary, transactions, files};
        Component shown = null;
        for (int i = all.length - 1; i >= 0; i--) {
            if (all[i] == null) {
                continue;
            }
            controllers.add(0, all[i]);
            Component panel = (Component) all[i].getPanel();
            if (shown == null) {
                shown = panel;
            } else {
                JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, panel, shown);
                split.setOneTouchExpandable(true);
                splits.add(0, split);
                shown = split;
            }
        }
        add(serverState, BorderLayout.NORTH);
        if (shown != null) {
            add(shown, BorderLayout.CENTER);
        }
    }

    public ServiceMember getMember() {
        return member;
    }

    /** Whether the member's tab is the one shown. */
    public void setTabSelected(boolean selected) {
        tabSelected = selected;
    }

    /** Shows the member's server and its state there (subscribed, waiting, refused). */
    public void setServerState(String server, int state) {
        String text;
        switch (state) {
            case ServiceMember.SUBSCRIBED: text = "subscribed"; break;
            case ServiceMember.WAITING_FOR_RESPONSE: text = "waiting for response"; break;
            case ServiceMember.SUBSCRIBE_ERROR: text = "failed"; break;
            default: text = "unsubscribed";
        }
        serverState.setText(member.getName() + " on " + server + ": " + text);
    }

    /** Keeps the dividers' places in the report item of the member. */
    public void populateReport(Map item, String user, long serialNumber) {
        List places = new ArrayList();
        for (int i = 0; i < splits.size(); i++) {
            places.add(String.valueOf(((JSplitPane) splits.get(i)).getDividerLocation()));
        }
        item.put(DIVIDERS, places);
    }

    /** Puts the dividers back where a saved report item had them. */
    public void restoreReport(Map item) {
        List places = item == null ? null : (List) item.get(DIVIDERS);
        for (int i = 0; places != null && i < places.size() && i < splits.size(); i++) {
            try {
                ((JSplitPane) splits.get(i)).setDividerLocation(Integer.parseInt((String) places.get(i)));
            } catch (NumberFormatException e) {
                // a place that is no number leaves the divider where it is
            }
        }
    }

    /** Leaves the member's reports: their controllers stop taking the tool's answers. */
    public void destroy() {
        for (int i = 0; i < controllers.size(); i++) {
            if (controllers.get(i) instanceof ReportingController) {
                ((ReportingController) controllers.get(i)).close();
            }
        }
        controllers.clear();
        splits.clear();
        removeAll();
    }
}
