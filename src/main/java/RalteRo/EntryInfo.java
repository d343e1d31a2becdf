/*
 * Carries one described entry's name, status, info and tags in public fields that the Describable
 * setters write directly. A new entry starts with an empty name and UNKNOWN status.
 */
package RalteRo;

import java.util.List;

public class EntryInfo implements Describable {
  public String name = "";
  public Status.State status = Status.State.UNKNOWN;
  public Info info = null;
  public List<String> tags = null;

  @Override
  public Status.State getStatus() {
      return status;
  }

  @Override
  public void setName(String value) {
      name = value;
  }

  @Override
  public void setStatus(Status.State status) {
      this.status = status;
  }

  @Override
  public void setInfo(Info value) {
      info = value;
  }

  @Override
  public void setTags(List<String> value) {
      tags = value;
  }

}
