/*
 * Runs Main.launch when Main.main posts it to the event thread.
 */
package it.brilevik.gatemarket.main;

final class StartRunnable implements Runnable
{
    @Override
    public void run()
    { Main.launch(); }
}
