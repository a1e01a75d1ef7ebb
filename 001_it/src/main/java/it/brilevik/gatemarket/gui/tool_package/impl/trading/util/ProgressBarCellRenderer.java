/*
 * Singleton table renderer that draws a DockedView cell as a progress bar showing the remaining
 * room, maxValue minus quantity. The bar is coloured by where the quantity lies between the view's
 * bounds. The base renderer runs first, and doSettings copies its font and colours onto the bar.
 * Each call then sets the bounds, then the colours (which read those bounds back), then the value,
 * the text and the border. One bar is shared by every cell, so all of its state is reset on each
 * call.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.Format;

import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTable;

public class ProgressBarCellRenderer extends BaseCellRenderer
{

    /**
     * Instances come only from getInstance; the default bounds are 0 to 0 until a cell sets them.
     */
    private ProgressBarCellRenderer()
    {
        this(0, 0);
    }

    private ProgressBarCellRenderer(int minValue, int maxValue)
    {
        // Orientation 0 is horizontal.
        progressBar = new JProgressBar(0, minValue, maxValue);
        progressBar.setUI(progressBarUi);
        progressBar.setStringPainted(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowPosition, int colPosition)
    {
        Component foundation = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, rowPosition, colPosition);
        // A null value gets the plain base component rather than the bar.
        if(value == null)
            return foundation;
        DockedView dockedView = (DockedView)value;
        int quantity = dockedView.getQuantity();
        int minValue = dockedView.getMinValue();
        int maxValue = dockedView.getMaxValue();
        // Bounds must be set before getColorsFor, which reads them back from the bar.
        setMinimum(minValue);
        setMaximum(maxValue);
        // Index 0 becomes the bar colour and index 1 the bar text colour, overriding what
        // doSettings applied.
        Color colors[] = getColorsFor(quantity);
        if(colors != null)
        {
            Color foreground = colors[0];
            if(foreground != null)
                progressBar.setForeground(foreground);
            Color background = colors[1];
            if(background != null)
                progressBarUi.setBarTextColor(background);
        }
        // With max 100, quantity 30 gives 70 and the text "70". Quantity 100 gives 0, and quantity
        // -5 gives 105, which is above max; both show empty text.
        int computed = maxValue - quantity;
        progressBar.setValue(computed);
        String string = computed <= 0 || computed > maxValue ? "" : String.valueOf(computed);
        progressBar.setString(string);
        // Borrowing the label's border keeps the bar framed like the other cells; without a label
        // the bar has no border.
        if(foundation != null && (foundation instanceof JLabel))
        {
            JLabel jLabel = (JLabel)foundation;
            progressBar.setBorder(jLabel.getBorder());
        } else
        {
            progressBar.setBorder(null);
        }
        return progressBar;
    }

    /**
     * The checks run in this order: above max, below min, then under 30% or 60% of max. With
     * bounds 0 to 100: 20 gives green, 45 yellow, 80 red and -1 red. 103 is 3 over, which is odd,
     * so yellow; 104 is even, so red. Yellow and green pair with black text, red with white.
     */
    private Color[] getColorsFor(int attr)
    {
        Color colors[] = new Color[2];
        colors[0] = Color.BLACK;
        colors[1] = Color.WHITE;
        int maxValue = getMaximum();
        int minValue = getMinimum();
        if(attr > maxValue)
        {
            boolean odd = (attr - maxValue) % 2 != 0;
            if(odd)
            {
                colors[0] = Color.YELLOW;
                colors[1] = Color.BLACK;
            } else
            {
                colors[0] = Color.RED;
                colors[1] = Color.WHITE;
            }
        } else
        if(attr < minValue)
        {
            colors[0] = Color.RED;
            colors[1] = Color.WHITE;
        } else
        if((double)attr < (double)maxValue * 0.29999999999999999D)
        {
            colors[0] = Color.GREEN;
            colors[1] = Color.BLACK;
        } else
        if((double)attr < (double)maxValue * 0.59999999999999998D)
        {
            colors[0] = Color.YELLOW;
            colors[1] = Color.BLACK;
        } else
        {
            colors[0] = Color.RED;
            colors[1] = Color.WHITE;
        }
        return colors;
    }

    protected void doSettings(Component component, Font font, int i, Color background, Color foreground, Object value, Format format, int align, int valign, boolean b, boolean b1)
    {
        super.doSettings(component, font, i, background, foreground, value, format, align, valign, b, b1);
        progressBar.setFont(font);
        progressBar.setBackground(background);
        progressBar.setForeground(foreground);
        // The base foreground also becomes the UI's text colour; the per-value bar text colour is
        // set separately in the render call.
        progressBarUi.setTextColor(foreground);
    }

    private int getMaximum()
    {
        return progressBar.getMaximum();
    }

    private int getMinimum()
    {
        return progressBar.getMinimum();
    }

    private void setMaximum(int maximum)
    {
        // The maximum is only written when it changes. The minimum below is always written.
        if(progressBar.getMaximum() == maximum)
        {
            return;
        } else
        {
            progressBar.setMaximum(maximum);
            return;
        }
    }

    private void setMinimum(int minimum)
    {
        progressBar.setMinimum(minimum);
    }

    /**
     * Created on the first call and then shared, so every table using it draws through the same
     * bar.
     */
    public static ProgressBarCellRenderer getInstance()
    {
        if(instance == null)
            instance = new ProgressBarCellRenderer();
        return instance;
    }

    JProgressBar progressBar;
    private TimerCellRenderer$MUI progressBarUi = new TimerCellRenderer$MUI();
    private static ProgressBarCellRenderer instance;
}
