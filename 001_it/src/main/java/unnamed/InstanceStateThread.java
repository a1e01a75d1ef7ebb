package unnamed;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyTask;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyMonitorToolFrame;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Unloads an instance: the strategy server stops it (Submit.SM.StopInstance); its new state comes
 * with the instances' push. A callback hears the result; without one, a refusal is shown.
 */
public class InstanceStateThread extends StgyTask {

    protected final Instance instance;
    private final String command;
    private boolean callbackSet;

    public InstanceStateThread(StgyMonitorToolFrame moni, Instance instance, boolean stop) {
        this(moni, instance, "StopInstance");
    }

    protected InstanceStateThread(StgyMonitorToolFrame moni, Instance instance, String command) {
        super(moni);
        this.instance = instance;
        this.command = command;
    }

    public Instance getInstance() {
        return instance;
    }

    @Override
    public void setActionHandler(it.brilevik.gatemarket.gui.tool_package.impl.stgy.ActionHandler callback) {
        super.setActionHandler(callback);
        callbackSet = true;
    }

    @Override
    public void start() {
        tool.getActions().put(id, this);
        send(command, "INSTANCE_ID=" + instance.getId() + ';');
    }

    /** sends the strategy server the instance's command; its reply comes back to this action */
    protected final void send(String change, String content) {
        ToolIdentifier unit = tool.getToolUnit().copy();
        unit.setProperty(MODE_ACTION, id);
        unit.setProperty("OBJ_ID", instance.getId() == null ? "" : instance.getId());
        SubmitMessage req = new SubmitMessage(unit, new String[] { "Submit.SM." + change, content, String.valueOf(Constants.SUBMIT_OPTION) });
        req.setDelivery(new Delivery(LIMIT_200, null, instance.getServerName()));
        tool.send(req);
    }

    @Override
    public void onServerResponse(final SubmitMessageNotify reply) {
        super.onServerResponse(reply);
        end();
        if (callbackSet) {
            notifyHandler(reply.isResult(), reply.getSpecification());
        } else if (!reply.isResult()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    JOptionPane.showMessageDialog(moni, instance + ": " + reply.getSpecification(),
                            ToolInstance.getI18NString(tool.getToolUnit(), "WARNING"), JOptionPane.WARNING_MESSAGE);
                }
            });
        }
    }

    @Override
    public void end() {
        tool.getActions().remove(id);
    }
}
