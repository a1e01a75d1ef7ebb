package unnamed;

/**
 * A page, row or column index of a PrintTableSource that its layout methods advance in place.
 */
class IntCursor
{
	final PrintTableSource printer;
	int value;

	IntCursor(PrintTableSource printer, int value)
	{
		this.printer = printer;
		this.value = value;
	}
}
