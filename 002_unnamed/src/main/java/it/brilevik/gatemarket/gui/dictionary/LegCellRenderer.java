/*
 * Shared renderer for the legs table: through the base class, column 0 is bold and left-aligned,
 * and every other column is plain and right-aligned.
 */
package it.brilevik.gatemarket.gui.dictionary;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Renderer per visualizzare i legs nel relativo sottodialogo
 * con enfasi sulla prima colonna.
 * Singleton.
 */
class LegCellRenderer extends BoldFirstColumnRenderer {
   /**
    * Lazily creates the single instance; the method is synchronized so concurrent first calls
    * cannot build two.
    */
   public static synchronized LegCellRenderer getInstance() {
       if (instance == null) {
           instance = new LegCellRenderer();
       }
       return instance;
   } // getInstance()

   private LegCellRenderer() {
       super();
   }

   @Override
   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
       // The base class sets the font weight. Alignment is set in both branches because the one
       // component is reused for every cell of every table that uses it.
       super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
       if (column == 0) {
           setHorizontalAlignment(SwingConstants.LEFT);
       } else {
           setHorizontalAlignment(SwingConstants.RIGHT);
       }
       return this;
   }

   private static LegCellRenderer instance = null;
} // LegCellRenderer
