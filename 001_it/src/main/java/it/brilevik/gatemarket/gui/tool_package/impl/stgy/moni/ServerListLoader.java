/*
 * Finishes a server-list load. When reload is true, it rebuilds the static
 * StgyMonitorHub.stgyServers from the tool API list, keeping only names that start with "SS_", and
 * warns if none remain. When reload is false, it shows a load-error warning. In both cases
 * hub.minit is called last with the task's parent component and done handler.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.core.ToolInstance;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

class ServerListLoader implements Runnable
{
  final boolean        reload;

  final ServerListTask task;

  ServerListLoader(ServerListTask task, boolean reload)
  {
    this.task = task;
    this.reload = reload;
  }

  public void run()
  {
    if (reload) {
      List v = task.hub.tool.getToolApi().getServerList();
      // A new list replaces the static field instead of clearing it, so a reference taken earlier
      // keeps its old contents.
      StgyMonitorHub.stgyServers = new ArrayList();
      for (int i = 0; i < v.size(); i++) {
        // Example: "SS_A" is kept and "XS_A" is dropped. Each element must be a String.
        if (((String) v.get(i)).startsWith("SS_")) {
          StgyMonitorHub.stgyServers.add((String) v.get(i));
        }
      }
      if (StgyMonitorHub.stgyServers.isEmpty()) {
        JOptionPane.showMessageDialog(task.parentComponent, ToolInstance
            .getI18NString(task.hub.tool.getToolUnit(), "SRVS_ZERO_SRVS"),
            ToolInstance.getI18NString(task.hub.tool.getToolUnit(),
                "WARNING"), JOptionPane.WARNING_MESSAGE);
      }
    } else {
      JOptionPane.showMessageDialog(task.parentComponent, ToolInstance
          .getI18NString(task.hub.tool.getToolUnit(), "SRVS_LOAD_ERROR"),
          ToolInstance.getI18NString(task.hub.tool.getToolUnit(),
              "WARNING"), JOptionPane.WARNING_MESSAGE);
    }
    // Reached on both paths, so initialisation proceeds even after a warning.
    task.hub.minit(task.parentComponent, task.doneHandler);
  }
}
