/*
 * Ends the JVM with status 0 when Main.shutdown notifies it.
 */
package it.brilevik.gatemarket.main;

final class SystemExitListener implements ExitListener
{
	@Override
	public void exit()
	{ System.exit(0); }
}
