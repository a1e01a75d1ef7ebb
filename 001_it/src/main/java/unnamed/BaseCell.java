package unnamed;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.GraphConstants;

import ui.StrategyGraph;

/**
 * A cell of the strategy diagram: an element of the strategy (its user object) drawn in a box.
 * The box is kept in the cell's attributes, where the graph reads it and where a drag leaves it;
 * the position is the box's top left corner.
 */
public class BaseCell extends DefaultGraphCell implements Describable {

    public BaseCell(Object userObject, Dimension size, Point2D position) {
        super(userObject);
        GraphConstants.setBounds(getAttributes(), new Rectangle2D.Double(
                position == null ? 0 : position.getX(), position == null ? 0 : position.getY(),
                size.getWidth(), size.getHeight()));
    }

    public Rectangle2D getBounds() {
        return GraphConstants.getBounds(getAttributes());
    }

    public Point2D.Double getPosition() {
        Rectangle2D r = getBounds();
        return new Point2D.Double(r.getX(), r.getY());
    }

    public void setPosition(Point2D position) {
        setLocation(position.getX(), position.getY());
    }

    public void setLocation(double x, double y) {
        Rectangle2D r = getBounds();
        GraphConstants.setBounds(getAttributes(), new Rectangle2D.Double(x, y, r.getWidth(), r.getHeight()));
    }

    /** keeps the top left corner */
    protected void setSize(Dimension size) {
        Rectangle2D r = getBounds();
        GraphConstants.setBounds(getAttributes(), new Rectangle2D.Double(r.getX(), r.getY(), size.getWidth(), size.getHeight()));
    }

    @Override
    public String getDisplayText() {
        return toString();
    }

    public String getToolTipText() {
        return getDisplayText();
    }

    /** shows the cell again after its element changed; the cells that hold more override it */
    public void refresh(StrategyGraph graph) {
        refreshCells(new Object[] { this }, graph);
    }

    /**
     * Shows the given cells, and the arguments inside their events, as their attributes now are (after their
     * boxes were moved or resized). Records no edit.
     */
    public static void refreshCells(Object[] cells, StrategyGraph graph) {
        if (cells == null) {
            return;
        }
        List changed = new ArrayList(cells.length);
        for (int i = 0; i < cells.length; i++) {
            if (cells[i] == null) {
                continue;
            }
            changed.add(cells[i]);
            if (cells[i] instanceof EventCell) {
                changed.addAll(((EventCell) cells[i]).getArgumentCells(true));
            }
        }
        ((DefaultGraphModel) graph.getModel()).cellsChanged(changed.toArray());
    }

    /** brings each cell in line with its element (size, inner cells), then shows them */
    public static void revalidateCells(Object[] cells, StrategyGraph graph) {
        if (cells == null) {
            return;
        }
        List others = new ArrayList(cells.length);
        for (int i = 0; i < cells.length; i++) {
            if (cells[i] instanceof BaseCell) {
                ((BaseCell) cells[i]).refresh(graph);
            } else if (cells[i] != null) {
                others.add(cells[i]);
            }
        }
        if (!others.isEmpty()) {
            refreshCells(others.toArray(), graph);
        }
    }
}
