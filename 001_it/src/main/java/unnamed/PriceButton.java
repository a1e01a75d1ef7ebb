package unnamed;

import javax.swing.BorderFactory;
import javax.swing.JButton;

/**
 * The middle button of a TradePanel: the price, drawn flat in the cell's colours like the cell's
 * text, so only the buy and sell buttons look like buttons.
 */
class PriceButton extends JButton
{
    final TradePanel panel;

    PriceButton(TradePanel panel, String text)
    {
        super(text);
        this.panel = panel;
        setBorder(BorderFactory.createEmptyBorder());
        setContentAreaFilled(false);
        setOpaque(true);
    }
}
