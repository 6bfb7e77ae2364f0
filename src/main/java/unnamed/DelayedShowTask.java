package unnamed;

public final class DelayedShowTask implements Runnable {
   public final AdShowController owner;
   public final int delayMs;
   public final int offsetMs;

   public DelayedShowTask(AdShowController owner, int delayMs, int offsetMs) {
      super();
      this.owner = owner;
      this.delayMs = delayMs;
      this.offsetMs = offsetMs;
   }

   /**
    * -1 keeps an unlimited wait. Otherwise the remaining time is floored at 0: 5000 and 2000 give
    * 3000.
    */
   @Override
   public final void run() {
      AdShowController owner = this.owner;
      int delayMs = this.delayMs;
      int waitTime = -1;
      if(delayMs != -1) {
         waitTime = delayMs > offsetMs ? delayMs - offsetMs : 0;
      }

      owner.scheduleShow(waitTime);
   }

}
