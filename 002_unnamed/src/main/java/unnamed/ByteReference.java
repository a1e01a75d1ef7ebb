package unnamed;

/**
 * Binary serializable bean. <p>
 * 
 */
public interface ByteReference extends TagSpec {
    
    /**
     * Sets the reference byte.
     * @param reference the reference.
     */
    void setReference(Byte reference);
    
    /**
     * Gets the reference byte.
     * @return the reference byte.
     */
    Byte getReference();
}
