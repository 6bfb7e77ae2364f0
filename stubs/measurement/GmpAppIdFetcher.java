package measurement;

/** Stand-in: the measurement SDK's task that answers the GMP app id. */
public final class GmpAppIdFetcher implements Runnable {
    private final AnalyticsController controller;
    private final ResultHolder result;

    public GmpAppIdFetcher(AnalyticsController controller, ResultHolder result) {
        this.controller = controller;
        this.result = result;
    }

    @Override
    public void run() {
        result.set(controller.gmpAppId);
    }
}
