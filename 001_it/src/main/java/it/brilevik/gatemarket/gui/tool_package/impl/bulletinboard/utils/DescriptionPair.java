/*
 * Pairs a description with its code in two public, mutable fields; the constructor takes the
 * description first.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils;

public class DescriptionPair {
    public String description;
    public String code;

    public DescriptionPair(String nv, String nc) {
        description = nv;
        code = nc;
    }
}
