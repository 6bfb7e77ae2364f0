package unnamed;

/**
 * Pairs an integer error code with its message.
 */
public final class ErrorInfo {
   @za.b_2("ec")
   public int errorCode;
   @za.b_2("em")
   public String errorMessage;

}
