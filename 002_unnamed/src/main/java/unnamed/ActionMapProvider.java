/*
 * An ActionHandler that also supplies a raw Map of its actions.
 */
package unnamed;

import java.util.Map;

public interface ActionMapProvider extends ActionHandler {

    public Map getActionMap();

}
