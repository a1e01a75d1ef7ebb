/*
 * Spreadsheet SUM: adds every argument as a double and returns the total boxed as a Double. It
 * returns 0.0 when the expression has no argument list.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedList;

public class SumFunction extends SheetFunction
{

    public SumFunction()
    {
    }

    public String getFunctionName()
    {
        return "SUM";
    }

    public Object evaluate(Sheet sheet, Expression expression, int colSort, int orderSide, String path)
        throws MessageException2
    {
        // Validates the arguments before anything is summed, and any MessageException2 from that
        // check propagates.
        checkArguments(expression);
        double d = 0D;
        LinkedList list = expression.getArguments();
        if(list != null)
        {
            for(Iterator iterator = list.iterator(); iterator.hasNext();)
            {
                Expression expression1 = (Expression)iterator.next();
                if(isRange(expression1))
                {
                    // A range resolves, for the given sort column and side, to two corner cells.
                    // Every cell from the first corner to the second is added, rows and columns
                    // inclusive. For example, rows 1 to 2 by columns 0 to 1 add four cells.
                    // getNumber must return a non-null Number for each of them.
                    CellRange cellRanges[] = getRange(expression1).getBounds(colSort, orderSide);
                    for(int k = cellRanges[0].getRow(); k <= cellRanges[1].getRow(); k++)
                    {
                        for(int l = cellRanges[0].getColumn(); l <= cellRanges[1].getColumn(); l++)
                        {
                                d += sheet.getNumber(k, l).doubleValue();
                        }

                    }

                } else
                {
                    // A non-range argument is evaluated as a formula through the registry with the
                    // same sort and path context. It must yield a Number, or the cast throws
                    // ClassCastException.
                    Number number = (Number)FunctionRegistry.evaluate(sheet, expression1.getFormula(), colSort, orderSide, path);
                    d += number.doubleValue();
                }
            }

        }
        return new Double(d);
    }
}
