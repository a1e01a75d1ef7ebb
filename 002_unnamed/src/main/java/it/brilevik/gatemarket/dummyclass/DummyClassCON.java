package it.brilevik.gatemarket.dummyclass;

/**
 * <p>Titolo: DummyClassCON.java classe fittizia</p>
 * 
 */
public class DummyClassCON {
    /**
     * Empty constructor; the class holds no state and defines no behaviour.
     */
    public DummyClassCON() {
    }
}
