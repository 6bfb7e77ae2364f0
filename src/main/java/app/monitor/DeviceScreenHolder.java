/*
 * Records one screen: its identifier, title, class name, type, the tick when it was created, an
 * optional background screen, and manual and replaceWithPrevious flags. In the code shown, those
 * two flags are only stored and printed. toString nests the background holder's own toString, so a
 * chain of screens prints as nested braces.
 */
package app.monitor;

import pro.userx.server.model.request.DeviceScreenType;

public final class DeviceScreenHolder {
    public String className;
    public DeviceScreenHolder backgroundScreen;
    public String identifier;
    /**
     * Neither constructor sets manual or replaceWithPrevious, so both start false and are changed
     * only by direct field writes.
     */
    public boolean manual = false;
    public boolean replaceWithPrevious = false;
    public long systemTick;
    public String title;
    public DeviceScreenType type;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("DeviceScreenHolder{identifier='");
        sb.append(this.identifier);
        sb.append('\'');
        sb.append(", title='");
        sb.append(this.title);
        sb.append('\'');
        sb.append(", className='");
        sb.append(this.className);
        sb.append('\'');
        sb.append(", type=");
        sb.append(this.type);
        sb.append(", backgroundScreen=");
        // This calls backgroundScreen.toString(), which goes down the whole chain; a null
        // background prints as "null".
        sb.append(this.backgroundScreen);
        sb.append(", systemTick=");
        sb.append(this.systemTick);
        sb.append(", replaceWithPrevious=");
        sb.append(this.replaceWithPrevious);
        sb.append(", manual=");
        sb.append(this.manual);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Leaves backgroundScreen null, for a screen with nothing behind it.
     */
    public DeviceScreenHolder(String identifier, String title, String className, DeviceScreenType type, long systemTick) {
        this.identifier = identifier;
        this.title = title;
        this.className = className;
        this.type = type;
        this.systemTick = systemTick;
    }

    /**
     * Same as the five-argument constructor, but also links the screen that stays behind this one.
     */
    public DeviceScreenHolder(String identifier, String title, String className, DeviceScreenType type, DeviceScreenHolder backgroundScreen, long systemTick) {
        this.identifier = identifier;
        this.title = title;
        this.className = className;
        this.type = type;
        this.backgroundScreen = backgroundScreen;
        this.systemTick = systemTick;
    }
}
