/*
 * Server-side dispatcher for the video controller interface. asInterface resolves a binder to a
 * controller, and onTransact maps codes 1 to 13 onto the abstract controller methods. Getters
 * write their value and return at once. Commands break out of the switch and share the final empty
 * reply, and unknown codes return false.
 */
package ads.client;

import ads.RemoteStub;
import ads.ParcelUtils;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class VideoControllerStub extends RemoteStub implements VideoController {
   public static VideoController asInterface(IBinder binder) {
      // A null binder gives null rather than a proxy.
      if (binder == null) {
         return null;
      } else {
         IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IVideoController");
         // A local implementation is returned directly, avoiding IPC; remote binders get a
         // VideoControllerProxy.
         return queryLocalInterface instanceof VideoController ? (VideoController)queryLocalInterface : new VideoControllerProxy(binder);
      }
   }

   public VideoControllerStub() {
      super("com.google.android.gms.ads.internal.client.IVideoController");
   }

   @Override
   public final boolean onTransact(int code, Parcel data, Parcel reply) {
      boolean flag;
      VideoLifecycleCallbacks callbacks;
      switch (code) {
         case 1:
            this.play();
            break;
         case 2:
            this.pause();
            break;
         case 3:
            // Any nonzero int decodes as true, so a sender that writes 2 still results in
            // setMuted(true).
            flag = data.readInt() != 0;
            ParcelUtils.checkParcelEnd(data);
            this.setMuted(flag);
            break;
         case 4:
            flag = this.isMuted();
            reply.writeNoException();
            reply.writeInt(flag ? 1 : 0);
            return true;
         case 5:
            int playbackState = this.getPlaybackState();
            reply.writeNoException();
            reply.writeInt(playbackState);
            return true;
         case 6:
            float currentTime = this.getCurrentTime();
            reply.writeNoException();
            reply.writeFloat(currentTime);
            return true;
         case 7:
            float duration = this.getDuration();
            reply.writeNoException();
            reply.writeFloat(duration);
            return true;
         case 8:
            IBinder binder = data.readStrongBinder();
            // A null binder is accepted and passed on as null callbacks.
            if (binder == null) {
               callbacks = null;
            } else {
               // Uses the same local-or-proxy resolution as
               // VideoControllerProxy.getVideoLifecycleCallbacks, applied here to the incoming
               // argument.
               IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IVideoLifecycleCallbacks");
               if (queryLocalInterface instanceof VideoLifecycleCallbacks) {
                  callbacks = (VideoLifecycleCallbacks)queryLocalInterface;
               } else {
                  callbacks = new VideoLifecycleCallbacksProxy(binder);
               }
            }

            // Called after the binder has been read and before the implementation runs, so the
            // call only happens once the request is fully decoded.
            ParcelUtils.checkParcelEnd(data);
            this.setVideoLifecycleCallbacks(callbacks);
            break;
         case 9:
            float aspectRatio = this.getAspectRatio();
            reply.writeNoException();
            reply.writeFloat(aspectRatio);
            return true;
         case 10:
            flag = this.isCustomControlsEnabled();
            reply.writeNoException();
            reply.writeInt(flag ? 1 : 0);
            return true;
         case 11:
            callbacks = this.getVideoLifecycleCallbacks();
            reply.writeNoException();
            ParcelUtils.writeStrongInterface(reply, callbacks);
            return true;
         case 12:
            flag = this.isClickToExpandEnabled();
            reply.writeNoException();
            reply.writeInt(flag ? 1 : 0);
            return true;
         case 13:
            this.stop();
            break;
         default:
            return false;
      }

      // Reached by codes 1, 2, 3, 8 and 13, which return no value but still need an exception-free
      // reply header.
      reply.writeNoException();
      return true;
   }
}
