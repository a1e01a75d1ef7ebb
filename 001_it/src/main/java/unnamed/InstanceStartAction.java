/*
 * Sends a request to the instance's server to set properties on a strategy instance, then updates
 * the local Instance once the server answers. start() puts this action into the strategy adapter's
 * action map under its id and sends a SetInstProperties submit whose payload is a
 * semicolon-separated key=value string. The submit notify then passes through the base response
 * handling and handleResponse, which applies the sent values to the Instance only on a positive
 * result. Either way it calls end(), which removes the action from the map. The mode field selects
 * where the schedule and CID values come from, both when building the request and when applying
 * the result.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyValueUtils;

import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;

public class InstanceStartAction extends BaseAction {

    private Instance instance;
    private boolean autoRemoval;
    private boolean scheduled;
    private String startTime;
    private String stopTime;
    private String cid;
    /**
     * Takes 0, 1 or 2. Mode 0 sends the schedule and CID the instance already holds. Mode 1 sends
     * the schedule passed to the constructor with the instance's CID. Mode 2 sends both the
     * constructor's schedule and its cid. Any other value sends only INSTANCE_ID and AUTOREMOVAL.
     */
    private int mode;

    public InstanceStartAction(ToolAdapterBase toolAdapter, Instance instance,
                               boolean autoRemoval, boolean scheduled,
                               String startTime, String stopTime, String cid,
                               int mode) {
        super(toolAdapter);
        this.instance = instance;
        this.autoRemoval = autoRemoval;
        this.scheduled = scheduled;
        this.startTime = startTime;
        this.stopTime = stopTime;
        this.cid = cid;
        this.mode = mode;
    }

    @Override
    public void start() {
        // The entry is stored under id before the request goes out, and end() removes it by the
        // same id, so start() must run before any notify is handled.
        toolAdapter.getStgyAdapter().getActions().put(id, this);
        sendInstanceProperties();
    }

    @Override
    public void end() {
        toolAdapter.getStgyAdapter().getActions().remove(id);
    }

    @Override
    public void onSubmitNotify(SubmitMessageNotify response) {
        // Runs the base class's response handling first, then updates the local instance and
        // unregisters.
        super.onResponse(response);
        handleResponse(response);
    }

    private void sendInstanceProperties() {
        // Addresses the request to the server named by the instance, using delivery code "200".
        Delivery serverKey = new Delivery("200", null, instance.getServerName());
        StringBuilder builder = new StringBuilder();
        // Example for mode 2: instance id 7, scheduled false, startTime "09:00", stopTime null and
        // cid null give
        // "INSTANCE_ID=7;AUTOREMOVAL=<flag>;SCHEDULED=<flag>;START_TIME=09:00;CID=;". Every pair,
        // including the last, ends with ';'.
        builder.append("INSTANCE_ID").append('=').append(instance.getId()).append(';');
        builder.append("AUTOREMOVAL").append('=').append(StgyValueUtils.toFlagString(autoRemoval)).append(';');
        if (mode == 0) {
            builder.append("SCHEDULED").append('=').append(StgyValueUtils.toFlagString(instance.isScheduled())).append(';');
            // A null or empty start or stop time is left out completely rather than sent blank,
            // while CID is always sent, as an empty value when null.
            if (instance.getStartTime() != null && instance.getStartTime().length() != 0) {
                builder.append("START_TIME").append('=').append(instance.getStartTime()).append(';');
            }
            if (instance.getStopTime() != null && instance.getStopTime().length() != 0) {
                builder.append("STOP_TIME").append('=').append(instance.getStopTime()).append(';');
            }
            builder.append("CID").append('=').append(instance.getCid() != null ? instance.getCid() : "").append(';');
        } else if (mode == 1) {
            builder.append("SCHEDULED").append('=').append(StgyValueUtils.toFlagString(scheduled)).append(';');
            if (startTime != null && startTime.length() != 0) {
                builder.append("START_TIME").append('=').append(startTime).append(';');
            }
            if (stopTime != null && stopTime.length() != 0) {
                builder.append("STOP_TIME").append('=').append(stopTime).append(';');
            }
            builder.append("CID").append('=').append(instance.getCid() != null ? instance.getCid() : "").append(';');
        } else if (mode == 2) {
            builder.append("SCHEDULED").append('=').append(StgyValueUtils.toFlagString(scheduled)).append(';');
            if (startTime != null && startTime.length() != 0) {
                builder.append("START_TIME").append('=').append(startTime).append(';');
            }
            if (stopTime != null && stopTime.length() != 0) {
                builder.append("STOP_TIME").append('=').append(stopTime).append(';');
            }
            builder.append("CID").append('=').append(cid != null ? cid : "").append(';');
        }
        // The action properties are set on the identifier returned by copy(), not on the adapter's
        // tool unit itself. ACTION carries this action's id and OBJ_ID carries the instance id.
        ToolIdentifier toolIdentifier = toolAdapter.getToolUnit().copy();
        toolIdentifier.setProperty("_AD", "_AD");
        toolIdentifier.setProperty("ACTION", id);
        toolIdentifier.setProperty("OBJ_ID", instance.getId());
        // The arguments are the command name, the property string built above and the submit code,
        // in that order.
        SubmitMessage request = new SubmitMessage(toolIdentifier, new String[]{"Submit.SM.SetInstProperties", builder.toString(), String.valueOf(Constants.SUBMIT_CODE)});
        request.setDelivery(serverKey);
        toolAdapter.sendMessageToServer(request);
    }

    private void handleResponse(SubmitMessageNotify response) {
        // On success, autoRemoval is always applied. Mode 0 changes no schedule, because the
        // values it sent came from the instance. Mode 1 applies the schedule. Mode 2 applies the
        // schedule and the cid. On failure the instance is left untouched, and both branches
        // unregister the action.
        if (response.isResult()) {
            instance.setAutoRemoval(autoRemoval);
            if (mode == 1) {
                instance.setSchedule(scheduled, startTime, stopTime);
            } else if (mode == 2) {
                instance.setSchedule(scheduled, startTime, stopTime);
                instance.setCid(cid);
            }
            end();
        } else {
            end();
        }
    }
}
