/*
 * Marker subtype of Runnable that adds no methods of its own.
 */
package unnamed;

public interface RunnableTask extends Runnable {
}
