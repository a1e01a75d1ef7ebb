package it.brilevik.gatemarket.dummyclass;

/**
 * <p>Titolo: DummyClassCOM3.java classe fittizia</p>
 * 
 */
public class DummyClassCOM3 {
    /**
     * Empty constructor; the class holds no state and defines no behaviour.
     */
    public DummyClassCOM3() {
    }
}
