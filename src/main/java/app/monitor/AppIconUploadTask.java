/*
 * Uploads the host app's launcher icon to the server. uploadIcon reads the icon from the package
 * manager and draws it into a bitmap. It encodes the bitmap as PNG, then as Base64, and places the
 * text in a JSON request that it POSTs to the base URL for the API key plus api/uploadAppIcon.
 * Only the HTTP status code is read, and it is logged as success on 200 or as an error otherwise.
 * Any exception or OutOfMemoryError is logged and swallowed, so the caller gets no result and no
 * failure signal.
 */
package app.monitor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import json.ApiResponseParser;
import pro.userx.SdkCore;
import pro.userx.server.model.request.UploadAppIconRequest;

public final class AppIconUploadTask extends BaseTask {
  public AppIconUploadTask(Context context) {
    super(context);
  }

  public final void uploadIcon() {
    UserXLog.logInfo("Upload icon");
    try {
      Drawable appIcon = appContext.getPackageManager().getApplicationIcon(appContext.getPackageName());
      Bitmap bitmap = BitmapUtils.drawableToBitmap(appIcon);
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      // PNG is lossless, so the quality of 100 has no effect. The whole encoded image is held in
      // memory, which is one reason OutOfMemoryError is caught below.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
      byte[] bytes = stream.toByteArray();
      // Base64.DEFAULT wraps lines with newlines; the JSON string escapes them.
      String base64Icon = Base64.encodeToString(bytes, Base64.DEFAULT);

      UploadAppIconRequest uploadRequest = new UploadAppIconRequest(appContext, base64Icon);

      // The API key picks the base URL and is also sent as the Api-Key header. The path is joined
      // by plain concatenation, so the base URL has to end with a slash.
      URL url = new URL(SdkCore.getBaseUrl(UserxPrefs.getApiKey()) + "api/uploadAppIcon");
      HttpURLConnection connection = (HttpURLConnection) url.openConnection();
      BaseTask.applySslFactory(connection, trustedSslContext);
      connection.setRequestMethod("POST");
      connection.setConnectTimeout(30000);
      connection.setReadTimeout(30000);
      connection.setRequestProperty("Content-Type", "application/json");
      connection.setRequestProperty("Accept", "application/json");
      connection.setRequestProperty("Api-Key", UserxPrefs.getApiKey());
      connection.setRequestProperty("Sdk-Version", String.valueOf(223));
      connection.setDoOutput(true);
      // Asks the server to close the socket after the response instead of keeping it alive.
      connection.setRequestProperty("Connection", "Close");
      connection.setDoInput(true);
      connection.connect();
      OutputStream os = connection.getOutputStream();
      DataOutputStream dos = new DataOutputStream(os);
      String requestStr = null;
      try {
        JSONObject obj = new JSONObject(ApiResponseParser.toJson(uploadRequest));
        // iconBase64 is set after the generic serialization. The field is therefore present even
        // if toJson leaves it out, and it replaces any value toJson wrote.
        obj.put("iconBase64", uploadRequest.getIconBase64());
        requestStr = obj.toString();
      } catch (Exception ignored) {
      }
      dos.write(requestStr.getBytes("UTF-8"));
      dos.flush();
      dos.close();
      // The connection sends the buffered request only when its answer is read.
      int responseCode = connection.getResponseCode();
      UserXLog.logInfo(responseCode == HttpURLConnection.HTTP_OK ? "Upload icon success"
          : "Upload icon err, code: " + responseCode);
    } catch (OutOfMemoryError | Exception th) {
      UserXLog.logThrowable("UploadIconTask", th);
    }
  }
}
