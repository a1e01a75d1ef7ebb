package unnamed;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A table filter on one column: it keeps the rows whose value starts with the pattern, in which '*'
 * stands for any text and '?' for one character, whatever the case.
 */
public class InstrumentFilter implements TableFilter {

    protected Matcher matcher;

    private String columnName;

    public InstrumentFilter(String pattern) {
        init(pattern);
    }

    protected void init(String pattern) {
        StringBuilder regex = new StringBuilder();
        String text = pattern == null ? "" : pattern;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '*')
                regex.append(".*");
            else if (c == '?')
                regex.append('.');
            else
                regex.append(Pattern.quote(String.valueOf(c)));
        }
        matcher = Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE).matcher("");
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public boolean accept(Map row, Object key, GTable table) {
        Object value = row.get(columnName);
        return matcher.reset(value == null ? "" : value.toString()).lookingAt();
    }
}
