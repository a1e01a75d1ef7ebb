package it.brilevik.gatemarket.dummyclass;

/**
 * <p>Titolo: DummyClassLPT2.java classe fittizia</p>
 * 
 */
public class DummyClassLPT2 {
    /**
     * Empty constructor; the class holds no state and defines no behaviour.
     */
    public DummyClassLPT2() {
    }
}
