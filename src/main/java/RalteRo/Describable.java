package RalteRo;

import java.util.List;

/**
 * Something listed with a name, a status, a column description and tags.
 */
public interface Describable {
   Status.State getStatus();

   void setName(String name);

   void setStatus(Status.State status);

   void setInfo(Info info);

   void setTags(List<String> tags);
}
