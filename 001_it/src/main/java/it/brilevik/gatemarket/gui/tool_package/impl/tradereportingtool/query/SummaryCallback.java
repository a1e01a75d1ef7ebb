/*
 * Lets a caller receive submit notifications and supply a title string.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query;

public interface SummaryCallback {
    public void onSubmit();

    public String getTitle();
}
