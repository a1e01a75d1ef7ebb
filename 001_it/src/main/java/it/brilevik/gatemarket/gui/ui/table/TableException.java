package it.brilevik.gatemarket.gui.ui.table;

/**
 * Checked exception for table errors. The constructors only pass their arguments on to Exception.
 */
public class TableException extends Exception {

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
