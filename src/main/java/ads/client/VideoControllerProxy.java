/*
 * Client-side binder proxy for the video controller interface. Commands send a parcel and read
 * nothing back. Getters read one float, int or binder from the reply and then recycle it. Its
 * codes 1 to 13 match VideoControllerStub.onTransact case by case, and the private readInt helper
 * serves both the int and the boolean getters.
 */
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
      Parcel parcel = this.transactAndReadParcel(this.obtainParcel(), 9);
      float value = parcel.readFloat();
      parcel.recycle();
      return value;
   }

   @Override
   public final float getCurrentTime() {
      Parcel parcel = this.transactAndReadParcel(this.obtainParcel(), 6);
      float value = parcel.readFloat();
      parcel.recycle();
      return value;
   }

   @Override
   public final float getDuration() {
      Parcel parcel = this.transactAndReadParcel(this.obtainParcel(), 7);
      float value = parcel.readFloat();
      parcel.recycle();
      return value;
   }

   @Override
   public final VideoLifecycleCallbacks getVideoLifecycleCallbacks() {
      Parcel parcel = this.transactAndReadParcel(this.obtainParcel(), 11);
      // The reply may carry a null binder, which becomes a null result.
      IBinder binder = parcel.readStrongBinder();
      VideoLifecycleCallbacks callbacks;
      if (binder == null) {
         callbacks = null;
      } else {
         // A binder owned by this process that implements the callbacks descriptor is used
         // directly; any other binder is wrapped in a new VideoLifecycleCallbacksProxy.
         IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IVideoLifecycleCallbacks");
         if (queryLocalInterface instanceof VideoLifecycleCallbacks) {
            callbacks = (VideoLifecycleCallbacks)queryLocalInterface;
         } else {
            callbacks = new VideoLifecycleCallbacksProxy(binder);
         }
      }

      // The reply is recycled only after the binder has been read from it.
      parcel.recycle();
      return callbacks;
   }

   @Override
   public final void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
      Parcel parcel = this.obtainParcel();
      ParcelUtils.writeStrongInterface(parcel, callbacks);
      this.transact(parcel, 8);
   }

   @Override
   public final void play() {
      this.transact(this.obtainParcel(), 1);
   }

   @Override
   public final void pause() {
      this.transact(this.obtainParcel(), 2);
   }

   @Override
   public final void setMuted(boolean muted) {
      Parcel parcel = this.obtainParcel();
      // Encoded as 1 or 0; the stub's case 3 reads any nonzero int as true.
      parcel.writeInt(muted ? 1 : 0);
      this.transact(parcel, 3);
   }

   @Override
   public final boolean isMuted() {
      // Booleans come back as ints, where nonzero means true, matching the stub's 1 or 0 encoding.
      return this.readInt(4) != 0;
   }

   @Override
   public final int getPlaybackState() {
      return this.readInt(5);
   }

   @Override
   public final boolean isCustomControlsEnabled() {
      return this.readInt(10) != 0;
   }

   @Override
   public final boolean isClickToExpandEnabled() {
      return this.readInt(12) != 0;
   }

   @Override
   public final void stop() {
      this.transact(this.obtainParcel(), 13);
   }

   /**
    * Sends an empty request with the given code and returns the single int from the reply; for
    * example, readInt(5) yields the playback state written by the stub's case 5.
    */
   private int readInt(int code) {
      Parcel parcel = this.transactAndReadParcel(this.obtainParcel(), code);
      int value = parcel.readInt();
      parcel.recycle();
      return value;
   }
}
