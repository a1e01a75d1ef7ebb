package unnamed;

/**
 * Callback interface. <p>
 * 
 */
public interface Callback {

    /**
     * Receives an element object.
     * 
     * @param it element object.
     */
    void onResult(Object it);
}
