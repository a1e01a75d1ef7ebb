/*
 * Draws a titled border whose title is a Swing component rather than text. getBorderInsets
 * reserves room for the component's preferred height, and computeTitleBounds places it for the
 * chosen title position and justification. paintBorder draws the wrapped border away from that
 * area, then fills the title rectangle with the host's background. The component is only measured,
 * never painted, so the host must add it as a child and lay it out with computeTitleBounds.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class ComponentTitledBorder extends TitledBorder
{
    protected JComponent component;

    public ComponentTitledBorder(JComponent component)
    {
        this(null, component, TitledBorder.ABOVE_TOP, TitledBorder.CENTER);
    }

    public ComponentTitledBorder(Border border)
    {
        this(border, null, TitledBorder.ABOVE_TOP, TitledBorder.CENTER);
    }

    public ComponentTitledBorder(Border border, JComponent jcomponent)
    {
        this(border, jcomponent, TitledBorder.ABOVE_TOP, TitledBorder.CENTER);
    }

    public ComponentTitledBorder(Border border, JComponent jcomponent, int titlePosition, int titleJustification)
    {
        // The text title is null. With no border given, TitledBorder.getBorder falls back to the
        // look and feel's default titled border, which is then stored as the wrapped border.
        super(border, null, titlePosition, titleJustification, null, null);
        component = jcomponent;
        if(border == null)
            this.border = super.getBorder();
    }

    @Override
    public void paintBorder(Component component1, Graphics g, int x, int y, int width, int height)
    {
        // The line is drawn 2 pixels inside the painted area, and each title position then moves
        // or shrinks it.
        Rectangle rectangle = new Rectangle(x + 2, y + 2, width - 4, height - 4);
        Insets borderInsets;
        if(border != null) borderInsets = border.getBorderInsets(component1);
        else borderInsets = new Insets(0, 0, 0, 0);

        Rectangle rectangle1 = new Rectangle(x, y, width, height);
        Insets insets = getBorderInsets(component1);

        Rectangle rectangle2 = component != null ? computeTitleBounds(rectangle1, insets) : new Rectangle();

        switch(titlePosition)
        {
            case 0: // '\0'
            case 2: // '\002'
            {
                // For the default and TOP positions, the line is moved to about half the top inset
                // so that it runs through the title.
                int offset = insets.top / 2 - borderInsets.top - 2;
                rectangle.y += offset;
                rectangle.height -= offset;
                break;
            }

            case 1: // '\001'
            {
                // For ABOVE_TOP the line starts below the title. With a title of height 20, the
                // rectangle (2, 2, 196, 146) becomes (2, 24, 196, 124).
                int offset = rectangle2.height + 2;
                rectangle.y += offset;
                rectangle.height -= offset;
                break;
            }

            // BELOW_TOP, ABOVE_BOTTOM and unknown positions keep the line at the 2-pixel inset.
            case 3: // '\003'
            case 4: // '\004'
            default:
                break;

            case 5: // '\005'
            {
                int offset = insets.bottom / 2 - borderInsets.bottom - 2;
                rectangle.height -= offset;
                break;
            }

            case 6: // '\006'
            {
                int offset = rectangle2.height + 2;
                rectangle.height -= offset;
                break;
            }
        }

        // Painting the host's background over the title rectangle keeps the line from showing
        // through; the component is painted on top of it afterwards as a child.
        border.paintBorder(component1, g, rectangle.x, rectangle.y, rectangle.width, rectangle.height);
        Color color = g.getColor();
        g.setColor(component1.getBackground());
        g.fillRect(rectangle2.x, rectangle2.y, rectangle2.width, rectangle2.height);
        g.setColor(color);
    }

    @Override
    public Insets getBorderInsets(Component component1, Insets insets)
    {
        Insets borderInsets;
        if(border != null) borderInsets = border.getBorderInsets(component1);
        else borderInsets = new Insets(0, 0, 0, 0);

        // Every side gets 4 pixels beyond the wrapped border's own inset, with or without a title.
        insets.top = 4 + borderInsets.top;
        insets.right = 4 + borderInsets.right;
        insets.bottom = 4 + borderInsets.bottom;
        insets.left = 4 + borderInsets.left;

        if(component1 == null || component == null)
            return insets;

        int i = 0;
        if(component != null) i = component.getPreferredSize().height;

        switch(titlePosition)
        {
            case 0: // '\0'
            case 2: // '\002'
                // Only the part of the title taller than the border's own top inset is added. With
                // a title of height 20 and a border inset of 2, the top inset becomes 6 + 18 = 24.
                insets.top += Math.max(i, borderInsets.top) - borderInsets.top;
                break;

            case 1: // '\001'
                // ABOVE_TOP adds the whole title height plus 2. With a title of height 20 and a
                // border inset of 2, the top inset becomes 6 + 22 = 28.
                insets.top += i + 2;
                break;

            case 5: // '\005'
                insets.bottom += Math.max(i, borderInsets.bottom) - borderInsets.bottom;
                break;

            case 3: // '\003'
                insets.top += i + 2;
                break;

            case 6: // '\006'
                insets.bottom += i + 2;
                break;

            case 4: // '\004'
                insets.bottom += i + 2;
                break;
        }
        return insets;
    }

    public JComponent getComponent()
    {
        return component;
    }

    public void setComponent(JComponent jcomponent)
    {
        component = jcomponent;
    }

    public Rectangle computeTitleBounds(Rectangle rectangle, Insets insets)
    {
        // Needs a non-null component. Positions come from the box's preferred size, and the
        // result's x and y are relative to the given rectangle's origin.
        Dimension dimension = component.getPreferredSize();
        Rectangle rectangle1 = new Rectangle(0, 0, dimension.width, dimension.height);
        switch(titlePosition)
        {
            case 0: // '\0'
            case 2: // '\002'
                // Centres the title vertically in the top inset, less 2 pixels at each side.
                rectangle1.y = 2 + ((insets.top - 2 - 2) - dimension.height) / 2;
                break;

            case 1: // '\001'
                rectangle1.y = 2;
                break;

            case 3: // '\003'
                rectangle1.y = (insets.top - dimension.height) - 2;
                break;

            case 5: // '\005'
                rectangle1.y = (rectangle.height - insets.bottom) + 2 + ((insets.bottom - 2 - 2) - dimension.height) / 2;
                break;

            case 4: // '\004'
                rectangle1.y = (rectangle.height - insets.bottom) + 2;
                break;

            case 6: // '\006'
                rectangle1.y = (rectangle.height - dimension.height) - 2;
                break;
        }
        switch(titleJustification)
        {
            case 0: // '\0'
            case 1: // '\001'
                // The title is placed 5 pixels inside the left inset. TitledBorder's LEADING and
                // TRAILING values match none of these cases, so x stays at 0 for them.
                rectangle1.x = 5 + insets.left;
                break;

            case 2: // '\002'
                // For example, a width of 200 and a title width of 80 give x = 60.
                rectangle1.x = (rectangle.width - rectangle1.width) / 2;
                break;

            case 3: // '\003'
                rectangle1.x = (rectangle.width - insets.right) - 5 - rectangle1.width;
                break;
        }
        return rectangle1;
    }
}
