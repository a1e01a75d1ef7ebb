/*
 * Callback that receives an event name together with one string argument.
 */
package unnamed;

public interface StringEventListener {
    void onEvent( String event, String arg);
}
