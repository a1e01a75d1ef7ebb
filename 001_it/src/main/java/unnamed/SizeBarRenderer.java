package unnamed;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.text.Format;

/**
 * Paints a size bar: the bid total from the left and the ask total from the right, each part as
 * wide as its share of both, with its total written on it.
 */
public class SizeBarRenderer {

    public void paint(Graphics g, SizeBarComponent bar) {
        double bid = bar.model.getCurrentBidSize();
        double ask = bar.model.getCurrentAskSize();
        int w = bar.getWidth(), h = bar.getHeight();
        int bidWidth = bid + ask <= 0 ? w / 2 : (int) Math.round(w * bid / (bid + ask));
        g.setColor(bar.bidBackground);
        g.fillRect(0, 0, bidWidth, h);
        g.setColor(bar.askBackground);
        g.fillRect(bidWidth, 0, w - bidWidth, h);
        g.setFont(bar.getFont());
        FontMetrics fm = g.getFontMetrics();
        int y = (h + fm.getAscent() - fm.getDescent()) / 2;
        g.setColor(bar.bidForeground);
        g.drawString(text(bid, bar.bidFormat), 2, y);
        String askText = text(ask, bar.askFormat);
        g.setColor(bar.askForeground);
        g.drawString(askText, w - fm.stringWidth(askText) - 2, y);
    }

    private static String text(double size, Format format) {
        if (format != null) {
            try {
                return format.format(Double.valueOf(size));
            } catch (IllegalArgumentException e) {
                // a format of another kind of value: the plain number
            }
        }
        return size == Math.rint(size) ? String.valueOf((long) size) : String.valueOf(size);
    }
}
