package measurement;

/** Stand-in: the measurement SDK's task that answers the app instance id. */
public final class AppInstanceIdFetcher implements Runnable {
    private final AnalyticsController controller;
    private final ResultHolder result;

    public AppInstanceIdFetcher(AnalyticsController controller, ResultHolder result) {
        this.controller = controller;
        this.result = result;
    }

    @Override
    public void run() {
        synchronized (controller) {
            result.set(controller.appInstanceId);
        }
    }
}
