package unnamed;

import javax.swing.LookAndFeel;

/**
 * Abstract class representing an arbitrary look and feel.   
 */
public abstract class ThemeProvider {
	/**
	 * Public constructor
	 */
	public ThemeProvider( Integer x ) {
		// The Integer argument is not used.
		super();
	}
	
	/**
	 * Returns the look and feel associated with the particular subclass
	 * implementation.
	 *
	 * @return the LookAndFeel for this provider
	 */
	public abstract LookAndFeel getLookAndFeel();

	/**
	 * Applies the provider's UI defaults once its look and feel is installed; none by default.
	 */
	public void applyDefaults() {
	}
}
