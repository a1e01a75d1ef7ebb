package unnamed;

import edit.StgyEditor;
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
 * (Submit.SM.LockStrategy: no one else edits it meanwhile), loaded anew, then its editor opens.
 * A class locked by another user is not opened; the monitor says why.
 */
public class ClassEditorStarter extends DataSourceListener implements ActionHandler {

    protected final StgyClass stgyClass;
    private final EditorOptions options;

    public ClassEditorStarter(StgyMonitorToolFrame moni, StgyClass stgyClass, EditorOptions options) {
        super(moni);
        this.stgyClass = stgyClass;
        this.options = options;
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

    /** the class is loaded anew: it opens */
    public void handle(final boolean success, final DataSourceListener source, String msg) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                end();
                moni.setStatusBarText(null);
                StgyClass[] loaded = ((StgyStatusPoller) source).getSelectedItems();
                open(success && loaded.length > 0 ? loaded[0] : stgyClass);
            }
        });
    }

    protected void open(StgyClass loaded) {
        tool.openClassEditorWithCl(loaded, StgyEditor.MODE_EDIT, 0, 1, false, null, moni, options);
    }
}
