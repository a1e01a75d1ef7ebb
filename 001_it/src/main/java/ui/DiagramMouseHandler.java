/*
 * Turns a mouse release on a graph into expanding or grouping a cell: the release point is
 * hit-tested against the handles drawn by group cells, a leaf view hit there is expanded and a
 * non-leaf view is grouped on its own.
 */
package ui;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.event.MouseInputAdapter;

import org.jgraph.JGraph;
import org.jgraph.graph.CellView;
import org.jgraph.graph.DefaultGraphCell;

import unnamed.GroupCell;

class DiagramMouseHandler extends MouseInputAdapter
{
   private StrategyGraph designUI;

   /**
    * Mouse Listener for designUI
    */
   public DiagramMouseHandler( StrategyGraph designUI )
   {
      this.designUI = designUI;
   }

   public void mouseReleased( MouseEvent event )
   {
      if( event.getSource() instanceof JGraph )
      {
         CellView doubleClickedCellView =
            findCellAt( (JGraph)event.getSource(), event.getPoint() );

         if( doubleClickedCellView != null )
         {
            if( doubleClickedCellView.isLeaf() )
               designUI.expandSelection(
                  (DefaultGraphCell)doubleClickedCellView.getCell() );
            else
               designUI.groupSelection(
               new DefaultGraphCell[]
               {(DefaultGraphCell)doubleClickedCellView.getCell()} );
         }
         // The event is consumed for every release on a graph, even when no handle was hit.
         event.consume();
      }
   }

   public static CellView findCellAt( JGraph graph, Point2D point )
   {
      CellView[] cellViews = graph.getGraphLayoutCache().getCellViews();

      for( int i = 0; i < cellViews.length; ++i )
      {
         // A fresh clone is converted to graph coordinates for each view, so the caller's point is
         // left unchanged.
         Point2D clone = graph.fromScreen( (Point2D)point.clone() );

         if( cellViews[i].getBounds().contains(
            clone.getX(), clone.getY() ) )
         {
            Rectangle2D bounds = cellViews[i].getBounds();
            // Shifts the point into the cell's own coordinates, e.g. graph point (120, 80) inside
            // bounds at (100, 50) becomes (20, 30), which is what the renderer's handle test works
            // with.
            clone.setLocation(
               clone.getX() - bounds.getX(), clone.getY() - bounds.getY() );

            Component component =
               cellViews[i].getRendererComponent( graph, false, false, false );
            // Only group cells drawn by a CellRenderer are tested; the first such view, in cache
            // order, whose handle is hit is returned, else null.
            if ( !(component instanceof CellRenderer) )
               continue;
            else if( !( cellViews[i].getCell() instanceof GroupCell) )
               continue;

            if( ( (CellRenderer)component ).hitsHandle( clone ) )
               return cellViews[i];
         }
      }

      return null;
   }
}
