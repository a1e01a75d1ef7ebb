/*
 * Holds a header array and a list of rows exactly as given; the getters return those same objects,
 * with no copying or checks.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import java.util.List;

public class ImportRow
{
    private String[] headers;
    private List rows;

    /**
     *
     * @param headers
     * @param rows
     */
    public ImportRow(String[] headers, List rows) {
        this.headers=headers;
        this.rows=rows;
    }

    public String[] getHeaders() {
        return headers;
    }

    public List getRows() {
        return rows;
    }

}
