/*
 * Wraps one FontProvider.loadFontFamily call as a Callable for use with an executor. call returns
 * that method's FontResult. Any exception the load throws is not caught here and reaches whoever
 * runs the task or reads its Future.
 */
package app.fonts;

import android.content.Context;

import androidx.core.provider.FontRequest;

import java.util.concurrent.Callable;

import app.fonts.FontProvider.FontResult;

public final class FontLoadCallable implements Callable {
   public final String name;
    public final Context context;
    public final FontRequest request;
    public final int style;

   @Override
   public final FontResult call() {
      return FontProvider.loadFontFamily(this.name, this.context, this.request, this.style);
   }

    public FontLoadCallable(String name, Context context, FontRequest request, int style) {
        super();
        this.name = name;
        this.context = context;
        this.request = request;
        this.style = style;
    }
}
