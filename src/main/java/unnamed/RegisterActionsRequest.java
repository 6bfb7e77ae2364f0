/*
 * Request body for registerActions: the inherited attribution fields, plus a list of ActionRecord
 * entries and the current app and smart versions, with actionsCount starting at 0.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class RegisterActionsRequest extends AttributionParams {
   @SerializedName("actions")
   public ArrayList<ActionRecord> actions = new ArrayList<ActionRecord>();
   @SerializedName("currentAppVersion")
   public Long currentAppVersion;
   @SerializedName("currentSmartVersion")
   public Long currentSmartVersion;

   public RegisterActionsRequest() {
      super();
      this.actionsCount = Integer.valueOf(0);
   }
}
