/*
 * Loads a downloadable font family through FontsContractCompat and turns the outcome into a
 * FontResult, which holds either a typeface or a FontRequestCallback failure code. loadFontFamily
 * first checks an LRU cache keyed by name. On a miss it fetches the fonts, folds the provider
 * status and the per-font codes into one result code, and builds and caches a typeface only when
 * that code is RESULT_OK. The static lock and pendingRequests map are shared with
 * FontRequestListener, which uses them to hand one result to every waiter for a key.
 */
package app.fonts;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import androidx.collection.LruCache;
import androidx.collection.SimpleArrayMap;
import androidx.core.graphics.TypefaceCompat;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;
import androidx.core.provider.FontsContractCompat.Columns;
import androidx.core.provider.FontsContractCompat.FontFamilyResult;
import androidx.core.provider.FontsContractCompat.FontInfo;
import androidx.core.provider.FontsContractCompat.FontRequestCallback;
import androidx.core.util.Consumer;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class FontProvider {
    /**
     * Never runs more than one thread: the maximum pool size is 1 and the queue is unbounded, so
     * queued tasks run one after another.
     */
    public static final ThreadPoolExecutor executor;
    public static final Object lock;
    /**
     * Holds up to 16 typefaces keyed by name, since the default LruCache size counts each entry as
     * one; the least recently used entry is evicted first.
     */
    public static final LruCache<String, Typeface> typefaceCache;
    /**
     * Maps a request key to the consumers waiting for its result; FontRequestListener reads and
     * removes entries while holding lock.
     */
    public static final SimpleArrayMap<String, ArrayList<Consumer<FontResult>>> pendingRequests;

    public static FontResult loadFontFamily(String name, Context context, FontRequest request, int style) {
        // Only a starting value; every branch of the miss path overwrites it before it is read.
        int resultCode = FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR;
        // A cache hit skips the query entirely and ignores the style.
        Typeface cached = typefaceCache.get(name);
        if (cached != null) {
            return new FontResult(cached);
        } else {
            FontFamilyResult familyResult;
            try {
                // No cancellation signal is passed. A missing provider package surfaces as
                // NameNotFoundException and maps to PROVIDER_NOT_FOUND, while any other exception
                // propagates to the caller.
                familyResult = FontsContractCompat.fetchFonts(context, null, request);
            } catch (PackageManager.NameNotFoundException ex) {
                return new FontResult(FontRequestCallback.FAIL_REASON_PROVIDER_NOT_FOUND);
            }

            int statusCode = familyResult.getStatusCode();
            if (statusCode == FontFamilyResult.STATUS_OK) {
                FontInfo[] families = familyResult.getFonts();
                // A null or empty font array is reported as FONT_NOT_FOUND and no typeface is
                // attempted.
                if (families != null && families.length != 0) {
                    int count = families.length;
                    resultCode = FontRequestCallback.RESULT_OK;

                    // The first font with a non-zero code decides the result; a negative code is a failure.
                    for (int i = 0; i < count; ++i) {
                        // Example: per-font codes {0, 3, -2} give 3 because the loop stops at the
                        // first non-zero code; {0, -2} give FONT_LOAD_ERROR; all zeros keep
                        // RESULT_OK.
                        int fontCode = families[i].getResultCode();
                        if (fontCode != Columns.RESULT_CODE_OK) {
                            if (fontCode < 0) {
                                resultCode = FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR;
                                break;
                            }

                            resultCode = fontCode;
                            break;
                        }
                    }
                } else {
                    resultCode = FontRequestCallback.FAIL_REASON_FONT_NOT_FOUND;
                }
            } else if (statusCode != FontFamilyResult.STATUS_WRONG_CERTIFICATES) {
                resultCode = FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR;
            } else {
                resultCode = FontRequestCallback.FAIL_REASON_WRONG_CERTIFICATES;
            }

            if (resultCode != FontRequestCallback.RESULT_OK) {
                return new FontResult(resultCode);
            }

            FontInfo[] fontFamilies = familyResult.getFonts();
            Typeface typeface = TypefaceCompat.createFromFontInfo(context, null, fontFamilies, style);
            if (typeface != null) {
                // Only this path writes to the cache, so a failed load is tried again on the next
                // call with the same name.
                typefaceCache.put(name, typeface);
                return new FontResult(typeface);
            } else {
                return new FontResult(FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR);
            }

        }
    }

    static {
        FontThreadFactory fontThreadFactory = new FontThreadFactory();
        // With core size 0 and allowCoreThreadTimeOut, the worker ends after 10000 ms idle and a
        // new one is created for the next task.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 10000L, TimeUnit.MILLISECONDS, new LinkedBlockingDeque(), fontThreadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        executor = threadPoolExecutor;
        lock = new Object();
        typefaceCache = new LruCache<>(16);
        pendingRequests = new SimpleArrayMap<>();
    }

    /**
     * Outcome of one load: either a typeface with RESULT_OK, or a failure code with a null
     * typeface.
     */
    public static final class FontResult {
        public final Typeface typeface;
        public final int resultCode;

        /**
         * Failure form: typeface stays null, so resultCode has to be checked before the typeface
         * is used.
         */
        public FontResult(int resultCode) {
            this.typeface = null;
            this.resultCode = resultCode;
        }

        /**
         * Success form: the code is fixed to RESULT_OK; a null typeface is not checked for here.
         */
        public FontResult(Typeface typeface) {
            this.typeface = typeface;
            this.resultCode = FontRequestCallback.RESULT_OK;
        }
    }
}
