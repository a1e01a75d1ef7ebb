package it.brilevik.gatemarket.dummyclass;

/**
 * <p>Titolo: DummyClassLPT1.java classe fittizia</p>
 * 
 */
public class DummyClassLPT1 {
    /**
     * Empty constructor; the class holds no state and defines no behaviour.
     */
    public DummyClassLPT1() {
    }
}
