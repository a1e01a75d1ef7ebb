/*
 * Exception type that carries a message through its base exception constructor.
 */
package unnamed;

public class ToolMessage extends BaseException {
    public ToolMessage(String cause) { super(cause); }
}
