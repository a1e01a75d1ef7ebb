/*
 * Shows a bordered label panel centred over the visible part of another component, and recentres
 * it whenever that component or one of its ancestors is moved, resized or shown. init builds the
 * panel and must run before getComponent or any listener callback, because both use the panel it
 * creates.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JComponent;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.DataComponent;
import unnamed.SessionChannel;

public class CenteredLabelOverlay extends DataComponent implements ComponentListener, AncestorListener {

    private LoadingPanel comp;

    public CenteredLabelOverlay(String s, SessionChannel sessionChannel, ToolIdentifier unit) {
        super(s, sessionChannel, unit);
    }

    public void init(String text) {
        comp = new LoadingPanel(this);
        comp.init();
        comp.label.setText(text);
        comp.label.setPreferredSize(new Dimension(200, 50));
    }

    public JComponent getComponent() {
        return comp;
    }

    public void componentHidden(ComponentEvent e) {
    }

    /**
     * Casts the event source to JComponent, so this listener must only be added to Swing
     * components.
     */
    public void componentMoved(ComponentEvent e) {
        repositionPanel((JComponent) e.getComponent());
    }

    public void componentResized(ComponentEvent e) {
        repositionPanel((JComponent) e.getComponent());
    }

    public void componentShown(ComponentEvent e) {
        repositionPanel((JComponent) e.getComponent());
    }

    public void ancestorAdded(AncestorEvent event) {
    }

    public void ancestorMoved(AncestorEvent e) {
        repositionPanel(e.getComponent());
    }

    public void ancestorRemoved(AncestorEvent e) {
    }

    /**
     * Centres the panel in the visible rectangle using integer division. For a visible area at
     * (0,0) of 600x400 and a panel preferred size of 210x60, the bounds become (195,170,210,60). A
     * visible area smaller than the panel gives negative offsets, so the panel overhangs it.
     */
    public void repositionPanel(JComponent component) {
        Rectangle rectangle = component.getVisibleRect();
        Dimension dimension = comp.getPreferredSize();
        comp.setBounds(new Rectangle(rectangle.x + (rectangle.width - dimension.width) / 2, rectangle.y + (rectangle.height - dimension.height) / 2, dimension.width, dimension.height));
    }
}
