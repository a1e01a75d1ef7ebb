/*
 * Main entry class that uses MainKernel's configuration unchanged; configure() only delegates
 * upward.
 */
package it.brilevik.gatemarket.main;

public class MainBIt extends MainKernel {

    @Override
    protected void configure() {
        super.configure();
    }
}
