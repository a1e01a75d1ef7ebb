package unnamed;

import javax.swing.JWindow;

/**
 * A window that Refresh Location moves to where its location source says (RefreshLocationAction).
 */
class FloatingWindow extends JWindow {

    LocationSource locationSource;
}
