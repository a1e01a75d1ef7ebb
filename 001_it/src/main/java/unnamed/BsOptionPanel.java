package unnamed;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.ui.table.BaseOptionPanel;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;


/**
 * The book table's buy/sell settings page: whether the one-click order panel shows ("oc"). Its
 * listeners get the settings as a map by key.
 */
public class BsOptionPanel extends BaseOptionPanel {

    private final JPanel panel = new JPanel();
    private final JCheckBox oneClickOrder = new JCheckBox("One click order");
    private Map settings = new HashMap();

    public BsOptionPanel(String key, TableContext table, ContainerSettings containerSettings, TextSettings textSettings) {
        super(key, table, containerSettings, textSettings);
        panel.add(oneClickOrder);
    }

    public JPanel getPanel() {
        return panel;
    }

    public void setObjects(Object[] values) {
        if (values != null && values.length > 0) {
            setObject(values[0]);
        }
    }

    /** The table's settings map. */
    public void setObject(Object o) {
        if (o instanceof Map) {
            settings = new HashMap((Map) o);
            reload();
        }
    }

    public void reload() {
        oneClickOrder.setSelected(Boolean.TRUE.equals(settings.get("oc")));
    }

    private Map value() {
        settings.put("oc", Boolean.valueOf(oneClickOrder.isSelected()));
        return new HashMap(settings);
    }

    public void ok() {
        okValue(value());
        super.ok();
    }

    public void apply() {
        applyValue(value());
    }

    public void preview() {
        previewValue(value());
    }

    public void cancel() {
        reload();
        cancelValue(new HashMap(settings));
        super.cancel();
    }
}
