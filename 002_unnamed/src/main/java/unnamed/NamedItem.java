/*
 * Value holder with key, name, description and code. Setters store empty strings instead of null,
 * ordering goes by code, and equality and hashing go by key alone.
 */
package unnamed;

public  class NamedItem implements Comparable {
    String name, description, code;
    private String key;

    public NamedItem(String key, String description, String name, String code ) {
        this.setDescription(description);
        this.setName(name);
        this.setCode(code);
        this.setKey(key);
    }

    public void setKey( String key){
        this.key = key == null ? "" : key;
    }

    @Override
    public String toString(){
        // Joins name and description with a hyphen: name "X" and description "Y" give "X-Y".
        return this.name + "-" + this.description;
    }

    public String getKey() { return this.key; }

    public String getDescription() {
        return description;
    }

    public  void setDescription(String description) {
        this.description = description == null ? "" : description;
    }

    public String getName() {
        return name;
    }

    public  void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public String getCode() {
        return code;
    }

    public  void setCode(String code) {
        this.code = code == null ? "" : code;
    }

    @Override
    public int compareTo(Object o) {
        // A null or non-NamedItem argument yields -1, which places this item first.
        int d = -1;
        if (o == null)
            return d;
        if (o instanceof NamedItem) {
            String newCode = ((NamedItem) o).code;
            //Ordina i codici per crescente

            if (this.code == null) {
                d = -1;
            } else if (newCode == null) {
                d = 1;
            } else {
                // Plain string comparison of codes, so "10" sorts before "9". The null branches
                // above are reached only if the package-visible code field was assigned directly,
                // since setCode never stores null.
                d = this.code.compareTo(newCode);
            }
        }
        return d;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NamedItem namedItem = (NamedItem) o;

        // Items with the same key are equal even if their codes differ, while items with the same
        // code but different keys compare as 0 yet are not equal.
        if (key != null ? !key.equals(namedItem.key) : namedItem.key != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return key != null ? key.hashCode() : 0;
    }
}
