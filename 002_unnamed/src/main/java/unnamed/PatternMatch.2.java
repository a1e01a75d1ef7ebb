package unnamed;

/**
 * Exception carrying only a detail message.
 */
public class PatternMatch extends BaseException
{
    /**
     * Creates a PatternMatch with the given detail message.
     */
    public PatternMatch(String message)
    {
        super(message);
    }

}
