package ads;

import android.content.Context;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.common.base.CharMatcher;
import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.FluentFuture;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;

import dagger.internal.DaggerCollections;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

import callbacks.CallbackAdapter;
import core.Defaults;
import handlers.ResponseHandler;
import support.CacheStore;
import ads.text.TextSplitter;
import urls.UrlStage;

/**
 * Binder-facing service for offline signal collection and HTTP requests.
 */
public final class OfflineSignalsService extends BaseService {
    public final Context context;
    public final ListeningExecutorService executor;
    public final BindingHelper bindingHelper;
    public final ServiceHolder serviceState;
    public final SignalsHub signalsHub;

    public OfflineSignalsService(Context context, SignalsHub signalsHub, ServiceHolder serviceState, BindingHelper bindingHelper, ListeningExecutorService executor, CacheStore cache) {
        this.context = context;
        this.signalsHub = signalsHub;
        this.serviceState = serviceState;
        this.bindingHelper = bindingHelper;
        this.executor = executor;
    }

    @Override
    public final void requestSignals(SignalsRequestParcel request, ResultCallback callback) {
        SignalsHub hub = this.signalsHub;
        // The caller's uid is only available on the binder thread handling this call, so it is
        // read before any work is handed off.
        int callingUid = Binder.getCallingUid();
        SignalsRequest rResultFactory = new SignalsRequest(request, callingUid);
        // The request, with the uid, is stored on the hub before the component that uses it is
        // built.
        hub.request = rResultFactory;
        SignalsComponent stateOfHub = new SignalsComponent((AdsComponent) hub.component, rResultFactory);
        Pipeline offlineScenado = (PipelineRunner) stateOfHub.pipelineProvider.get();
        SignalsPostProcessor rPreProc = SignalsPostProcessor.INSTANCE;
        SignalsConverter iqScenado = SignalsConverter.DEFAULT;
        // Order: gather GMS signals, run the signals step, convert, then post-process. The result
        // future is handed to deliverResult.
        PipelineFuture offlineRequest = offlineScenado.start(Futures.immediateVoidFuture(), PipelineStage.GMS_SIGNALS).then(new SignalsStep(stateOfHub)).map(iqScenado).then(rPreProc).build();
        this.deliverResult(offlineRequest, callback);
        // The binding listener is only attached when the flag is on. It runs on this service's
        // executor after the request completes.
        if ((Boolean) OfflineFlags.notifyBinding.value()) {
            offlineRequest.addListener(new BoundRunnable(7, this.bindingHelper), this.executor);
        }
    }

    public final void deliverResult(ListenableFuture requester, ResultCallback callback) {
        ResponseHandler ssuRequestHandler = new ResponseHandler(this, 1);
        ListeningExecutorService mainAdapterThread = AdExecutors.primary;
        // The response handler runs on the primary executor. The callback is then invoked on the
        // secondary executor.
        Futures.addCallback(Futures.transform(FluentFuture.from(requester), ssuRequestHandler, mainAdapterThread), new CallbackAdapter(15, callback, 0), AdExecutors.secondary);
    }

    @Override
    public final void sendHttpRequest(HttpRequestParcel request, ResultCallback callback) {
        int callingUid = Binder.getCallingUid();
        ListenableFuture futureResultCache = this.startHttpRequest(request, callingUid);
        this.deliverResult(futureResultCache, callback);
    }

