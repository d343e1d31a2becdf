package RalteRo;

import java.util.List;

/**
 * The parameters of a called procedure, inputs then outputs, as its script declares them.
 */
public class CallableParameterInfo {
   private final List<Info> parameters;

   public CallableParameterInfo(List<Info> parameters) {
      this.parameters = parameters;
   }

   public List<Info> getParameters() {
      return this.parameters;
   }
}
