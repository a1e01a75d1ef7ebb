/*
 * Checked exception for this table package, with the four standard Exception constructors for a
 * message and a cause.
 */
package it.brilevik.gatemarket.gui.ui.table;

/**
 * Eccezione specifica del package
 * 
 * @public
 */
public class TableException extends Exception
{
	public TableException()
	{
		super();
	}
	public TableException (Throwable cause)
	{
		super(cause);
	}
	public TableException (String arg0)
	{
		super(arg0);
	}
	public TableException (String arg0,Throwable cause)
	{
		super(arg0,cause);
	}

}
