/*
 * Exception type that only passes its message to BaseException.
 */
package unnamed;

public class ReportTableModel extends BaseException
{

    public ReportTableModel(String msg)
    {
        super(msg);
    }
}
