package it.brilevik.gatemarket.gui.ui.table;

/**
 * Unchecked exception for table errors: KeyedTableModel.addRow/addRows throw it without declaring
 * it. The constructors only pass their arguments on to RuntimeException.
 */
public class TableException extends RuntimeException {

    public TableException(){
    }

    public TableException( Throwable arg0 ){

        super( arg0 );

    }

    public TableException( String arg0 ){

        super( arg0 );

    }

    public TableException( String arg0, Throwable arg1 ){

        super( arg0, arg1 );

    }

}
