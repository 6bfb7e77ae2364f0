package unnamed;

import java.util.ArrayList;

public final class RegisterActionsRequest extends AttributionParams {
   @za.b_2("actions")
   public ArrayList<ActionRecord> actions = new ArrayList<ActionRecord>();
   @za.b_2("currentAppVersion")
   public Long currentAppVersion;
   @za.b_2("currentSmartVersion")
   public Long currentSmartVersion;

   /**
    * actionsCount starts at 0, matching the empty actions list.
    */
   public RegisterActionsRequest() {
      super();
      this.actionsCount = Integer.valueOf(0);
   }
}
