/*
 * Example: a screen 1080 pixels wide gives frames 540 pixels wide at MEDIUM (2.0) and 360 at LOW
 * (3.0).
 */
package pro.userx.server.model.response;

/**
 * How much a frame is scaled down: the screen's width is divided by the value.
 */
public enum VideoQuality {
    HIGH(1.0f),
    MEDIUM(2.0f),
    LOW(3.0f);

    private final float value;

    VideoQuality(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
