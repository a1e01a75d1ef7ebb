/*
 * Abstract base through which subclasses provide a Swing LookAndFeel via getLookAndFeel.
 */
package it.brilevik.gatemarket.main.laf;

import javax.swing.LookAndFeel;

public abstract class LookAndFeelManager {

	public LookAndFeelManager(Integer index) {
	}

	public abstract LookAndFeel getLookAndFeel();
}
