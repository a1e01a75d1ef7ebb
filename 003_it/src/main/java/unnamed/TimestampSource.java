package unnamed;

/**
 * Where the tool API model reads a timestamp from (ToolApiModel.parseTimestamp); the built
 * ToolApiSystem names the same source by server name and type (getTime). No file calls a member
 * of it.
 */
public interface TimestampSource {
}
