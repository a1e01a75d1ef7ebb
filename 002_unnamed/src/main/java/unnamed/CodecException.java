package unnamed;

/**
 * Exception thrown during codec lifecycle. <p>
 * 
 */
public class CodecException extends RuntimeException {

    /**
     * Default constructor.
     */
    public CodecException()
    {
        super();
    }
    
    /**
     * Constructor taking a message.
     * @param str the message.
     */
    public CodecException(String str)
    {
        super(str);
    }
}
