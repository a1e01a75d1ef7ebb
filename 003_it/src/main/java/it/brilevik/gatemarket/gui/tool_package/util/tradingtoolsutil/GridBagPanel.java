/*
 * Provides a panel using GridBagLayout whose add helpers all end in addComponentFull. Each shorter
 * form fills in defaults: span 1 by 1, weights 100, insets of 0 top, 5 left, 0 bottom and 0 right,
 * and fill 0, which is GridBagConstraints.NONE.
 */
package it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public class GridBagPanel extends JPanel {

    public GridBagPanel() {
        this.setLayout(new GridBagLayout());
    }

    public void addComponent(Component component, int xCoordinate, int yCoordinate, int anchorType) {
        // Example: addComponent(c, 0, 1, GridBagConstraints.WEST) puts c in column 0, row 1,
        // left-aligned with a 5-pixel left gap.
        addComponentFull(component, xCoordinate, yCoordinate, anchorType, 1, 1, 100, 100, 0, 5, 0, 0, 0);
    }

    public void addComponentSpanning(Component component, int xCoordinate, int yCoordinate, int anchorType, int widthSpan, int heightSpan) {
        addComponentFull(component, xCoordinate, yCoordinate, anchorType, widthSpan, heightSpan, 100, 100, 0, 5, 0, 0, 0);
    }

    public void addComponentWeighted(Component component, int xCoordinate, int yCoordinate, int anchorType, int widthSpan, int heightSpan,
            int wx, int wy) {
        addComponentFull(component, xCoordinate, yCoordinate, anchorType, widthSpan, heightSpan, wx, wy, 0, 5, 0, 0, 0);
    }

    public void addComponentWithInsets(Component component, int xCoordinate, int yCoordinate, int anchorType, int widthSpan, int heightSpan,
            int wx, int wy, int top, int left, int bottom, int right) {
        addComponentFull(component, xCoordinate, yCoordinate, anchorType, widthSpan, heightSpan, wx, wy, top, left, bottom, right, 0);
    }

    public void addComponentFull(Component component, int xCoordinate, int yCoordinate, int anchorType, int widthSpan, int heightSpan,
            int wx, int wy, int top, int left, int bottom, int right, int fill) {
        GridBagConstraints c = new GridBagConstraints();

        // Weights are relative: cells that all carry 100 share extra space evenly, so only the
        // ratios between cells matter.
        c.weightx = wx;
        c.weighty = wy;
        c.gridx = xCoordinate;
        c.gridy = yCoordinate;
        c.gridwidth = widthSpan;
        c.gridheight = heightSpan;

        // anchorType should be a GridBagConstraints anchor constant such as WEST; it positions the
        // component when its cell is larger than it.
        c.anchor = anchorType;
        c.insets = new Insets(top, left, bottom, right);
        // fill takes GridBagConstraints constants; only addComponentFull lets callers stretch a
        // component, for example with BOTH.
        c.fill = fill;

        add(component, c);
    }
}
