package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.fileLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Panel showing status rows, each made of a label and a value, by key.
 */
public class StatusPanel extends JPanel
{
    private Map icons;
    JPanel pane = null;

    /**
     * Creates a new instance of this class and sets up it's default properties.
     *
     */
    public StatusPanel()
    {
        this.setLayout(new BorderLayout());
        this.icons = new HashMap();
        // The panel containing status markers.
        pane = new JPanel(new GridLayout());
        this.add(pane, BorderLayout.CENTER);

        this.setBorder(BorderFactory.createRaisedBevelBorder());
    }

    /**
     * Adds a row to this panel, or updates it if the key already exists.
     *
     * @param icon The icon to use for that row. Let it be null to add no
     *        icon.
     */
    public void addRow(
        String key,
        String displayText,
        Icon icon,
        Color color,
        Color textColor)
    {
        // Keys are unique: an existing key is updated, never added twice.
        JPanel row = (JPanel)this.icons.get(key);

        if (row != null)
        {
            // Only the text and icon change; the color arguments are ignored for an existing row.
            this.updateRow(key, displayText, icon);
        }
        else
        {
            row = new JPanel(new FlowLayout(FlowLayout.CENTER,
                5,
                0));
            row.setToolTipText(key);
            row.setName(key);
            row.setOpaque(true);
            Font defaultFont = new Font("Dialog",Font.PLAIN,12);

            // get and add the icon label
            JLabel iconLabel = new JLabel(key,icon,SwingConstants.CENTER);
            iconLabel.setFont(defaultFont);
            iconLabel.setBackground(color);
            iconLabel.setForeground(textColor);
            iconLabel.setName(key);
            iconLabel.setOpaque(true);
            row.add(iconLabel);

            // get and add the count label
            JLabel textLabel = new JLabel(displayText);
            textLabel.setOpaque(true);
            textLabel.setName(key);
            textLabel.setFont(defaultFont.deriveFont(Font.BOLD));
            row.add(textLabel);

            this.icons.put(key,row);

            this.pane.add(row);
        }
    }

    /**
     * Removes a row from this panel.
     *
     * @param key The unique key associated with the row to remove.
     */
    public void removeRow(String key, String displayText, Icon icon)
    {
        // Removing an unknown key does nothing.
        JPanel row = (JPanel)this.icons.remove(key);

        if (row != null)
        {
            row.removeAll();
            this.pane.remove(row);
        }
    }

    /**
     * sets the status row text
     *
     * @param key the key associated with label
     * @param value text to set to the text status row
     */
    public void setRowText(String key, String value)
    {
        JPanel row = (JPanel)this.icons.get(key);

        if (row != null)
        {
            // Index 1 is the text label added second in addRow.
            JLabel textLabel = (JLabel)row.getComponent(1);
            textLabel.setText(value);
        }
    }

    /**
     * Updates a row in this panel.
     *
     * @param key The unique key associated with the row to update.
     * @param message The text to display for the row.
     * @param icon The icon for the row.
     */
    public void updateRow(String key, String message, Icon icon)
    {
        JPanel row = (JPanel)this.icons.get(key);

        if (row != null)
        {
            JLabel textLabel = (JLabel)row.getComponent(1);
            textLabel.setText(message);
            // The icon goes on the text label; the icon label built in addRow keeps its original
            // icon.
            textLabel.setIcon(icon);
        }
    }

    /**
     * Sets the text of every row to "0".
     */
    public void resetValues()
    {
        Collection rowList = icons.values();
        Iterator iter = rowList.iterator();
        while (iter.hasNext())
        {
            JPanel row = (JPanel)iter.next();
            JLabel textLabel = (JLabel)row.getComponent(1);
            // Every row gets "0", whatever its current text.
            textLabel.setText("0");// reset
        }
    }

    /**
     * sets the status row colors
     *
     * @param key the key of the component to set the colors
     * @param componentColor the color to set to the component background
     * @param textColor the color to set to the text color
     */
    public void setRowColors(String key, Color componentColor, Color textColor)
    {
        JPanel row = (JPanel)this.icons.get(key);

        if (row != null)
        {

            // A null color leaves that color unchanged; the background applies only to the icon
            // label at index 0.
            if (componentColor != null)
            {
                JLabel textLabel = (JLabel)row.getComponent(0);
                textLabel.setBackground(componentColor);
            }

            if (textColor != null)
            {
                row.setForeground(textColor);
                JLabel textLabel = (JLabel)row.getComponent(0);
                textLabel.setForeground(textColor);
            }
        }
    }

}
