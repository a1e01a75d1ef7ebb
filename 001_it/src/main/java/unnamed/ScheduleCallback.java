package unnamed;

import java.util.Map;

/**
 * The tasks window as its scheduled task form reaches it: a task's fields set (as
 * TradeFormController), the form's settings changed, the form closed.
 */
public interface ScheduleCallback extends TradeFormController {

    void onSettingsChanged(Map settings);

    void onClose(Map settings);
}
