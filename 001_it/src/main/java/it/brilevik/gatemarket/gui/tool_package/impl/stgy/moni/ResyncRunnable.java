/*
 * Reconciles one server's known strategy instances with the id-keyed map produced by a
 * ServerSwitchTask. Each instance that the hub's model lists for task.serverName but that is
 * absent from the map is stored in hub.tmpInstsResync as an id and class-name pair, and is then
 * removed from the hub. Each monitor frame that showed a removed instance is afterwards refreshed
 * exactly once. The frame is found by the instance's tool-frame serial number.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.ServerSwitchTask;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ServerTask;

class ResyncRunnable implements Runnable
{
  final ServerTask switchTask;

  final ResyncTask task;

  ResyncRunnable(ResyncTask task, ServerTask serverTask)
  {
    this.task = task;
    this.switchTask = serverTask;
  }

  public void run()
  {
    // switchTask must be a ServerSwitchTask or this cast fails.
    Map newInstances = ((ServerSwitchTask) switchTask).getResult();
    List oldInstances = task.hub.allModel.getInstancesByServer(task.serverName);
    // check for removed instances
    boolean isInstanceRemoved = false;
    // Used as a set: serial numbers map to null, so a frame with three removed instances still
    // gets a single refresh.
    Map objIds = new HashMap();
    for (int i = 0; i < oldInstances.size(); i++) {
      Instance oldInst = (Instance) oldInstances.get(i);
      // Example: old ids {1, 2, 3} and new keys {1, 3} remove instance 2 only.
      if (!newInstances.containsKey(oldInst.getId())) {
        System.out.println(">>>>>>chkResyncSrvInstances (" + task.serverName + ") removed instance: " + oldInst.getId());
        objIds.put(oldInst.getToolFrameSerialNumber(), null);
        task.hub.tmpInstsResync.put(oldInst.getId(), new Object[] {
            oldInst.getId(), oldInst.getStgyClass().getName() });
        task.hub.removeInstance(oldInst);
        isInstanceRemoved = true;
      }
    }

    // removed instances -> refresh stgy monitor tools
    if (isInstanceRemoved) {
      for (Iterator it = objIds.keySet().iterator(); it.hasNext();) {
        // Keys are cast to Long, so the serial numbers stored above must be Long values. Frames
        // that the hub no longer returns are skipped.
        StgyMonitorToolFrame stgyMonTool = task.hub.getFrame((Long) it.next());
        if (stgyMonTool != null) {
          stgyMonTool.refreshTabs(true, null);
        }
      }
    }

    // All three collections are emptied after the pass, including the list obtained from the
    // model.
    newInstances.clear();
    objIds.clear();
    oldInstances.clear();
  }
}
