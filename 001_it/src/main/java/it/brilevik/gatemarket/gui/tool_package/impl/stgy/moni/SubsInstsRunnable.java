package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.util.ToolIdentifier;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyClass;

import java.util.Properties;

/**
 * An instance the strategy server pushes (Notify.SM.SubsInstsInfo): a new one joins the monitors
 * (shown by the monitor that made it, else unassigned until a monitor takes it), a known one shows its new state; one the server marks
 * removed (STATE Removed) leaves them.
 */
class SubsInstsRunnable implements Runnable {
    final StgyMonitorHub hub;
    final String id;
    final Properties data;

    SubsInstsRunnable(StgyMonitorHub hub, String id, Properties data) {
        this.hub = hub;
        this.id = id;
        this.data = data;
    }

    public void run() {
        if (id == null) {
            return;
        }
        Instance instance = hub.allModel.getInstance(id);
        String state = data.getProperty("STATE", "");
        if (instance != null) {
            if ("Removed".equals(state)) {
                hub.removeInstance(instance);
                return;
            }
            instance.setState(state);
            readParamValues(instance, data);
            // its row shows the input values under the parameters' names
            for (int i = 0; i < instance.getStgyClass().getParams().length && i < instance.getParamValues().length; i++) {
                if (instance.getParamValues()[i] != null) {
                    data.setProperty(instance.getStgyClass().getParams()[i].getName(), instance.getParamValues()[i]);
                }
            }
            hub.allModel.updateVarValues(id, data);
            StgyMonitorToolFrame moni = hub.getFrame(instance.getToolFrameSerialNumber());
            hub.refreshInstanceColumns(instance, moni);
            // its monitor's All tab counts it as running or not
            if (moni != null) {
                moni.getAllTab().updateInstance(instance);
            }
            return;
        }
        StgyClass stgyClass = hub.tool.getClassModel().findItemByName(data.getProperty("STGY_NAME"));
        if (stgyClass == null || "Removed".equals(state)) {
            return;
        }
        instance = new Instance(stgyClass, id, false);
        instance.setState(state);
        instance.setUser(data.getProperty("GMOperator"));
        instance.setServerName(data.getProperty("SERVER_NAME"));
        instance.setCid(data.getProperty("CID"));
        instance.setAutoRemoval("Y".equals(data.getProperty("AUTO_REMOVAL")));
        readParamValues(instance, data);
        // the monitor that made it (WND_ID) shows it; one no monitor of this desk made is unassigned
        Long made = null;
        try {
            made = Long.valueOf(data.getProperty(ToolIdentifier.WND_ID, ""));
        } catch (NumberFormatException e) {
            // made elsewhere
        }
        instance.setToolFrameSerialNumber(made != null && hub.getFrame(made) != null ? made : Ids.HST_ID_UNASSIGNED);
        hub.addInstance(instance);
        if (hub.getReadyPostCreate() == 2) {
            hub.handlePostCreate(null);
        }
    }

    /** the instance's input values the push holds (P#n, n the parameter's place); one it does not hold stays */
    private static void readParamValues(Instance instance, Properties data) {
        String[] values = instance.getParamValues();
        for (int i = 0; i < values.length; i++) {
            values[i] = data.getProperty("P#" + (i + 1), values[i]);
        }
        instance.setParamValues(values);
    }
}
