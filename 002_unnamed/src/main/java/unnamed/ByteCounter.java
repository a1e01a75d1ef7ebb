package unnamed;

/**
 * Support for managing byte counters. <p>
 * 
 */
public interface ByteCounter {

    /**
     * Gets inbound byte count.
     * 
     * @return inbound byte count.
     */
    int getTotalIn();
    
    /**
     * Gets outbound byte count.
     * 
     * @return outbound byte count.
     */
    int getTotalOut();
}
