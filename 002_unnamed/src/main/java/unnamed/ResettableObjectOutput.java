package unnamed;

import java.io.IOException;
import java.io.ObjectOutput;

/**
 * ObjectOutput with a reset method. <p>
 * 
 */
public interface ResettableObjectOutput extends ObjectOutput {

    /**
     * Resets the stream.
     */
    void reset() throws IOException; 
}
