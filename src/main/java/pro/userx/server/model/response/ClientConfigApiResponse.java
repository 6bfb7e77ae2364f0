/*
 * Holds a config reply. It has no constructors or setters, so every field keeps its Java default
 * (null, false or 0) until code outside the class writes it.
 */
package pro.userx.server.model.response;

/**
 * The server's answer to api/getConfigs: a status, an error code when the status is not OK, and
 * the client's config.
 */
public final class ClientConfigApiResponse {
    /**
     * Private, like the first three Data flags, so outside code can only read it through its
     * getter.
     */
    private Status status;
    public ErrorCode errorCode;
    public Data data;

    public Status getStatus() {
        return status;
    }

    /**
     * The client's settings from the reply. The first three flags are read through getters, while
     * the rest are public fields that callers read and write directly.
     */
    public static final class Data {
        private boolean blocked;
        private long blockingDuration;
        private boolean allowTriggerMode;
        public boolean allowSaveVideo;
        public int fps;
        public SendingMethod sendingMethod;
        public boolean crashlyticsEnabled;
        public boolean googleAnalyticsEnabled;
        public boolean needToUploadAppIcon;
        public boolean allowRecordSession;
        public boolean manualVideoRecordEnabled;
        public boolean debug;
        public boolean screensCompareDisabled;

        public boolean isBlocked() {
            return blocked;
        }

        /**
         * How long the account stays inactive, in milliseconds.
         */
        public long getBlockingDuration() {
            return blockingDuration;
        }

        public boolean isAllowTriggerMode() {
            return allowTriggerMode;
        }
    }
}
