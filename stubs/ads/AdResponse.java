package ads;

/** Stand-in: the ad SDK's ad response; nothing here reads it. */
public interface AdResponse {
}
