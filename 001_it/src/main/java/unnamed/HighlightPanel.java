package unnamed;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * A highlight laid over a table's cells (the bid's or the ask's, BidAskHighlighter): it paints its background see-through,
 * so the cells under it stay readable.
 */
class HighlightPanel extends JComponent {

    /** The alpha of the painted background (of 255). */
    private static final int ALPHA = 64;

    HighlightPanel() {
        setOpaque(false);
    }

    @Override
    protected void paintComponent(Graphics g) {
        Color background = getBackground();
        if (background != null) {
            g.setColor(new Color(background.getRed(), background.getGreen(), background.getBlue(), ALPHA));
            g.fillRect(0, 0, getWidth(), getHeight());
        }
    }
}
