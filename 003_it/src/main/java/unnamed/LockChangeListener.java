package unnamed;

/**
 * Listener generico per il lock effettuato su un item
 */

public interface LockChangeListener {
    
    /**
     * @param index indice dell'item su cui si effettua il lock
     */
    void onLock(int index);
    
    /**
     * @param index indice corrente
     */
    void onUnlock(int index);
}
