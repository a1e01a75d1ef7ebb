package ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jgraph.JGraph;
import org.jgraph.event.GraphModelEvent;
import org.jgraph.event.GraphModelListener;

/**
 * The bird's eye view of the strategy diagram: the whole graph scaled into the panel, with the part
 * that the scroll pane shows framed. Pressing or dragging in the panel scrolls the diagram to that
 * point.
 */
public class BirdsEyeView extends JPanel implements ChangeListener, GraphModelListener {

    private final JGraph graph;
    private final JScrollPane scroll;

    public BirdsEyeView(JGraph graph, JScrollPane scroll) {
        this.graph = graph;
        this.scroll = scroll;
        setBorder(BorderFactory.createLineBorder(Color.GRAY));
        setBackground(Color.WHITE);
        scroll.getViewport().addChangeListener(this);
        graph.getModel().addGraphModelListener(this);
        MouseAdapter mover = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                scrollTo(e.getPoint());
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                scrollTo(e.getPoint());
            }
        };
        addMouseListener(mover);
        addMouseMotionListener(mover);
    }

    /** graph pixels per pixel of this panel's drawing */
    private double scale() {
        Dimension size = graph.getPreferredSize();
        double w = Math.max(1, getWidth() - 2), h = Math.max(1, getHeight() - 2);
        return Math.max(size.getWidth() / w, size.getHeight() / h);
    }

    private void scrollTo(Point p) {
        double s = scale();
        JViewport viewport = scroll.getViewport();
        Rectangle view = viewport.getViewRect();
        Dimension extent = viewport.getView().getSize();
        int x = (int) Math.round(p.x * s - view.width / 2.0);
        int y = (int) Math.round(p.y * s - view.height / 2.0);
        x = Math.max(0, Math.min(x, extent.width - view.width));
        y = Math.max(0, Math.min(y, extent.height - view.height));
        viewport.setViewPosition(new Point(x, y));
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        double s = scale();
        Graphics2D g2 = (Graphics2D) g.create();
        g2.translate(1, 1);
        g2.scale(1 / s, 1 / s);
        graph.print(g2);
        g2.dispose();
        Rectangle view = scroll.getViewport().getViewRect();
        g.setColor(Color.BLUE);
        g.drawRect(1 + (int) (view.x / s), 1 + (int) (view.y / s), (int) (view.width / s), (int) (view.height / s));
    }

    public void stateChanged(ChangeEvent e) {
        repaint();
    }

    public void graphChanged(GraphModelEvent e) {
        repaint();
    }
}
