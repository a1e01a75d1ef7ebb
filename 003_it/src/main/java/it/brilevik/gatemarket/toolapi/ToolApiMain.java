/*
 * Entry point; constructing an instance fetches the shared ToolApi from ToolApiProvider into a
 * field.
 */
package it.brilevik.gatemarket.toolapi;

public class ToolApiMain {

    private ToolApi toolApi = ToolApiProvider.getInstance();

    public static void main(String[] args) {

        new ToolApiMain();

    }


}
