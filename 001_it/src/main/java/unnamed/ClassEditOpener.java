package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.DataSourceListener;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.RuleRow;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyEditFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyMonitorToolFrame;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.util.PropertyParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.SwingUtilities;

/**
 * Loads the relations, events and source of a class into its detail frame (Inquire.SM.Relations,
 * Inquire.SM.Events, Inquire.SM.Functions); a new class started from a reference class gets the
 * reference's.
 */
public class ClassEditOpener extends DataSourceListener {

    private static final String[] STEPS = { "Inquire.SM.Relations", "Inquire.SM.Events", "Inquire.SM.Functions" };

    private final String className;
    private final StgyEditFrame frame;
    private final String key;
    private final boolean show;
    private int step;
    private final List relations = new ArrayList();
    private final List events = new ArrayList();
    private final StringBuffer source = new StringBuffer();

    public ClassEditOpener(StgyMonitorToolFrame moni, String className, StgyEditFrame frame, String key, boolean show) {
        super(moni);
        this.className = className;
        this.frame = frame;
        this.key = key;
        this.show = show;
    }

    @Override
    public void start() {
        tool.getActions().put(id, this);
        frame.setStatusBarText("Loading " + className + "...");
        step = 0;
        StgyStatusPoller.inquire(tool, id, STEPS[step], className);
    }

    @Override
    public void end() {
        tool.getActions().remove(id);
    }

    @Override
    public void onInquireMessage(InquireMessageNotify reply) {
        super.onInquireMessage(reply);
        if (!reply.isResult()) {
            end();
            notifyHandler(false, reply.getSpecification());
        }
    }

    @Override
    public void onInquireDataMessage(InquireMessageData row) {
        super.onInquireDataMessage(row);
        Properties vals = row.getData() == null ? new Properties() : PropertyParser.parse(row.getData(), ';');
        if (row.isResult() && vals.getProperty("STGY_NAME") != null) {
            if (step == 0) {
                relations.add(StgyStatusPoller.relationOf(vals));
            } else if (step == 1) {
                ComponentDef event = StgyStatusPoller.eventOf(vals);
                List actions = new ArrayList();
                for (int i = 1; vals.getProperty("ACTION#" + i) != null; i++) {
                    actions.add(vals.getProperty("ACTION#" + i));
                }
                events.add(new RuleRow(event.getOrderNum(), event.getConditions(), (String[]) actions.toArray(new String[actions.size()])));
            } else if (vals.getProperty("FUNC_CODE") != null) {
                source.append(vals.getProperty("FUNC_CODE"));
            }
        }
        if (!row.isLastOne()) {
            return;
        }
        if (step < STEPS.length - 1) {
            step++;
            StgyStatusPoller.inquire(tool, id, STEPS[step], className);
            return;
        }
        end();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                frame.getRelationsUI().setRelations(relations);
                frame.getEventsUI().addRows((RuleRow[]) events.toArray(new RuleRow[events.size()]));
                frame.getSrcUI().append(source.toString());
                frame.setStatusBarText(null);
                if (show) {
                    frame.setVisible(true);
                }
                notifyHandler(true, key);
            }
        });
    }
}
