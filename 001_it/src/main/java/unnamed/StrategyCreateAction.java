/*
 * Asks the server to create a strategy object for one strategy class and follows the request until
 * a reply arrives. start registers the action under its id in the tool's action map, sets the
 * monitor's wait state and sends a CreateStrategy submit message. Each server response goes to the
 * superclass first. A successful result then schedules SelfLockedLaunchTask on the event thread,
 * while a failure calls end to unregister the action and restore the wait state.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyClass;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.DataSourceListener;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyMonitorToolFrame;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.logging.Level;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;

import javax.swing.SwingUtilities;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;

/**
 * This action handles the creation of a strategy object for the
 * specified strategy class.
 * 
 */
public class StrategyCreateAction extends DataSourceListener {
    String className;
    StgyClass strategyRef;

    public StrategyCreateAction(StgyMonitorToolFrame moni, String className, StgyClass strategyRef) {
        super(moni);
        this.className = className;
        this.strategyRef = strategyRef;
    }

    public void start() {
        tool.getActions().put(id, this);
        ToolFrame.setWaitState(moni, false);
        submitCreate();
    }

    public void end() {
        tool.getActions().remove(id);
        ToolFrame.setWaitState(moni, true);
    }

    public void onServerResponse(SubmitMessageNotify srvResponse) {
        super.onServerResponse(srvResponse);
        processResponse(srvResponse);
    }

    private void submitCreate() {
        Delivery key = new Delivery("200", "ALL", null);

        // The parameter string has the form STGY_NAME=name; so a class named Alpha gives
        // STGY_NAME=Alpha;
        StringBuilder parm = new StringBuilder();
        parm.append("STGY_NAME").append('=').append(className).append(';');

        ToolIdentifier action = tool.getToolUnit().copy();
        // ACTION carries this action's id, the same key start used for the tool's action map.
        action.setProperty("ACTION", id);
        action.setProperty("OBJ_ID", className);

        SubmitMessage req = new SubmitMessage(action, new String[] { "Submit.SM.CreateStrategy", parm.toString(),
                String.valueOf(Constants.SUBMIT_OPTION) });
        req.setDelivery(key);
        // The log message is built only when INFO logging is enabled for the Stgy category.
        if (AppLogger.isLoggable("Stgy", Level.INFO))
            moni.log(Level.INFO, new StringBuffer("stgy calling submit <").append(key).append('>').toString());

        moni.setStatusBarText("Creating " + className + "...");
        moni.send(req);
    }

    private void processResponse(SubmitMessageNotify data) {
        if (data.isResult()) {
            SwingUtilities.invokeLater(new SelfLockedLaunchTask(this));
        } else {
            end();
        }
    }
}
