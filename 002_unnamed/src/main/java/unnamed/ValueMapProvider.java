/*
 * Contract for an object that supplies a map of values.
 */
package unnamed;

import java.util.Map;

public interface ValueMapProvider {

  public Map getValues();

}
