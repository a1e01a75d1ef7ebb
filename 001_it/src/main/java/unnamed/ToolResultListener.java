/*
 * Callbacks for a tool's result, a submission with its version name, blocks and value lists, and
 * its opening and closing.
 */
package unnamed;

import java.util.List;

public interface ToolResultListener
{
  public abstract void handleResult( Object result );
  
  public abstract void onSubmitted( String classnameVersion, Boolean reset_all, 
      List blocks, List instLimitsVal, List globalLimitsVal, List odrnParamsVal, 
      boolean fromMonitorScreen);

  public abstract void onOpen();

  public abstract void onClose();

}
