package it.brilevik.gatemarket.dummyclass;

/**
 * <p>Titolo: DummyClassCOM1.java classe fittizia</p>
 * 
 */
public class DummyClassCOM1 {
    /**
     * Empty constructor; the class holds no state and defines no behaviour.
     */
    public DummyClassCOM1() {
    }
}
