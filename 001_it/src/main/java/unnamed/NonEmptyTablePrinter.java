/*
 * A TablePrinter whose print and preview methods do nothing for a table with no rows. They return
 * false in that case, and true after handing a non-empty table to the superclass.
 */
package unnamed;

import javax.swing.JTable;

import it.brilevik.gatemarket.gui.util.tpprinter.TablePrinter;

class NonEmptyTablePrinter extends TablePrinter {

        public NonEmptyTablePrinter( String s ) {
            super( s );
        }

        public NonEmptyTablePrinter( String s, int orientation ) {
            super( s, orientation );
        }

        public boolean printTable4( final JTable table ) {
            if ( table.getRowCount() == 0 )
                return false;
            super.printTable( table );
            return true;
        }

        public boolean previewTable3( final JTable table ) {
            if ( table.getRowCount() == 0 )
                return false;
            super.previewTable( table );
            return true;
        }
    }
