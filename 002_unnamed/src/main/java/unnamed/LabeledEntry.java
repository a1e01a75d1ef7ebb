/*
 * Exception carrying only a message, handed to BaseException.
 */
package unnamed;

public class LabeledEntry extends BaseException
{
    public LabeledEntry(String message)
    {
        super(message);
    }
}
