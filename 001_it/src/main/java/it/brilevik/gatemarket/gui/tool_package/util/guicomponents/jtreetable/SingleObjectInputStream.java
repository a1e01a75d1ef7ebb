/*
 * Object stream with no underlying input. The implicit call to ObjectInputStream's protected
 * no-argument constructor routes every readObject call to readObjectOverride, which returns the
 * object given at construction.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

import java.io.IOException;
import java.io.ObjectInputStream;

public class SingleObjectInputStream extends ObjectInputStream {
    private Object obj;

    public SingleObjectInputStream(Object obj) throws IOException {
        this.obj = obj;
    }

    protected Object readObjectOverride() {
        return this.obj;
    }
}
