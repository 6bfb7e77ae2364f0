package unnamed;

public final class AdLoadCallback extends a6.b_2 {
   public final InterstitialAdController controller;
   public final InterstitialAdController.AdSlot slot;

   public AdLoadCallback(InterstitialAdController controller, InterstitialAdController.AdSlot slot) {
      super();
      this.controller = controller;
      this.slot = slot;
   }

   @Override
   public final void m(q5.k error) {
      // Set even on failure, so isAdReady stops waiting on this slot; its ad stays null.
      this.slot.loaded = true;
      q5.p responseInfo = error.e;
      if (responseInfo != null) {
         responseInfo.a();
      }

      InterstitialAdController controller = this.controller;
      String unitId = this.slot.unitId;
      controller.onLoadFinished();
   }

   @Override
   public final void o(Object object) {
      a6.a_2 ad = (a6.a_2) object;
      InterstitialAdController.AdSlot slot = this.slot;
      // loaded and attachAd must come before onLoadFinished, so isAdReady sees this ad.
      slot.loaded = true;
      slot.attachAd(ad);
      InterstitialAdController controller = this.controller;
      ad.a();
      controller.onLoadFinished();
   }

}
