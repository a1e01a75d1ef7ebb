package it.brilevik.gatemarket.main;

/*
 * Notified when the application exits.
 */
public interface ExitListener
{
	/**
	 * Called once the application finishes its shutdown.
	 */
	public void exit();
}
