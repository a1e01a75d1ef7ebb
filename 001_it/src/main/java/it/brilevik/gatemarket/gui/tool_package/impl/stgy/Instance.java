package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

import unnamed.DataVariable;

/**
 * A running instance of a strategy class: its id, state and server, the monitor frame that holds
 * it, its parameter values and launch options, the values of its state variables, the ids of its
 * subscriptions (variables, alerts, errors, output) and the data variables the monitor shows for
 * it. An instance made as a row key (rowKey true) only stands for a row of the instances table.
 */
public class Instance {

    private final StgyClass stgyClass;
    private final String id;
    private final boolean rowKey;
    private String state = "";
    private String serverName;
    private Long toolFrameSerialNumber;
    private String user;
    private String host;
    private String cid;
    private String[] paramValues;
    private String[] itemValues;
    private boolean autoRemoval;
    private boolean viewOutput;
    private boolean scheduled;
    private String startTime;
    private String stopTime;
    private boolean recovery;
    private boolean reimport;
    private boolean egl;
    private String zone;
    private String soc;
    private String con;
    private boolean waitingForSwitch;
    private String connectionState;
    private boolean alerts;
    private boolean errors;
    private boolean alertShowing;
    private boolean errorShowing;
    private String varsSubscrId;
    private String alertsSubscrId;
    private String errsSubscrId;
    private String outputSubscrId;
    private final List dataVariables = new ArrayList();

    public Instance(StgyClass stgyClass, String id, boolean rowKey) {
        this.stgyClass = stgyClass;
        this.id = id;
        this.rowKey = rowKey;
        int params = stgyClass != null ? stgyClass.getParams().length : 0;
        paramValues = new String[params];
        ItemColumn[] states = stgyClass != null ? stgyClass.getStates() : new ItemColumn[0];
        itemValues = new String[states.length];
        for (int i = 0; i < states.length; i++)
            itemValues[i] = states[i].getInitValue();
    }

    /** The class the instance is made from (its definition, or template). */
    public StgyClass getDefinition() {
        return stgyClass;
    }

    public StgyClass getTemplate() {
        return stgyClass;
    }

    public StgyClass getStgyClass() {
        return stgyClass;
    }

    public String getId() {
        return id;
    }

