/*
 * Filter that decides whether an incoming message is taken; accept returns true to take it.
 */
package unnamed;

public interface Acceptor {

	public boolean accept(IncomingMessage ridt);

}
