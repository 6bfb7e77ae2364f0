/*
 * Runnable that, after a show delay has passed, hands the owner the part of the wait time not yet
 * used.
 */
package unnamed;

public final class DelayedShowTask implements Runnable {
   public final AdShowController owner;
   public final int waitMs;
   public final int delayMs;

   public DelayedShowTask(AdShowController owner, int waitMs, int delayMs) {
      super();
      this.owner = owner;
      this.waitMs = waitMs;
      this.delayMs = delayMs;
   }

   @Override
   public final void run() {
      int waitTime = -1;
      if(waitMs != -1) {
         // -1 keeps an unlimited wait; otherwise waitMs 5000 with delayMs 2000 leaves 3000, and a
         // delay at or above the wait leaves 0.
         waitTime = waitMs > delayMs ? waitMs - delayMs : 0;
      }

      owner.scheduleShow(waitTime);
   }

}
