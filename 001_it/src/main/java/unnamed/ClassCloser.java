package unnamed;

import edit.StgyEditor;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.DataSourceListener;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyClass;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyEditFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyMonitorToolFrame;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import javax.swing.SwingUtilities;

/**
 * Closes a class's detail frame that could change the class: a class held by the server is
 * unlocked (Submit.SM.UnlockStrategy); then the frame leaves the tool and is disposed.
 */
public class ClassCloser extends DataSourceListener {

    private final StgyClass stgyClass;
    private final StgyEditFrame frame;

    public ClassCloser(StgyMonitorToolFrame moni, StgyClass stgyClass, StgyEditFrame frame) {
        super(moni);
        this.stgyClass = stgyClass;
        this.frame = frame;
    }

    @Override
    public void start() {
        if (frame.getMode() == StgyEditFrame.MODE_NEW) {
            end();
            return;
        }
        tool.getActions().put(id, this);
        ToolIdentifier unit = tool.getToolUnit().copy();
        unit.setProperty(MODE_ACTION, id);
        unit.setProperty("OBJ_ID", stgyClass.getName());
        SubmitMessage req = new SubmitMessage(unit, new String[] { "Submit.SM.UnlockStrategy",
                "STGY_NAME=" + stgyClass.getName() + ';', String.valueOf(Constants.SUBMIT_OPTION) });
        req.setDelivery(new Delivery(LIMIT_200, SCOPE_ALL, null));
        tool.send(req);
    }

    @Override
    public void onServerResponse(SubmitMessageNotify reply) {
        super.onServerResponse(reply);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                end();
            }
        });
    }

    @Override
    public void end() {
        tool.getActions().remove(id);
        frame.setVisible(false);
        tool.removeClassDetailFrame(StgyEditor.buildClassKey(stgyClass, frame.getMode()));
        frame.onDestroy();
    }
}
