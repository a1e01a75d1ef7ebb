package unnamed;

import javax.swing.LookAndFeel;

/**
 * A class that makes a look and feel, where the look and feel is not itself the class named.
 */
public interface LookAndFeelFactory {

	LookAndFeel getLookAndFeel();
}
