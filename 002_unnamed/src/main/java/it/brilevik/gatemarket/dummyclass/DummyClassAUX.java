package it.brilevik.gatemarket.dummyclass;

/**
 * <p>Titolo: DummyClassAUX.java classe fittizia</p>
 * 
 */
public class DummyClassAUX {
    /**
     * Empty constructor; the class holds no state and defines no behaviour.
     */
    public DummyClassAUX() {
    }
}
