/*
 * Callback contract that receives an action name, such as a menu command.
 */
package unnamed;

public interface ActionHandler {

    public void onAction(String actionName);
}
