package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.text.Format;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The size bar above an aggregated book: the bid and ask totals of its model side by side, in the
 * size columns' colours and formats; its renderer paints it and it repaints on each change.
 */
public class SizeBarComponent extends JComponent implements ChangeListener {

    final SizeBarModel model;

    private SizeBarRenderer renderer;

    Color bidBackground = Color.BLUE, askBackground = Color.RED, bidForeground = Color.WHITE, askForeground = Color.WHITE;

    Format bidFormat, askFormat;

    public SizeBarComponent(SizeBarModel model) {
        this.model = model;
        model.addChangeListener(this);
    }

    public void setRenderer(SizeBarRenderer renderer) {
        this.renderer = renderer;
        repaint();
    }

    public void setBidBackground(Color c) {
        if (c != null) bidBackground = c;
        repaint();
    }

    public void setAskBackground(Color c) {
        if (c != null) askBackground = c;
        repaint();
    }

    public void setBidForeground(Color c) {
        if (c != null) bidForeground = c;
        repaint();
    }

    public void setAskForeground(Color c) {
        if (c != null) askForeground = c;
        repaint();
    }

    public void setBidFormat(Format f) {
        bidFormat = f;
        repaint();
    }

    public void setAskFormat(Format f) {
        askFormat = f;
        repaint();
    }

    public void stateChanged(ChangeEvent e) {
        repaint();
    }

    protected void paintComponent(Graphics g) {
        if (renderer != null) {
            renderer.paint(g, this);
        }
    }
}
