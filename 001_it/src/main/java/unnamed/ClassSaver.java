package unnamed;

import edit.StgyEditor;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.DataSourceListener;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyClass;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyTool;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import javax.swing.SwingUtilities;

/**
 * Closes an editor that could change its class: a class held by the server is unlocked
 * (Submit.SM.UnlockStrategy), so that others may edit it again; then the editor is disposed.
 * A new class the server does not hold has nothing to unlock.
 */
public class ClassSaver extends DataSourceListener {

    private final StgyClass stgyClass;
    private final StgyEditor editor;

    public ClassSaver(StgyTool tool, StgyClass stgyClass, StgyEditor editor) {
        super(tool);
        this.stgyClass = stgyClass;
        this.editor = editor;
    }

    @Override
    public void start() {
        if (editor.getMode() == StgyEditor.MODE_NEW) {
            end();
            return;
        }
        tool.getActions().put(id, this);
        editor.setStatusBarText("Unlocking " + stgyClass.getName() + "...");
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
        editor.onDestroy();
    }
}