    public boolean isRowKey() {
        return rowKey;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public ImageIcon getStateIcon(ToolIdentifier toolId) {
        return stateIcon(state, toolId);
    }

    /**
     * The icon of an instance state, from the tool's "gif_instance" settings (e.g. "Started" is
     * gif_instancestarted); null when the tool has none.
     */
    public static ImageIcon stateIcon(String state, ToolIdentifier toolId) {
        if (state == null)
            return null;
        return (ImageIcon) ToolInstance.getToolProperty(toolId, "gif_instance" + state.replaceAll(" ", "").toLowerCase());
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /** The serial number of the monitor frame that holds the instance. */
    public Long getToolFrameSerialNumber() {
        return toolFrameSerialNumber;
    }

    public void setToolFrameSerialNumber(Long serial) {
        this.toolFrameSerialNumber = serial;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    /** The parameter values, in the order of the class parameters. */
    public String[] getParamValues() {
        return paramValues;
    }

    public void setParamValues(String[] paramValues) {
        this.paramValues = paramValues;
    }

    /** The names of the class parameters, in the order of getValues. */
    public List getKeys() {
        List keys = new ArrayList();
        StgyParam[] params = stgyClass != null ? stgyClass.getParams() : new StgyParam[0];
        for (int i = 0; i < params.length; i++)
            keys.add(params[i].getName());
        return keys;
    }

    /** The parameter values, by the names of getKeys. */
    public String[] getValues() {
        return paramValues;
    }

    /** The values of the state variables, in the order of the class state variables. */
    public String[] getItemValues() {
        return itemValues;
    }

    public boolean isAutoRemoval() {
        return autoRemoval;
    }

    public void setAutoRemoval(boolean autoRemoval) {
        this.autoRemoval = autoRemoval;
    }

    public boolean isViewOutput() {
        return viewOutput;
    }

    public void setViewOutput(boolean viewOutput) {
        this.viewOutput = viewOutput;
    }

    public boolean isScheduled() {
        return scheduled;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setSchedule(boolean scheduled, String startTime, String stopTime) {
        this.scheduled = scheduled;
        this.startTime = startTime;
        this.stopTime = stopTime;
    }

    public boolean isRecovery() {
        return recovery;
    }

    public boolean isReimport() {
        return reimport;
    }

    public boolean isEgl() {
        return egl;
    }

    public String getZone() {
        return zone;
    }

    public String getSoc() {
        return soc;
    }

    public String getCon() {
        return con;
    }

    /** The launch options the parameter panel edits. */
    public void setOptions(boolean recovery, boolean reimport, boolean egl, String zone, String soc, String con) {
        this.recovery = recovery;
        this.reimport = reimport;
        this.egl = egl;
        this.zone = zone;
        this.soc = soc;
        this.con = con;
    }

    /** Forced is the view output flag: View output on the instance sets it. */
    public boolean isForced() {
        return viewOutput;
    }

    public void setForced(boolean forced) {
        this.viewOutput = forced;
    }

    public boolean isWaitingForSwitch() {
        return waitingForSwitch;
    }

    public void setWaitingForSwitch(boolean waitingForSwitch) {
        this.waitingForSwitch = waitingForSwitch;
    }

    /** The connection state of the instance's server (CONNECTION_UP, ...); null when unknown. */
    public String getConnectionState() {
        return connectionState;
    }

    public void setConnectionState(String connectionState) {
        this.connectionState = connectionState;
    }

    public boolean hasAlerts() {
        return alerts;
    }

    public void setAlerts(boolean alerts) {
        this.alerts = alerts;
    }

    public boolean hasErrors() {
        return errors;
    }

    public void setErrors(boolean errors) {
        this.errors = errors;
    }

    public boolean isAlertShowing() {
        return alertShowing;
    }

    public void setAlertShowing(boolean alertShowing) {
        this.alertShowing = alertShowing;
    }

    public boolean isErrorShowing() {
        return errorShowing;
    }

    public void setErrorShowing(boolean errorShowing) {
        this.errorShowing = errorShowing;
    }

    public String getVarsSubscrId() {
        return varsSubscrId;
    }

    public void setVarsSubscrId(String id) {
        this.varsSubscrId = id;
    }

    public String getAlertsSubscrId() {
        return alertsSubscrId;
    }

    public void setAlertsSubscrId(String id) {
        this.alertsSubscrId = id;
    }

    public String getErrsSubscrId() {
        return errsSubscrId;
    }

    public void setErrsSubscrId(String id) {
        this.errsSubscrId = id;
    }

    public String getOutputSubscrId() {
        return outputSubscrId;
    }

    public void setOutputSubscrId(String id) {
        this.outputSubscrId = id;
    }

    public void addDataVariable(DataVariable variable) {
        dataVariables.add(variable);
    }

    public void removeDataVariable(DataVariable variable) {
        dataVariables.remove(variable);
    }

    public DataVariable[] getDataVariables() {
        return (DataVariable[]) dataVariables.toArray(new DataVariable[dataVariables.size()]);
    }

    /** The data variable of that name, or null. */
    public DataVariable getDataVariable(String name) {
        return find(dataVariables, name);
    }

    /** The data variable of that name on that field of the class, or null. */
    public DataVariable findDataVariable(String name, int fieldId) {
        for (int i = 0; i < dataVariables.size(); i++) {
            DataVariable v = (DataVariable) dataVariables.get(i);
            if (v.getName().equals(name) && v.getFieldId() == fieldId)
                return v;
        }
        return null;
    }

    public DataVariable[] getScheduledVariables() {
        return getDataVariables();
    }

    public DataVariable getScheduledVariable(String name) {
        return find(dataVariables, name);
    }

    private static DataVariable find(List variables, String name) {
        for (int i = 0; i < variables.size(); i++) {
            DataVariable v = (DataVariable) variables.get(i);
            if (v.getName().equals(name))
                return v;
        }
        return null;
    }

    @Override
    public String toString() {
        return id != null ? id : "";
    }
}
