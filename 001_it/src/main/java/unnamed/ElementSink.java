package unnamed;

/**
 * Receives elements that are added to or removed from an implementation.
 */
public interface ElementSink {

    /**
     * aggiunge l'elemento all'implementazione
     * @param elem l'elemento
     */
    void addElement(Object elem);

    /**
     * rimuove l'elemento dall'implementazione
     * @param elem l'elemento
     */
    void removeElement(Object elem);

}
