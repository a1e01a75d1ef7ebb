package it.brilevik.gatemarket.dummyclass;

/**
 * <p>Titolo: DummyClassCOM2.java classe fittizia</p>
 * 
 */
public class DummyClassCOM2 {
    /**
     * Empty constructor; the class holds no state and defines no behaviour.
     */
    public DummyClassCOM2() {
    }
}
