/*
 * Stand-in for the chart listener of the outside chart bean library (not served by any registry): it
 * receives the chart's events; the boolean answers say whether the listener carried out the request.
 */
package com.ixrilio.bean.listeners;

public interface ChartListener
{
    void launchChart(int side, int frequency, String item, String productName, int templateKey, String marketID);

    void startLoadingEvent(int side);

    void endLoadingEvent(int side);

    void frequencyChangedEvent(int periodValue, int offset, String itemCode, String marketCode, String sourceCode,
                               int frequencyCode);

    void launchHelpEvent(int topic);

    boolean saveTemplateEvent(int key, String name);

    boolean renameTemplateEvent(int key, String oldName, String newName);

    boolean loadTemplateEvent(int key, String name);

    boolean deleteTemplateEvent(int key, String name);

    boolean saveWorkspaceEvent(int key, String name, int frequency, String item, String market, String source,
                               int templateKey);

    boolean renameWorkspaceEvent(int key, String oldName, String newName);

    boolean loadWorkspaceEvent(int key, String name);

    boolean deleteWorkspaceEvent(int key, String name);

    boolean setDefaultTemplateEvent(int key, String name);
}
