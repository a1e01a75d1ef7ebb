package unnamed;

import java.util.Iterator;
import java.util.List;

/** AVERAGE: the mean of its arguments' numbers (empty cells of a range are left out). */
public class AverageFunction extends SheetFunction {

    public Object evaluate(Sheet sheet, Expression expression, int col, int row, String cellName) throws MessageException2 {
        List numbers = numbers(sheet, expression, col, row, cellName);
        if (numbers.isEmpty()) {
            throw new MessageException2("#DIV/0!");
        }
        double sum = 0;
        for (Iterator it = numbers.iterator(); it.hasNext();) {
            sum += ((Number) it.next()).doubleValue();
        }
        return Double.valueOf(sum / numbers.size());
    }

    public String getFunctionName() {
        return "AVERAGE";
    }
}
