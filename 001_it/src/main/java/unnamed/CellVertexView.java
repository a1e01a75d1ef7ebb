package unnamed;

import java.awt.geom.Rectangle2D;

import org.jgraph.graph.VertexView;

/**
 * The view of a cell of the strategy diagram. Its box is always the cell's own, also for a petal
 * that holds its arguments' cells (a group to the graph, whose box would otherwise be the one
 * around its children).
 */
public class CellVertexView extends VertexView {

    public CellVertexView(Object cell) {
        super(cell);
    }

    @Override
    public Rectangle2D getBounds() {
        return bounds;
    }
}
