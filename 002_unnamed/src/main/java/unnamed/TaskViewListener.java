/*
 * Callbacks a task list view makes: the unit it serves, opening a task, and refreshing the task
 * list.
 */
package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;
import java.util.Map;

public interface TaskViewListener
{
  public ToolIdentifier getUnit();

  public void openTask(Map pd);


  public void refreshTasks(Map pd);
}
