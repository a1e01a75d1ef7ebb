/*
 * On Save, writes the line limit with submitConfig and a false flag, then the file-size limit with
 * submitConfigNotify, each under the same key the panel registers that field with.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveUploadListener implements ActionListener {
    final SystemSettingsPanel owner;

    SaveUploadListener(SystemSettingsPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.owner.getTool().submitConfig("MassiveUploadLinesLimit", this.owner.maxUploadLines.getText(), false);
        this.owner.owner.getTool().submitConfigNotify("MassiveUploadFileSize", this.owner.maxUploadSize.getText());
    }
}
