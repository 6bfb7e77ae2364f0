package formats;

/** Stand-in: a type the ad SDK's managers take; nothing here calls into it. */
public interface AdDisplaySettings {
}
