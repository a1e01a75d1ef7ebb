/*
 * Contract a tasks view calls back on: it supplies the unit, takes submitted task fields, and
 * handles close and refresh requests.
 */
package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;
import java.util.Map;

public interface ReportingController
{
  public ToolIdentifier getUnit();

  public void submit(Map pd,
                     Service m,
                     String id,
                     String ds,
                     String ty);
  
  public void close();
  
  public void refresh(Object obj);


}
