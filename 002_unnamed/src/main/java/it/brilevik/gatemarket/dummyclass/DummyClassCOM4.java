package it.brilevik.gatemarket.dummyclass;

/**
 * <p>Titolo: DummyClassCOM4.java classe fittizia</p>
 * 
 */
public class DummyClassCOM4 {
    /**
     * Empty constructor; the class holds no state and defines no behaviour.
     */
    public DummyClassCOM4() {
    }
}
