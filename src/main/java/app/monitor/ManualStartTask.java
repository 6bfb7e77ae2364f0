/*
 * A Runnable for a manually started session. It marks the state initialized and not running,
 * starts session tracking and then video recording, and pushes a MANUAL_SESSION_RECORDING START
 * event.
 */
package app.monitor;

public final class ManualStartTask implements Runnable {
  public final UserXSdk manager;

  public ManualStartTask(UserXSdk manager) {
    this.manager = manager;
  }

  @Override
  public final void run() {
    RecordState recordState = manager.sessionState;
    recordState.initialized.set(true);
    recordState.running.set(false);
    manager.startTrackingSession();
    manager.startVideoRecording();
    StreamManager.pushSystemEvent("MANUAL_SESSION_RECORDING", "action", "START");
  }
}
