/*
 * Pairs a key with a display label and shows itself by the label; the single-name constructor uses
 * the name for both. Equality and hashing use both key and label, but ordering uses only the
 * label. So two items with equal labels and different keys compare as 0 while not being equal.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.mocglobalcancellation;

class KeyedLabel implements Comparable
{
    String key;
    String label;
    @Override
    public String toString()
    {
        return label;
    }

    public KeyedLabel(String name)
    {
        this(name, name);
    }

    public KeyedLabel(String key, String label)
    {
        this.key = key;
        this.label = label;
    }

    public int compareByLabel(KeyedLabel arg)
    {
        return label.compareTo(arg.label);
    }

    @Override
    public boolean equals(Object o)
    {
        if(this == o)
            return true;
        if(o == null || getClass() != o.getClass())
            return false;
        KeyedLabel labelx = (KeyedLabel)o;
        if(label != null ? !label.equals(labelx.label) : labelx.label != null)
            return false;
        if(key != null ? !key.equals(labelx.key) : labelx.key != null)
            return false;
        return true;
    }

    @Override
    public int hashCode()
    {
        int i = key == null ? 0 : key.hashCode();
        // Hash is 31 times the key's hash plus the label's hash, with a null part counting as 0.
        return 31 * i + (label == null ? 0 : label.hashCode());
    }

    @Override
    public int compareTo(Object other)
    {
        return compareByLabel((KeyedLabel)other);
    }


}
