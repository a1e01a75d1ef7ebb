package unnamed;

import java.util.Map;

/**
 * Callbacks the input panel uses to submit, save a template or close its window.
 */
public interface TransactionInputView {

	void submit(Map data, String messageType);
	void close();
	ToolWindowState getContext();
	void saveTemplate(Map template);
	Service getTemplate();
}
