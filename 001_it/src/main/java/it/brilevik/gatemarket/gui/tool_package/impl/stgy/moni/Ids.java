package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyTool;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import unnamed.AlertWindowManager;
import unnamed.DataVariable;
import unnamed.MonitorWindowManager;

/**
 * The monitors' rows: a row an instance (key column "obj" holds the Instance, COL_ID its id) with
 * its parameter and status values, and the state of each subscription that feeds it.
 */
public class Ids extends KeyedTableModel {

    /** the holder of an instance no monitor shows */
    public static final Long HST_ID_UNASSIGNED = Long.valueOf(-1L);

    /** per server: the last command id its instances' subscription answered, and its status */
    private final Map lastRespCmdIds = new HashMap();
    private final Map instsSubscrStatus = new HashMap();
    /** per subscription id: its status (variables, alerts, errors, output) */
    private final Map subscrStatus = new HashMap();

    public Ids(String key) {
        super(key);
    }

    public Instance getInstance(String id) {
        for (int i = 0; i < getRowCount(); i++) {
            Instance instance = (Instance) getRowKey(i);
            if (instance.getId().equals(id)) {
                return instance;
            }
        }
        return null;
    }

    public Instance findInstance(String id) {
        return id == null ? null : getInstance(id);
    }

    public List getInstancesByServer(String server) {
        List list = new ArrayList();
        for (int i = 0; i < getRowCount(); i++) {
            Instance instance = (Instance) getRowKey(i);
            if (server != null && server.equals(instance.getServerName())) {
                list.add(instance);
            }
        }
        return list;
    }

    /** the instance goes to the monitor of that serial number, which shows it (the one it leaves no longer does) */
    public boolean assignHolder(Instance instance, Long frameSerial, StgyMonitorHub hub) {
        if (!frameSerial.equals(HST_ID_UNASSIGNED) && hub.getFrame(frameSerial) == null) {
            return false;
        }
        StgyMonitorToolFrame before = hub.getFrame(instance.getToolFrameSerialNumber());
        instance.setToolFrameSerialNumber(frameSerial);
        if (before != null && before.getAllTab() != null) {
            before.getAllTab().setInstanceShown(instance, false);
        }
        if (hub.getFrame(frameSerial) != null) {
            hub.getFrame(frameSerial).addInstance(instance);
        }
        changed(instance);
        return true;
    }

    public void clear() {
        clearRows();
        lastRespCmdIds.clear();
        instsSubscrStatus.clear();
        subscrStatus.clear();
    }

    /** alerts acknowledged (no longer shown) or shown anew, errors alike, cleared or gone: the monitor tabs' title icons follow */
    public void acknowledgeAlerts(Instance instance, boolean acknowledged) {
        AlertWindowManager.applyState(instance, !acknowledged);
        changed(instance);
    }

    public void acknowledgeErrors(Instance instance, boolean acknowledged) {
        MonitorWindowManager.setStatusFlag(instance, !acknowledged);
        changed(instance);
    }

    public void clearAlerts(Instance instance) {
        instance.setAlerts(false);
        AlertWindowManager.applyState(instance, false);
        AlertWindowManager.notifyStrategyRemoved(instance);
        changed(instance);
    }

    public void clearErrors(Instance instance) {
        instance.setErrors(false);
        MonitorWindowManager.setStatusFlag(instance, false);
        MonitorWindowManager.notifyRemoved(instance);
        changed(instance);
    }

    public void removeAlerts(String id) {
        Instance instance = getInstance(id);
        if (instance != null) {
            clearAlerts(instance);
        }
    }

    public void removeErrors(String id) {
        Instance instance = getInstance(id);
        if (instance != null) {
            clearErrors(instance);
        }
    }

    public void removeInstanceRow(Instance instance) {
        if (getRowByKey(instance) != -1) {
            removeRow(instance);
        }
    }

    /** the row of the instance of that id, removed; null when none */
    public Map removeRowById(String id) {
        Instance instance = getInstance(id);
        return instance == null ? null : removeRow(instance);
    }

    /** a variable's column is cleared in the row of the instance that shows it */
    public void removeVariableRow(DataVariable variable) {
        for (int i = 0; i < getRowCount() && hasColumn(variable.getName()); i++) {
            Instance instance = (Instance) getRowKey(i);
            if (java.util.Arrays.asList(instance.getDataVariables()).contains(variable)) {
                Map values = new HashMap();
                values.put(variable.getName(), null);
                update(instance, values);
            }
        }
    }

    /** the status variables' values an instance pushed (name=value) go to its row */
    public void updateVarValues(String id, Properties values) {
        Instance instance = getInstance(id);
        if (instance == null) {
            return;
        }
        Map row = new HashMap();
        for (Iterator i = values.keySet().iterator(); i.hasNext();) {
            String name = (String) i.next();
            if (hasColumn(name)) {
                row.put(name, values.getProperty(name));
            }
        }
        update(instance, row);
    }

    public void removeTableModelListener(GTable table) {
        removeTableModelListener((javax.swing.event.TableModelListener) table);
    }

    public String getLastRespCmdId(String server) {
        return (String) lastRespCmdIds.get(server);
    }

    /** the status of the server's instances subscription; the one it had before is its last response */
    public void setInstsSubscrStatus(String server, String status, StgyTool context) {
        Object before = instsSubscrStatus.put(server, status);
        lastRespCmdIds.put(server, before);
    }

    String getInstsSubscrStatus(String server) {
        return (String) instsSubscrStatus.get(server);
    }

    String getSubscrStatus(String subscrId) {
        return subscrId == null ? null : (String) subscrStatus.get(subscrId);
    }

    public void setVarsSubscrStatus(String subscrId, String id, String status) {
        status(subscrId, id, status);
    }

    public void setAlsSubscrStatus(String subscrId, String id, String status) {
        status(subscrId, id, status);
    }

    public void setErrsSubscrStatus(String subscrId, String id, String status) {
        status(subscrId, id, status);
    }

    public void setOutSubscrStatus(String subscrId, String id, String status) {
        status(subscrId, id, status);
    }

    public void updateVarsStatus(String subscrId, String id, String status) {
        status(subscrId, id, status);
    }

    public void updateAlertsStatus(String subscrId, String id, String status) {
        status(subscrId, id, status);
    }

    public void updateErrsStatus(String subscrId, String id, String status) {
        status(subscrId, id, status);
    }

    public void updateOutputStatus(String subscrId, String id, String status) {
        status(subscrId, id, status);
    }

    /** a subscription's status, kept by its id; the instance's row shows its connection state */
    private void status(String subscrId, String id, String status) {
        if (subscrId != null) {
            subscrStatus.put(subscrId, status);
        }
        Instance instance = getInstance(id);
        if (instance != null) {
            instance.setConnectionState(status);
            changed(instance);
        }
    }

    private void changed(Instance instance) {
        int row = getRowByKey(instance);
        if (row != -1) {
            fireTableRowsUpdated(row, row);
        }
    }

    private void update(Instance instance, Map values) {
        try {
            update((Object) instance, values);
        } catch (TableException e) {
            e.printStackTrace();
        }
    }
}
