package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ActionHandler;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.DataSourceListener;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.EditorOptions;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyClass;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyMonitorToolFrame;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Opens a class for editing from a monitor: the class is locked at the strategy server
 * (Submit.SM.LockStrategy: no one else edits it meanwhile), loaded anew, then StrategyRunner opens its editor.
 * A class locked by another user is not opened; the monitor says why.
 */
public class ClassEditorStarter extends DataSourceListener implements ActionHandler {

    protected final StgyClass stgyClass;
    final EditorOptions callback;

    public ClassEditorStarter(StgyMonitorToolFrame moni, StgyClass stgyClass, EditorOptions options) {
        super(moni);
        this.stgyClass = stgyClass;
        this.callback = options;
    }

    @Override
    public void start() {
        tool.getActions().put(id, this);
        ToolFrame.setWaitState(moni, false);
        moni.setStatusBarText("Locking " + stgyClass.getName() + "...");
        ToolIdentifier unit = tool.getToolUnit().copy();
        unit.setProperty(MODE_ACTION, id);
        unit.setProperty("OBJ_ID", stgyClass.getName());
        SubmitMessage req = new SubmitMessage(unit, new String[] { "Submit.SM.LockStrategy",
                "STGY_NAME=" + stgyClass.getName() + ';', String.valueOf(Constants.SUBMIT_OPTION) });
        req.setDelivery(new Delivery(LIMIT_200, SCOPE_ALL, null));
        tool.send(req);
    }

    @Override
    public void end() {
        tool.getActions().remove(id);
        ToolFrame.setWaitState(moni, true);
    }

    @Override
    public void onServerResponse(final SubmitMessageNotify reply) {
        super.onServerResponse(reply);
        if (reply.isResult()) {
            StgyStatusPoller poller = new StgyStatusPoller(moni, stgyClass.getName());
            poller.setActionHandler(this);
            poller.start();
            return;
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                end();
                moni.setStatusBarText(null);
                JOptionPane.showMessageDialog(moni, reply.getSpecification(), stgyClass.getName(), JOptionPane.WARNING_MESSAGE);
            }
        });
    }

    /** the class is loaded anew: it opens if this user holds its lock (StrategyRunner) */
    public void handle(final boolean success, final DataSourceListener source, String msg) {
        final Runnable runner = runner();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                moni.setStatusBarText(null);
                runner.run();
            }
        });
    }

    protected Runnable runner() {
        return new StrategyRunner(this);
    }
}
