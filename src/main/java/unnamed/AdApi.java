package unnamed;

import he.c0_2;

/**
 * Install and conversion both send AttributionParams. Action batches send RegisterActionsRequest,
 * which extends it.
 */
interface AdApi {
   @ag.o("Install.php")
   yf.b_2<c0_2> sendInstall(@ag.a_2 AttributionParams params);

   @ag.o("Conversion.php")
   yf.b_2<c0_2> sendConversion(@ag.a_2 AttributionParams data);

   @ag.o("RegisterActions.php")
   yf.b_2<c0_2> registerActions(@ag.a_2 RegisterActionsRequest request);
}
