/*
 * Delivers one finished font result to every consumer registered under the same key in
 * FontProvider.pendingRequests, then drops that registration.
 */
package app.fonts;

import androidx.core.util.Consumer;

import java.util.ArrayList;

import app.fonts.FontProvider.FontResult;

public final class FontRequestListener implements Consumer {
   public final String key;

    @Override
    public final void accept(Object value) {
        FontResult result = (FontResult) value;
      ArrayList<Consumer<FontResult>> callbacks;
      synchronized(FontProvider.lock){
         // The list is read and removed under the shared lock, so only one delivery finds it; a
         // later call for the same key returns early.
         callbacks = FontProvider.pendingRequests.getOrDefault(this.key, null);
         if (callbacks == null) {
            return;
         }

         FontProvider.pendingRequests.remove(this.key);
      }

      // Callbacks run in list order after the lock is released, so a slow consumer does not block
      // threads waiting on the lock.
      for(int i = 0; i < callbacks.size(); ++i) {
         callbacks.get(i).accept(result);
      }
   }

    public FontRequestListener(String key) {
        super();
        this.key = key;
    }
}
