/*
 * Callback receiving a selected entity id as a string.
 */
package unnamed;

public interface StringCallback {

    void onSelect(String entityid);
}
