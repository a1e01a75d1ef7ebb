/*
 * Runs a lock-then-unlock exchange for one strategy, then polls the strategy's status. start
 * registers this handler under its id in the tool's action map and sends the lock request;
 * onServerResponse routes each reply by class name. A false lock result schedules LockReplyTask,
 * and a true one sends the unlock request. A false unlock result schedules UnlockReplyTask, and a
 * true one starts a StgyStatusPoller that reports back through handle. end removes the map entry.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ActionHandler;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.DataSourceListener;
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

public class StgyLockAction extends DataSourceListener
implements ActionHandler {

    /**
     * The strategy name is the payload and OBJ_ID of both requests, and the poller is created with
     * it.
     */
    StgyClass stgyClass;
    /**
     * Null until an unlock succeeds; each successful unlock creates a new poller.
     */
    StgyStatusPoller poller;
    public StgyLockAction(StgyMonitorToolFrame moni, StgyClass sic) {
        super(moni);
        this.stgyClass = sic;
    }

    @Override
    public void start() {
        // The entry stays until end runs. start passes false to setWaitState, and end passes true.
        tool.getActions().put(this.id, this);
        ToolFrame.setWaitState(moni, false);
        moni.setStatusBarText("Refreshing " + stgyClass.getName() + "...");
        sendLockRequest();
    }

    @Override
    public void end() {
        tool.getActions().remove(this.id);
        ToolFrame.setWaitState(moni, true);
    }

    @Override
    public void onServerResponse(SubmitMessageNotify response) {
        // The base handler runs first for every reply; replies of any other class are otherwise
        // ignored here.
        super.onServerResponse(response);
        // Class names are compared exactly, and getClassName must be non-null.
        if (response.getClassName().equals("Submit.SM.LockStrategy")) {
            this.handleLockStrategy(response);
        } else if (response.getClassName().equals("Submit.SM.UnlockStrategy")) {
            this.handleUnlockStrategy(response);

        }
    }

    private void sendLockRequest() {
        // Both requests use the same Delivery target and payload form; a strategy named S1 gives
        // the payload "STGY_NAME=S1;".
        Delivery serverKey = new Delivery("200", "ALL", null);
        StringBuilder payload = new StringBuilder();
        payload.append("STGY_NAME").append('=').append(this.stgyClass.getName()).append(';');
        // ACTION and OBJ_ID are set on the result of copy(), not on the tool unit itself.
        ToolIdentifier idfier = this.tool.getToolUnit().copy();
        idfier.setProperty("ACTION", this.id);
        idfier.setProperty("OBJ_ID", this.stgyClass.getName());
        SubmitMessage data = new SubmitMessage(
                idfier,
                new String[]{
                    "Submit.SM.LockStrategy",
                    payload.toString(),
                    String.valueOf(Constants.SUBMIT_OPTION)
                }
        );
        data.setDelivery(serverKey);
        // The log line is built only when the "Stgy" logger accepts INFO.
        if (AppLogger.isLoggable("Stgy", Level.INFO)) {
            moni.log(Level.INFO, "stgy calling submit <" + serverKey + '>');
        }
        moni.setStatusBarText("Locking " + stgyClass.getName() + "...");
        moni.send(data);
    }

    private void handleLockStrategy(SubmitMessageNotify response) {
        // A false result ends the exchange; LockReplyTask is posted with invokeLater and runs on
        // the event dispatch thread.
        if (!response.isResult()) {
            SwingUtilities.invokeLater(
                    new LockReplyTask(this)
            );
        } else {
            //send the "unlock" directive
            this.sendUnlockRequest();
        }
    }

    private void sendUnlockRequest() {
        Delivery serverKey = new Delivery("200", "ALL", null);
        StringBuilder payload = new StringBuilder();
        payload.append("STGY_NAME").append('=').append(this.stgyClass.getName()).append(';');
        ToolIdentifier idfier = this.tool.getToolUnit().copy();
        idfier.setProperty("ACTION", this.id);
        idfier.setProperty("OBJ_ID", this.stgyClass.getName());
        SubmitMessage data = new SubmitMessage(
                idfier,
                new String[]{
                    "Submit.SM.UnlockStrategy",
                    payload.toString(),
                    String.valueOf(Constants.SUBMIT_OPTION)
                }
        );
        data.setDelivery(serverKey);
        if (AppLogger.isLoggable("Stgy", Level.INFO)) {
            moni.log(Level.INFO, "stgy calling submit <" + serverKey + '>');
        }
        moni.setStatusBarText("Unlocking " + stgyClass.getName() + "...");
        moni.send(data);
    }

    private void handleUnlockStrategy(SubmitMessageNotify response) {
        if (!response.isResult()) {
            SwingUtilities.invokeLater(
                    new UnlockReplyTask(this)
            );
        } else {
            // Polling starts only after both the lock and the unlock have returned true.
            this.startPolling();
        }

    }

    private void startPolling() {
        poller = new StgyStatusPoller(moni, this.stgyClass.getName());
        poller.setActionHandler(this);
        poller.start();
    }

    @Override
    public void handle(boolean status, DataSourceListener src, String msg) {
        SwingUtilities.invokeLater(
                new StatusRefreshTask(this)
        );
    }

}
