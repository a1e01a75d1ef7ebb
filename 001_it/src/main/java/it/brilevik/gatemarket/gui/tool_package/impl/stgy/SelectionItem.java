/*
 * Wraps an item with an index and classifies it once, in the constructor, as StgyParam (0),
 * ItemColumn (1), String (2) or anything else (-1). Each typed accessor returns the item or index
 * only for its own type, and otherwise null or -1.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

class SelectionItem {
    private int type;
    private Object item;
    private int index;

    public SelectionItem(Object item, int index) {
        this.item = item;
        this.index = index;
        // A null item fails every instanceof test and gets type -1.
        if (this.item instanceof StgyParam) {
            this.type = 0;
        } else if (this.item instanceof ItemColumn) {
            this.type = 1;
        } else if (this.item instanceof String) {
            this.type = 2;
        } else {
            this.type = -1;
        }
    }

    public Object getItem() {
        return this.item;
    }

    public int getParamIndex() {
        if (this.type == 0) {
            return this.index;
        }
        return -1;
    }

    public int getColumnIndex() {
        if (this.type == 1) {
            return this.index;
        }
        return -1;
    }

    public Object getParamItem() {
        if (this.type == 0) {
            return this.item;
        }
        return null;
    }

    public Object getColumnItem() {
        if (this.type == 1) {
            return this.item;
        }
        return null;
    }

    public Object getStringItem() {
        if (this.type == 2) {
            return this.item;
        }
        return null;
    }

    public int getType() {
        return this.type;
    }
}
