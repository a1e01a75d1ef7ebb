package unnamed;

import javax.swing.JOptionPane;

/** Tells the user that a strategy's legs must be different instruments (a value that repeated a leg was refused). */
class LegsDifferentWarning implements Runnable {
    final StrategyOrderPanel panel;

    LegsDifferentWarning(StrategyOrderPanel panel) {
        this.panel = panel;
    }

    public void run() {
        JOptionPane.showMessageDialog(panel.getParentWindow(), "Combination legs must be different", "Flexco", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
