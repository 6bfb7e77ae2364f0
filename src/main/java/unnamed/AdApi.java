/*
 * Retrofit endpoints that post attribution and action data as request bodies to three relative
 * paths; each returns an unexecuted Call of the raw response.
 */
package unnamed;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

interface AdApi {
   @POST("Install.php")
   Call<ResponseBody> sendInstall(@Body AttributionParams params);

   @POST("Conversion.php")
   Call<ResponseBody> sendConversion(@Body AttributionParams data);

   @POST("RegisterActions.php")
   Call<ResponseBody> registerActions(@Body RegisterActionsRequest request);
}
