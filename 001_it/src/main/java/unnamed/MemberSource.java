package unnamed;

/**
 * The host that a member configuration asks for its members through and tells when they are all in:
 * a tool's configuration channel, as the on-behalf-of tool hands it to MemberConfig.
 */
public interface MemberSource extends ToolConfig {
}
