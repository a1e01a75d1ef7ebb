package unnamed;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * ObjectOutputStream with a useful reset method. <p>
 *  
 * 
 */
public class ResettableObjectOutputStream 
                extends ObjectOutputStream implements ResettableObjectOutput {

    /**
     * Constructor taking an output stream.
     * @param out output stream.
     * @throws IOException
     */
    public ResettableObjectOutputStream(OutputStream out) throws IOException {
        super(out);
    }
    
    /**
     * Default constructor.
     * @throws IOException
     */
    protected ResettableObjectOutputStream() throws IOException {
        super();
    }
}
