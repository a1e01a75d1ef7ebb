package unnamed;

/** NAME(): the name of the cell that calls it (e.g. "B3"); registered under its own name, outside the function list. */
public class ToolNameFunction extends SheetFunction {

    public static String getName() {
        return "NAME";
    }

    public Object evaluate(Sheet sheet, Expression expression, int col, int row, String cellName) {
        return cellName;
    }

    public String getFunctionName() {
        return getName();
    }
}
