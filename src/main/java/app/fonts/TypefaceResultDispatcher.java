/*
 * Turns a FontResult into a callback on the handler's thread. Success posts the typeface, and
 * every other code posts only the failure code.
 */
package app.fonts;

import android.os.Handler;

import androidx.core.graphics.TypefaceCompat;
import androidx.core.provider.FontsContractCompat.FontRequestCallback;

import app.fonts.FontProvider.FontResult;

public final class TypefaceResultDispatcher {
    public final FontRequestCallback owner;

    public final Handler handler;

    public final void dispatchResult(FontResult result) {
      int resultCode = result.resultCode;
      // Only RESULT_OK carries a typeface; for other codes the typeface is null and is not passed
      // on.
      if (resultCode == FontRequestCallback.RESULT_OK) {
         this.handler.post(new TypefaceResultRunnable(this.owner, result.typeface));
      } else {
         this.handler.post(new TypefaceErrorRunnable(this.owner, resultCode));
      }

   }

   /**
    * The adapter is stored as its FontRequestCallback supertype, which is all that the posted
    * runnables call.
    */
   public TypefaceResultDispatcher(TypefaceCompat.ResourcesCallbackAdapter owner, Handler handler) {
      this.owner = owner;
      this.handler = handler;
   }
}
