/*
 * Carries user and market details and, when run, enables the frame's panels. Unless in read-only
 * mode, it then makes the tool select the user. Last, it refreshes the info panel with the stored
 * values. All values are set in the constructor, so a delayed run shows what the caller passed.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

class InfoPanelUpdateTask implements Runnable {

    final boolean        readOnly;
    final String         userName;
    final String         title;
    final String         description;
    final String         marketName;
    final String         serverName;
    final String         code;
    final DeskAdminToolFrame frame;

    InfoPanelUpdateTask(final DeskAdminToolFrame frame, final boolean readOnly,
                        final String userName, final String title,
                        final String description, final String marketName,
                        final String serverName, final String code) {
        this.frame       = frame;
        this.readOnly    = readOnly;
        this.userName    = userName;
        this.title       = title;
        this.description = description;
        this.marketName  = marketName;
        this.serverName  = serverName;
        this.code        = code;
    }

    @Override
    public void run() {
        this.frame.enablePanels();

        // In read-only mode the tool's current user selection is left untouched, but the panel is
        // still given the user name.
        if (!this.readOnly) {
            this.frame.getTool().selectUser(this.userName);
        }

        // Unlike the counterparties task, this call has no null check, so the info panel must
        // exist when the task runs.
        this.frame.infoPanel.update(this.title, this.description,
                                      this.marketName, this.serverName,
                                      this.readOnly, this.userName, this.code);
    }
}
