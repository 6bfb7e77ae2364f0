package ads.client;

import android.os.IInterface;

/** Stand-in: the ad SDK's video controller binder interface (IVideoController, codes 1 to 13). */
public interface VideoController extends IInterface {
    void play();

    void pause();

    void stop();

    void setMuted(boolean muted);

    boolean isMuted();

    int getPlaybackState();

    float getCurrentTime();

    float getDuration();

    float getAspectRatio();

    VideoLifecycleCallbacks getVideoLifecycleCallbacks();

    void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks);

    boolean isCustomControlsEnabled();

    boolean isClickToExpandEnabled();
}
