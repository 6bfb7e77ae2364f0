/*
 * Fetches the client configuration with a JSON POST. It then copies the returned settings into
 * shared preferences or records an account-blocking period, and starts or stops recording to
 * match. The request uses the api_console TLS context built in the BaseTask constructor.
 */
package app.monitor;

import android.content.Context;
import android.util.Log;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import parser.ApiResponseParser;
import pro.userx.SdkCore;
import pro.userx.server.model.response.ClientConfigApiResponse;
import pro.userx.server.model.response.ErrorCode;
import pro.userx.server.model.response.Status;

public final class RequestConfigsTask extends BaseTask {

    public RequestConfigsTask(Context context) {
        super(context);
    }

    /**
     * Only a completed HTTP 200 exchange leads to the recording adjustments at the end, whatever
     * status the server reports inside it; a non-200 code returns early, and any exception skips
     * them.
     */
    public final void requestConfigs(final String requestData) {
        boolean success;
        long startTimeout = System.currentTimeMillis();
        // Stamped before the request, so a failed or throwing attempt still counts as the latest
        // request time.
        UserxPrefs.instance.prefs.edit().putLong("LAST_CONFIGS_REQUEST_STAMP", startTimeout).commit();
        UserXLog.logInfo("Download configs");
        try {
            URL url = new URL(SdkCore.getBaseUrl(UserxPrefs.getApiKey()) + "api/getConfigs");
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            // When trustedSslContext is null the default socket factory is used; an http base URL
            // skips the TLS setup entirely.
            applySslFactory(urlConnection, trustedSslContext);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.setRequestProperty("Api-Key", UserxPrefs.getApiKey());
            urlConnection.setRequestProperty("Sdk-Version", String.valueOf(223));
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Connection", "Close");
            urlConnection.setDoInput(true);
            urlConnection.connect();

            DataOutputStream dataOutputStream = new DataOutputStream(urlConnection.getOutputStream());
            // The body is sent as UTF-8 bytes, and the stream is closed before the response code
            // is read.
            dataOutputStream.write(requestData.getBytes("UTF-8"));
            dataOutputStream.flush();
            dataOutputStream.close();

            int responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                String TAG = "RequestConfigsTask";
                String statusMessage;
                JSONObject responseJson = ApiResponseParser.readJson(urlConnection.getInputStream());
                ClientConfigApiResponse responseData = ApiResponseParser.parseConfigResponse(responseJson);
                // A non-OK status is handled by its error code, and status OK without a block
                // stores the config; status OK with a block goes to the final else below.
                if (responseData.getStatus() != Status.OK || !responseData.data.isBlocked()) {
                    if (responseData.getStatus() != Status.OK) {
                        ErrorCode errorCode = responseData.errorCode;
                        if (errorCode == ErrorCode.ACCOUNT_INACTIVE) {
                            Log.e("UserX", responseJson.toString());
                            // Stores the blocking duration from the response; the start time saved
                            // next pairs with it, and the app version code is stored after that.
                            UserxPrefs.setAccountInactiveTime(responseData.data.getBlockingDuration());
                            UserxPrefs.instance.prefs.edit().putLong("ACCOUNT_INACTIVE_START_TIME", System.currentTimeMillis()).commit();
                            statusMessage = "Download configs err, code: ACCOUNT_INACTIVE";
                            long currentVersion = DeviceIds.getVersionCode(appContext);
                            UserxPrefs.instance.prefs.edit().putLong("VERSION_CODE", currentVersion).commit();
                            UserXLog.logInfoTagged(TAG, statusMessage);

                        } else if (errorCode == ErrorCode.OTHER_ERROR) {
                            // Error codes other than these two fall through with nothing stored or
                            // logged, yet still count as success below.
                            Log.e("UserX", responseJson.toString());
                            statusMessage = "Download configs err, code: OTHER_ERROR";
                            UserXLog.logInfoTagged(TAG, statusMessage);
                        }

                    } else {
                        // Each setting is committed in its own edit, so if a later step throws,
                        // the values before it remain saved.
                        UserxPrefs.setAllowSaveVideo(responseData.data.allowSaveVideo);
                        UserxPrefs.instance.prefs.edit().putInt("FPS", responseData.data.fps).commit();
                        UserxPrefs.instance.prefs.edit().putString("SENDING_METHOD", responseData.data.sendingMethod.name()).commit();
                        UserxPrefs.instance.prefs.edit().putBoolean("CRASHLYTICS_ENABLED", responseData.data.crashlyticsEnabled).commit();
                        UserxPrefs.instance.prefs.edit().putBoolean("GA_ENABLED", responseData.data.googleAnalyticsEnabled).commit();
                        UserxPrefs.instance.prefs.edit().putBoolean("NEED_TO_UPLOAD_APP_ICON", responseData.data.needToUploadAppIcon).commit();
                        UserxPrefs.instance.prefs.edit().putBoolean("ALLOW_RECORD_SESSION", responseData.data.allowRecordSession).commit();
                        UserxPrefs.instance.prefs.edit().putBoolean("MANUAL_VIDEO_RECORD_ENABLED", responseData.data.manualVideoRecordEnabled).commit();
                        UserxPrefs.instance.prefs.edit().putBoolean("DEBUG", responseData.data.debug).commit();
                        UserxPrefs.instance.prefs.edit().putBoolean("SCREENS_COMPARE_DISABLED", responseData.data.screensCompareDisabled).commit();

                        // An unblocked OK config clears any inactive period left by an earlier
                        // blocked response.
                        UserxPrefs.setAccountInactiveTime(0);

                        UserxPrefs.instance.prefs.edit().putBoolean("TRIGGER_MODE_ALLOWED", responseData.data.isAllowTriggerMode()).commit();

                        statusMessage = "Download configs success, status: OK";
                        UserXLog.logInfoTagged(TAG, statusMessage);
                    }
                } else {
                    // Status OK but blocked is handled like ACCOUNT_INACTIVE, storing the blocking
                    // duration, start time and version code.
                    Log.e("UserX", responseJson.toString());
                    UserxPrefs.setAccountInactiveTime(responseData.data.getBlockingDuration());
                    UserxPrefs.instance.prefs.edit().putLong("ACCOUNT_INACTIVE_START_TIME", System.currentTimeMillis()).commit();
                    statusMessage = "Download configs err, code: ACCOUNT_INACTIVE";
                    long currentVersion = DeviceIds.getVersionCode(appContext);
                    UserxPrefs.instance.prefs.edit().putLong("VERSION_CODE", currentVersion).commit();
                    UserXLog.logInfoTagged(TAG, statusMessage);
                }
            } else {
                // A non-200 code is logged and reported, then the method returns without touching
                // recording state.
                UserXLog.logInfoTagged("RequestConfigsTask", "Download configs err, code: " + responseCode);
                StreamManager.pushLogEvent("DownloadConfigs: err, code: " + responseCode);
                return;
            }
            UserXLog.logInfo("Download configs success");
            StreamManager.pushLogEvent("DownloadConfigs: success");
            success = true;
        } catch (Exception e) {
            success = false;
            UserXLog.logErrorWithThrowable("RequestConfigsTask", "Failed to parse response!", e);
            StreamManager.pushLogEvent("DownloadConfigs: err, " + "Failed to parse response! Msg:" + e.getMessage());
        } catch (OutOfMemoryError o) {
            // Caught separately because OutOfMemoryError is an Error, not an Exception, so the
            // clause above would miss it.
            success = false;
            UserXLog.logErrorWithThrowable("RequestConfigsTask", "OutOfMemoryError!", o);
            StreamManager.pushLogEvent("DownloadConfigs: err, " + "OutOfMemoryError!");
        }
        if (success) {
            // Adjusts recording only once the SDK is initialized. If recording is allowed, it
            // restarts the session and video unless paused; otherwise it stops recording and
            // deletes the current stream.
            if (UserXSdk.initialized.get()) {
                if (UserXSdk.isRecordingAllowed()) {
                    if (!UserXSdk.instance.sessionState.paused.get()) {
                        UserXSdk.instance.startTrackingSession();
                        UserXSdk.instance.startVideoRecording();
                    }
                } else {
                    UserXSdk.stopRecording(true);
                    StreamManager.deleteCurrentStream();
                }
                // Evaluated after the start or stop step above. When saving video is not
                // permitted, the recorder's scheduler is shut down and cleared.
                if (!RecordState.canSaveVideo()) {
                    StrategyHolder strategyHolder = UserXSdk.instance.recorder;
                    strategyHolder.getScheduler().shutdown();
                    strategyHolder.scheduler = null;
                }
            }
        }
    }
}
