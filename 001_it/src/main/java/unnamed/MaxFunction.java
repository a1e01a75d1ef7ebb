package unnamed;

/** MAX: the largest of its arguments' numbers (empty cells of a range are left out; none gives 0). */
public class MaxFunction extends SheetFunction {

    public Object evaluate(Sheet sheet, Expression expression, int col, int row, String cellName) throws MessageException2 {
        return extreme(numbers(sheet, expression, col, row, cellName), true);
    }

    public String getFunctionName() {
        return "MAX";
    }
}
