/*
 * Holds a numeric type, a context string and an optional prefix and suffix, which are null when
 * the two-argument constructor is used.
 */
package unnamed;

class TypedContext {

    int type;
    String context;
    private String prefix;
    private String suffix;

    public String getPrefix() {
        return prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public TypedContext(String cont, int type) {
        this(cont, null, null, type);
    }

    /**
     * Note the order: the suffix comes before the prefix.
     */
    public TypedContext(String _context, String _suffix, String _prefix, int _type) {
        this.type = _type;
        this.context = _context;
        this.suffix = _suffix;
        this.prefix = _prefix;
    }

    public String getContext() {
        return context;
    }

    public int getType() {
        return type;
    }

    /**
     * Prefix and suffix are left out; for example, type 2 with context "abc" gives "Type->2,
     * Context->abc".
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Type->").append(type).append(", ");
        builder.append("Context->").append(context);
        return builder.toString();
    }
}