    public final ListenableFuture startHttpRequest(HttpRequestParcel request, int callingUid) {
        PipelineStage fxkRequest = PipelineStage.HTTP;
        String url = request.url;
        int timeoutMs = request.timeoutMs;
        Bundle headersBundle = request.headers;
        HashMap<String, String> headersMap = new HashMap<String, String>();
        if (headersBundle != null) {
            // Bundle.getString returns null for non-string values, so only string headers are
            // copied. Other values are silently dropped.
            for (String bundleHeader : headersBundle.keySet()) {
                String bundleValue = headersBundle.getString(bundleHeader);
                if (bundleValue != null) {
                    headersMap.put(bundleHeader, bundleValue);
                }
            }
        }
        byte[] bodyBytes = request.body;
        boolean googleAds = request.googleAds;
        HttpRequest fxkRequest2 = new HttpRequest(url, timeoutMs, headersMap, bodyBytes, "", googleAds);
        RequestHolder fxkRequester = new RequestHolder(0, request);
        ServiceHolder loaderUtils = this.serviceState;
        loaderUtils.request = fxkRequester;
        AdsComponent serviceStateHolder = (AdsComponent) loaderUtils.component;
        IndexedProvider pool = new IndexedProvider(4, fxkRequester);
        PipelineStage paramsDTO = PipelineStage.GMS_SIGNALS;
        Provider gmsSignals = DoubleCheck.provider(Stages.gmsSignals);
        Provider buildUrl = DoubleCheck.provider(UrlStage.instance);
        Provider httpFetcher = DoubleCheck.provider(HttpStage.instance);
        Provider preProc = DoubleCheck.provider(Defaults.preProcess);
        int count = StageMap.count;
        // The stage map registers four stages: GMS signals, URL building, HTTP fetch and
        // pre-processing.
        StageMapBuilder serviceResults = new StageMapBuilder(4);
        serviceResults.put(paramsDTO, gmsSignals);
        serviceResults.put(PipelineStage.BUILD_URL, buildUrl);
        serviceResults.put(fxkRequest, httpFetcher);
        serviceResults.put(PipelineStage.PRE_PROCESS, preProc);
        StageMap registries = serviceResults.build();
        ContextSource contextPool = serviceStateHolder.contextSource;
        Retriever retriever = Defaults.retriever;
        Provider signalsFetcher = DoubleCheck.provider(new StageRunnerFactory(pool, contextPool, retriever, registries, 0));
        int setSize = ProviderSet.size;
        List l2 = DaggerCollections.presizedList(0);
        List app = DaggerCollections.presizedList(1);
        ProviderSet googleAdsParams = SetFactory.create(app, signalsFetcher, l2, app);
        StagePipeline serverRequest = new StagePipeline(googleAdsParams);
        Provider misProvider = DoubleCheck.provider(new PipelineProviderFactory(retriever, serviceStateHolder.scheduledExecutorProvider, serverRequest, 5));
        Provider monitorProvider = ProviderUtils.forIndex(serviceStateHolder.monitorProvider, 6);
        ListenableFuture buildUrlEvaluator = null;
        // Signals are only collected for Google ads requests whose host ends with one of the
        // configured suffixes. An empty flag or a URL without a host skips collection.
        if (googleAds) {
            String url2 = request.url;
            String googleAdsParams2 = (String) HttpFlags.signalsHostSuffixes.value();
            if (!TextUtils.isEmpty(googleAdsParams2)) {
                String uri = Uri.parse(url2).getHost();
                if (!TextUtils.isEmpty(uri)) {
                    // the flag holds host suffixes separated by ';'
                    Iterator iterator = TextSplitter.on(CharMatcher.is(';')).iterate(googleAdsParams2);
                    while (iterator.hasNext()) {
                        // The first matching suffix wins. The break below stops further matching,
                        // so signals are collected at most once.
                        if (uri.endsWith((String) iterator.next())) {
                            Context context = (Context) serviceStateHolder.appModule.context;
                            Preconditions.checkNotNull(context);
                            ListeningExecutorService executor = AdExecutors.primary;
                            Preconditions.checkNotNull(executor);
                            Preconditions.checkNotNull(((HttpRequestParcel) fxkRequester.value).extras);
                            SignalsRequestRunner requestAction = new SignalsRequestRunner(executor);
                            ScheduledExecutorService mainAdapterThread = (ScheduledExecutorService) serviceStateHolder.scheduledExecutorProvider.get();
                            SignalsMonitor packageRemover = (SignalsMonitor) monitorProvider.get();
                            SignalsCache signalsCache = (SignalsCache) serviceStateHolder.signalsCacheProvider.get();
                            HashSet<TimedSignalSource> errors = new HashSet<TimedSignalSource>();
                            errors.add(new TimedSignalSource(requestAction, 0L, mainAdapterThread));
                            SignalsCollector util = new SignalsCollector(context, executor, errors, packageRemover, signalsCache);
                            // Collected signals are merged into the request before it enters the
                            // pipeline. The transform runs on this service's executor.
                            buildUrlEvaluator = Futures.transformAsync(util.collect(new JSONObject()), new IndexedFunction(1, fxkRequest2), this.executor);
                            break;
                        }
                    }
                }
            }
        }
        // When no signals were collected, the request enters the pipeline unchanged as an
        // already-completed future.
        if (buildUrlEvaluator == null) {
            buildUrlEvaluator = Futures.immediateFuture(fxkRequest2);
        }
        Pipeline pipeline = (PipelineRunner) misProvider.get();
        HttpResponseParser responseParser = new HttpResponseParser(this.context, "");
        // The raw response is parsed first, then converted to the result type on this service's
        // executor.
        return Futures.transform(pipeline.start(buildUrlEvaluator, fxkRequest).map(responseParser).build(), ResponseConverter.INSTANCE, this.executor);
    }
}
