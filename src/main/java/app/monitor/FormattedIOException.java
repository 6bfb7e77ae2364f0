/*
 * An IOException whose message is either passed in directly or built by formatting a name, a size
 * and a limit in the default locale.
 */
package app.monitor;

import java.io.IOException;
import java.util.Locale;

public final class FormattedIOException extends IOException {
  public FormattedIOException(String format, String name, float size, float limit) {
    super(String.format(Locale.getDefault(), format, name, size, limit));
  }

  public FormattedIOException(String message) {
    super(message);
  }
}
