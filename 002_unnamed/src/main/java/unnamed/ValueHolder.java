package unnamed;

/**
 * Interface definition for a field holding one or more keyed values.
 */
public interface ValueHolder {
    /**
     * @return The field value keys.
     */
    String[] getKeys();
    
    /**
     * Sets the value stored under the given key.
     */
    void setValue2(String key, String txt);
    
    /**
     * Set this value holder as read-only.
     * 
     * @param readOnly <code>true</code> set read-only, <code>false</code> otherwise.
     */
    void setReadOnly(boolean readOnly);
    
    /**
     * @return <code>true</code> if field is valid, <code>false</code> otherwise.
     */
    boolean isValid();
    
    /**
     * Get the labels for this field.
     * 
     * @return A String array containing the field labels.
     */
    String[] getLabels();
}
