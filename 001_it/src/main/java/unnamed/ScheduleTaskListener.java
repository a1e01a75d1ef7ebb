package unnamed;

import java.util.Map;

import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * What the scheduled task form hands its fields to: Ok with the task's fields, Cancel, a frequency
 * chosen (its interval panel swapped in); and the tool's unit its time fields read their settings
 * under.
 */
public interface ScheduleTaskListener {

    ToolIdentifier getSource();

    void onOk(Map values);

    void onCancel();

    void refresh(Object obj);
}
