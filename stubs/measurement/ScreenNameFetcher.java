package measurement;

/** Stand-in: the measurement SDK's task that answers the current screen name. */
public final class ScreenNameFetcher implements Runnable {
    private final AnalyticsController controller;
    private final ResultHolder result;

    public ScreenNameFetcher(AnalyticsController controller, ResultHolder result) {
        this.controller = controller;
        this.result = result;
    }

    @Override
    public void run() {
        synchronized (controller) {
            result.set(controller.screenName);
        }
    }
}
