/*
 * Runs one FontProvider.loadFontFamily call as a Callable that always finishes with a FontResult
 * instead of throwing. The success and failure codes from the load pass through unchanged, and
 * only thrown exceptions are replaced by a generic load-error result.
 */
package app.fonts;

import android.content.Context;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat.FontRequestCallback;

import java.util.concurrent.Callable;

import app.fonts.FontProvider.FontResult;

public final class FontLoadSafeCallable implements Callable {
   public final String name;
    public final Context context;
    public final FontRequest request;
    public final int style;

   @Override
   public final FontResult call() {
      FontResult result;
      try {
         result = FontProvider.loadFontFamily(this.name, this.context, this.request, this.style);
      } catch (Throwable ex) {
         // Any Throwable, Errors included, becomes a FONT_LOAD_ERROR result, so the specific cause
         // is dropped and call returns normally.
         result = new FontResult(FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR);
      }

      return result;
   }

    public FontLoadSafeCallable(String name, Context context, FontRequest request, int style) {
        super();
        this.name = name;
        this.context = context;
        this.request = request;
        this.style = style;
    }
}
