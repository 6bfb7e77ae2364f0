/*
 * Gson-mapped record of one ad action: its time, type, rpm, cost, publisher and unit ids, action
 * number, and the feature, source and placement it came from. Two records are equal when
 * actionType, time and actionNo match. hashCode mixes the same three fields, so equal records hash
 * alike in hash-based collections.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public final class ActionRecord {
   @SerializedName("time")
   public String time;
   @SerializedName("rpm")
   public double rpm;
   @SerializedName("cost")
   public double cost;
   @SerializedName("pub")
   public String pub;
   @SerializedName("unit")
   public long unit;
   @SerializedName("actionNo")
   public int actionNo;
   @SerializedName("actionType")
   public String actionType;
   @SerializedName("feature")
   public String feature;
   @SerializedName("featureSource")
   public String featureSource;
   @SerializedName("placement")
   public String placement;

   public ActionRecord(String time, String actionType, double rpm, double cost, String pub, long unit, int actionNo, String feature, String featureSource, String placement) {
      super();
      this.time = time;
      this.actionType = actionType;
      this.rpm = rpm;
      this.cost = cost;
      this.pub = pub;
      this.unit = unit;
      this.actionNo = actionNo;
      this.feature = feature;
      this.featureSource = featureSource;
      this.placement = placement;
   }

   @Override
   public final boolean equals(Object other) {
      // All other fields, such as rpm or cost, are ignored here, so two records that differ only
      // in those fields are equal.
      if(this == other) {
         return true;
      } else if(other == null) {
         return false;
      } else if(ActionRecord.class == other.getClass()) {
         if(this.actionType.equals(((ActionRecord)other).actionType)) {
            if(this.time.equals(((ActionRecord)other).time)) {
               return this.actionNo == ((ActionRecord)other).actionNo;
            } else {
               return false;
            }
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      // A null time or actionType counts as 0. Example: both null with actionNo 5 gives (0 + 217)
      // * 31 = 6727, then (6727 + 0) * 31 + 5 = 208542.
      String timeVar = this.time;
      int result = 0;
      int timeHash;
      if(timeVar == null) {
         timeHash = result;
      } else {
         timeHash = this.time.hashCode();
      }

      timeHash += 217;
      int partial = timeHash * 31;
      String actionTypeVar = this.actionType;
      if(actionTypeVar != null) {
         result = this.actionType.hashCode();
      }

      return (partial + result) * 31 + Integer.valueOf(this.actionNo).hashCode();
   }
}
