package unnamed;

/**
 * Plain holder for four text settings of a tool: title, label, member code and subtitle. Setters
 * store values as given, without checks, and each getter returns null until its setter has been
 * called.
 */
public class ToolSettings {

  private String title;

  private String label;

  private String memberCode;

  private String subtitle;

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public String getMemberCode() {
    return memberCode;
  }

  public void setMemberCode(String memberCode) {
    this.memberCode = memberCode;
  }

  public String getSubtitle() {
    return subtitle;
  }

  public void setSubtitle(String subtitle) {
    this.subtitle = subtitle;
  }

}
