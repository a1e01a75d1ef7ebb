package unnamed;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyTask;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyMonitorToolFrame;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Removes a strategy class at the strategy server (Submit.SM.RemoveStrategy); the classes' push
 * takes it out of the lists. A refusal is shown.
 */
public class RemoveClassThread extends StgyTask {

    private final String name;

    public RemoveClassThread(StgyMonitorToolFrame moni, String name) {
        super(moni);
        this.name = name;
    }

    @Override
    public void start() {
        tool.getActions().put(id, this);
        ToolIdentifier unit = tool.getToolUnit().copy();
        unit.setProperty(MODE_ACTION, id);
        SubmitMessage req = new SubmitMessage(unit, new String[] { "Submit.SM.RemoveStrategy", "STGY_NAME=" + name + ';',
                String.valueOf(Constants.SUBMIT_OPTION) });
        req.setDelivery(new Delivery(LIMIT_200, SCOPE_ALL, null));
        tool.send(req);
    }

    @Override
    public void onServerResponse(final SubmitMessageNotify reply) {
        super.onServerResponse(reply);
        end();
        notifyHandler(reply.isResult(), reply.getSpecification());
        if (!reply.isResult()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    JOptionPane.showMessageDialog(moni, name + ": " + reply.getSpecification(),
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
