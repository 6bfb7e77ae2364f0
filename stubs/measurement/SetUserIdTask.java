package measurement;

/** Stand-in: the measurement SDK's task that sets the user id (user property "_id"). */
public final class SetUserIdTask implements Runnable {
    private final AnalyticsController controller;
    private final String id;

    public SetUserIdTask(AnalyticsController controller, String id) {
        this.controller = controller;
        this.id = id;
    }

    @Override
    public void run() {
        synchronized (controller) {
            controller.userProperties.put("_id", id);
        }
    }
}
