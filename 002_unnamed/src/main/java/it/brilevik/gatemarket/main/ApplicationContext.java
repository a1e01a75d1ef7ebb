/*
 * Callback with one exit() operation; MainClosure implements it by calling System.exit(0).
 */
package it.brilevik.gatemarket.main;

public interface ApplicationContext {
    public void exit();
}
