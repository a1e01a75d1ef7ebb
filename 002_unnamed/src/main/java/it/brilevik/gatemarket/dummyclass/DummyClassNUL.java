package it.brilevik.gatemarket.dummyclass;

/**
 * <p>Titolo: DummyClassNUL.java classe fittizia</p>
 * 
 */
public class DummyClassNUL {
    /**
     * Empty constructor; the class holds no state and defines no behaviour.
     */
    public DummyClassNUL() {
    }
}
