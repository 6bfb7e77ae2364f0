package ads.client;

import ads.RemoteProxy;
import ads.ParcelUtils;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class VideoControllerProxy extends RemoteProxy implements VideoController {
   public VideoControllerProxy(IBinder remote) {
      super(remote, "com.google.android.gms.ads.internal.client.IVideoController", 0);
   }

   @Override
   public final float getAspectRatio() {
      throw null;
   }

   @Override
   public final float getCurrentTime() {
      throw null;
   }

   @Override
   public final float getDuration() {
      throw null;
   }

   @Override
   public final VideoLifecycleCallbacks getVideoLifecycleCallbacks() {
      Parcel parcel = this.transactAndReadParcel(this.obtainParcel(), 11);
      IBinder binder = parcel.readStrongBinder();
      VideoLifecycleCallbacks callbacks;
      if (binder == null) {
         callbacks = null;
      } else {
         IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IVideoLifecycleCallbacks");
         if (queryLocalInterface instanceof VideoLifecycleCallbacks) {
            callbacks = (VideoLifecycleCallbacks)queryLocalInterface;
         } else {
            callbacks = new VideoLifecycleCallbacksProxy(binder);
         }
      }

      // The reply is recycled only after the binder has been read, because a recycled parcel must
      // not be read.
      parcel.recycle();
      return callbacks;
   }

   @Override
   public final void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
      Parcel parcel = this.obtainParcel();
      ParcelUtils.writeStrongInterface(parcel, callbacks);
      this.transact(parcel, 8);
   }
}
