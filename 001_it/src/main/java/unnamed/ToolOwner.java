package unnamed;

import edit.StgyEditor;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ActionHandler;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.DataSourceListener;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyTool;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.util.PropertyParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.SwingUtilities;

/**
 * Loads the relations, event handlers and source of a class into an editor: Inquire.SM.Relations,
 * Inquire.SM.Events, then Inquire.SM.Functions (each piece of source goes to the editor as it
 * comes); then the editor loads them and the listener hears that the editor is ready.
 */
public class ToolOwner extends DataSourceListener {

    private static final String[] STEPS = { "Inquire.SM.Relations", "Inquire.SM.Events", "Inquire.SM.Functions" };

    final StgyEditor editor;
    private final String className;
    private final String key;
    private int step;
    private final List relations = new ArrayList();
    private final List events = new ArrayList();

    public ToolOwner(StgyTool tool, String className, StgyEditor editor, String key) {
        super(tool);
        this.className = className;
        this.editor = editor;
        this.key = key;
    }


    @Override
    public void start() {
        tool.getActions().put(id, this);
        editor.setStatusBarText("Loading " + className + "...");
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
                events.add(StgyStatusPoller.eventOf(vals));
            } else {
                SwingUtilities.invokeLater(new EditorFunctionTask(this, vals, row));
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
                editor.loadElements(relations, events, new ArrayList());
                editor.setStatusBarText(null);
                notifyHandler(true, key);
            }
        });
    }
}
