package ads.client;

import ads.ConfigFlag;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in: the ad SDK's settings as its server sends them; a flag it has no value for reads its default. */
public final class FlagConfig {
    public static final FlagConfig instance = new FlagConfig();
    public final Store store = new Store();

    public static final class Store {
        public final Map<String, Object> values = new ConcurrentHashMap<>();

        public Object read(ConfigFlag flag) {
            Object value = values.get(flag.key);
            return value != null ? value : flag.defaultValue;
        }
    }
}
