package ui;

import org.jgraph.graph.DefaultCellViewFactory;
import org.jgraph.graph.VertexView;

import unnamed.CellVertexView;

class CellViewFactory extends DefaultCellViewFactory {
	
	/**
	 * Constructs a factory for creating views for cells.
	 */
	public CellViewFactory() {
		super();
	}

	/**
	 * Creates the vertex view for the given cell.
	 * 
	 * @param cell
	 *            the cell
	 * @return the corresponding vertex view
	 */
	protected VertexView createVertexView(Object cell) {

		// Every vertex gets a CellVertexView. Edges and ports keep the default views.
		return new CellVertexView(cell);

	}

	
}
