/*
 * A Runnable that starts screen recording on the held UserXSdk when it runs.
 */
package app.monitor;

public final class ManagerTask implements Runnable {
  public final UserXSdk manager;

  public ManagerTask(UserXSdk manager) {
    this.manager = manager;
  }

  @Override
  public final void run() {
    manager.startScreenRecording();
  }
}
