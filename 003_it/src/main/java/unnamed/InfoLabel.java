/*
 * JLabel for the About dialog that starts with black text, overriding the look-and-feel colour,
 * and stores the owning dialog.
 */
package unnamed;

import java.awt.Color;

import javax.swing.JLabel;

class InfoLabel extends JLabel {
    final AboutDialog dialog;

    public InfoLabel(AboutDialog dialog) {
        super();
        this.dialog = dialog;
        setForeground(Color.BLACK);
    }

    public InfoLabel(AboutDialog dialog, String text) {
        super(text);
        this.dialog = dialog;
        setForeground(Color.BLACK);
    }
}
