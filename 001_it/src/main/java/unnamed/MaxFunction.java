package unnamed;

import java.util.Iterator;
import java.util.List;

/** MAX: the largest of its arguments' numbers (empty cells of a range are left out; none gives 0). */
public class MaxFunction extends SheetFunction {

    public Object evaluate(Sheet sheet, Expression expression, int col, int row, String cellName) throws MessageException2 {
        List numbers = numbers(sheet, expression, col, row, cellName);
        Double result = numbers.isEmpty() ? Double.valueOf(0) : (Double) numbers.get(0);
        for (Iterator it = numbers.iterator(); it.hasNext();) {
            Double n = (Double) it.next();
            if (n.doubleValue() > result.doubleValue()) {
                result = n;
            }
        }
        return result;
    }

    public String getFunctionName() {
        return "MAX";
    }
}
