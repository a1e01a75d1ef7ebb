/*
 * Adds nothing to MessageException2; each constructor passes its argument, or none, to the
 * matching superclass constructor.
 */
package unnamed;

public class MessageException2Ext extends MessageException2 {

    public MessageException2Ext() {
        super();
    }

    public MessageException2Ext(String m) {
        super(m);
    }

    public MessageException2Ext(Object o) {
        super(o);
    }
}
