package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

import java.awt.image.ImageObserver;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * ImageIcon loaded from a URL whose description is the type number, and which also carries that
 * type and the row key boxed as an Integer.
 */
class  TypedIcon extends ImageIcon
{

    public TypedIcon(URL url, int type, int rowKey)
    {
        super(url, String.valueOf(type));
        this.type = type;
        this.rowKey = Integer.valueOf(rowKey);
    }

    public int getType()
    {
        return type;
    }

    public Object getRowKey()
    {
        return rowKey;
    }

    public String toString()
    {
        // type indexes BaseCellRenderer.fileNames, so it must be a valid index into that array or
        // toString throws.
        return "FSIcon@" + hashCode() + ' ' + BaseCellRenderer.fileNames[type] + " Observer " + getImageObserver();
    }

    public void setImageObserver(ImageObserver observer)
    {
        super.setImageObserver(observer);
    }

    private int type;
    private Object rowKey;
}
