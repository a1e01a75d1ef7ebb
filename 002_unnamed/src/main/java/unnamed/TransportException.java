/*
 * An exception type for transport errors that carries only a message.
 */
package unnamed;

public class TransportException extends BaseException {
    public TransportException(String msg) {
            super(msg);
    }
}
