package it.brilevik.gatemarket.dummyclass;

/**
 * <p>Titolo: DummyClassLPT3.java classe fittizia</p>
 * 
 */
public class DummyClassLPT3 {
    /**
     * Empty constructor; the class holds no state and defines no behaviour.
     */
    public DummyClassLPT3() {
    }
}
