package unnamed;

/** The notice of a tool's own event a strategy monitor's hub hears (and lets pass). */
public class ToolEvent {
}
