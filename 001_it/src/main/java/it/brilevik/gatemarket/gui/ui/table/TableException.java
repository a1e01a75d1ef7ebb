package it.brilevik.gatemarket.gui.ui.table;

/**
 * Unchecked exception for table errors: KeyedTableModel.addRow/addRows throw it without declaring
 * it. The constructors only pass their arguments on to RuntimeException.
 */
public class TableException extends RuntimeException {

    public TableException(){
    }

    public TableException( Throwable cause ){

        super( cause );

    }

    public TableException( String message ){

        super( message );

    }

    public TableException( String message, Throwable cause ){

        super( message, cause );

    }

}
