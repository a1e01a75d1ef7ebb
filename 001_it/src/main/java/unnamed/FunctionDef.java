package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A function of a strategy's source: its name, its parameter names and its source text. Two
 * definitions are the same function when name and number of parameters agree (a call keeps
 * placeholder parameter names, see FunctionCall.parseInto).
 */
public class FunctionDef implements Cloneable {

    private String name;
    private List parameters = new ArrayList();
    private StringBuffer sourceBuffer = new StringBuffer();

    public FunctionDef() {
    }

    /**
     * Reads a signature "name(a, b)", or the source of a whole function that starts with it, into
     * the given definition: the name is the word before the first '(', the parameters are the
     * comma separated names up to the matching ')', and the whole text is its source.
     */
    public static void parse(String text, FunctionDef into) {
        into.parameters = new ArrayList();
        into.sourceBuffer = new StringBuffer(text != null ? text : "");
        if (text == null) {
            into.name = null;
            return;
        }
        int open = text.indexOf('(');
        String head = (open == -1 ? text : text.substring(0, open)).trim();
        int blank = Math.max(head.lastIndexOf(' '), Math.max(head.lastIndexOf('\t'), head.lastIndexOf('\n')));
        into.name = head.substring(blank + 1);
        if (open == -1) {
            return;
        }
        int close = text.indexOf(')', open);
        String list = text.substring(open + 1, close == -1 ? text.length() : close).trim();
        if (list.length() > 0) {
            String[] names = list.split(",");
            for (int i = 0; i < names.length; i++) {
                into.parameters.add(names[i].trim());
            }
        }
    }

    /** the text a new call of a function gets for the parameter of that name */
    public static String defaultValueOf(String parameterName) {
        return parameterName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** the parameter names, as Strings */
    public List getParameters() {
        return parameters;
    }

    public StringBuffer getSourceBuffer() {
        return sourceBuffer;
    }

    @Override
    public Object clone() {
        try {
            FunctionDef copy = (FunctionDef) super.clone();
            copy.parameters = new ArrayList(parameters);
            copy.sourceBuffer = new StringBuffer(sourceBuffer.toString());
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof FunctionDef)) {
            return false;
        }
        FunctionDef other = (FunctionDef) obj;
        return (name == null ? other.name == null : name.equals(other.name))
            && parameters.size() == other.parameters.size();
    }

    @Override
    public int hashCode() {
        return (name == null ? 0 : name.hashCode()) * 31 + parameters.size();
    }

    /** the signature, e.g. "onPrice(px, qty)" */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder(name != null ? name : "").append('(');
        for (int i = 0; i < parameters.size(); i++) {
            b.append(i == 0 ? "" : ", ").append(parameters.get(i));
        }
        return b.append(')').toString();
    }
}
