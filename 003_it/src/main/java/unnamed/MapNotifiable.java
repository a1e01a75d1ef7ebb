/*
 * Notifiable that also exposes its values as a Map.
 */
package unnamed;

import java.util.Map;

public interface MapNotifiable extends Notifiable {

	public Map getValues();

}
