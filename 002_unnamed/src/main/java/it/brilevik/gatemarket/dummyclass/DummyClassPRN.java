package it.brilevik.gatemarket.dummyclass;

/**
 * <p>Titolo: DummyClassPRN.java classe fittizia</p>
 */
public class DummyClassPRN {
    /**
     * Empty constructor; the class holds no state and defines no behaviour.
     */
    public DummyClassPRN() {
    }
}
