package unnamed;

/** ABS: the absolute value of its argument. */
public class AbsFunction extends SheetFunction {

    public Object evaluate(Sheet sheet, Expression expression, int col, int row, String cellName) throws MessageException2 {
        return Double.valueOf(Math.abs(evaluateNumber(sheet, expression, col, row, cellName)));
    }

    public String getFunctionName() {
        return "ABS";
    }
}
