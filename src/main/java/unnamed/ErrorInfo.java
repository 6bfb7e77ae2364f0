/*
 * Gson holder for an error code and message, read from keys ec and em.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public final class ErrorInfo {
   @SerializedName("ec")
   public int errorCode;
   @SerializedName("em")
   public String errorMessage;

}
