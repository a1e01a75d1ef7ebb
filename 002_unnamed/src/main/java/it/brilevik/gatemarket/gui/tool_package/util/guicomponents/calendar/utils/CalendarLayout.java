package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.utils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out a date entry: its first component, the date field, takes the width left by the second,
 * the arrow button, a square as high as the field at the right.
 */
public class CalendarLayout implements LayoutManager {

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        return size(parent, true);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return size(parent, false);
    }

    private Dimension size(Container parent, boolean preferred) {
        Insets in = parent.getInsets();
        int w = 0;
        int h = 0;
        if (parent.getComponentCount() > 0) {
            Component field = parent.getComponent(0);
            Dimension d = preferred ? field.getPreferredSize() : field.getMinimumSize();
            w = d.width;
            h = d.height;
        }
        if (parent.getComponentCount() > 1) {
            w += h;
        }
        return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
    }

    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        int w = parent.getWidth() - in.left - in.right;
        int h = parent.getHeight() - in.top - in.bottom;
        int button = parent.getComponentCount() > 1 ? Math.min(h, w) : 0;
        if (parent.getComponentCount() > 0) {
            parent.getComponent(0).setBounds(in.left, in.top, w - button, h);
        }
        if (parent.getComponentCount() > 1) {
            parent.getComponent(1).setBounds(in.left + w - button, in.top, button, h);
        }
    }
}
