package app.fonts;

import android.graphics.Typeface;
import android.os.Handler;

import androidx.core.graphics.TypefaceCompat;
import androidx.core.provider.FontsContractCompat.FontRequestCallback;

import app.fonts.FontProvider.FontResult;

/**
 * Posts a font result to the handler. Code 0 goes to the success runnable and any other code to
 * the error runnable.
 */
public final class TypefaceResultDispatcher {
    public final FontRequestCallback owner;

    public final Handler handler;

    public final void dispatchResult(FontResult result) {
        boolean success;
      int resultCode = result.resultCode;
      if (resultCode == 0) {
         success = true;
      } else {
         success = false;
      }

      // The runnables read the owner's callback when they run, not when posted, so a callback set
      // in between is still used.
      if (success) {
         Typeface typeface = result.typeface;
         FontRequestCallback owner = this.owner;
         this.handler.post(new TypefaceResultRunnable(owner, typeface));
      } else {
         FontRequestCallback owner = this.owner;
         this.handler.post(new TypefaceErrorRunnable(owner, resultCode));
      }

   }

   public TypefaceResultDispatcher(TypefaceCompat.ResourcesCallbackAdapter owner, Handler handler) {
      this.owner = owner;
      this.handler = handler;
   }
}
