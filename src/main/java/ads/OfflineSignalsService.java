/*
 * Serves two remote requests, a signals request and an HTTP request, by building asynchronous
 * pipelines and passing their results to the caller's callback. Each path wraps the request with
 * the Binder calling uid and stores it in a holder (signalsHub or serviceState) before building
 * the pipeline from that holder's component. Results from both paths go through deliverResult,
 * which converts them on one executor and hands them to the callback on another. For ad HTTP
 * requests to hosts matching a flagged suffix list, signals are collected before the request is
 * sent.
 */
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

import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Provider;
import dagger.internal.SetFactory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

import callbacks.CallbackAdapter;
import core.Defaults;
import handlers.ResponseHandler;
import support.CacheStore;
import ads.text.TextSplitter;
import urls.UrlStage;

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
        // Binder.getCallingUid reports the remote caller only while this thread handles the
        // incoming transaction, so it is read before any asynchronous work starts.
        int callingUid = Binder.getCallingUid();
        SignalsRequest signalsRequest = new SignalsRequest(request, callingUid);
        signalsHub.request = signalsRequest;
        SignalsComponent signalsComponent = new SignalsComponent((AdsComponent) signalsHub.component, signalsRequest);
        Pipeline signalsPipeline = (Pipeline) signalsComponent.pipelineProvider.get();
        SignalsPostProcessor postProcessor = SignalsPostProcessor.INSTANCE;
        SignalsConverter converter = SignalsConverter.DEFAULT;
        // The pipeline starts from an already completed void future at the GMS_SIGNALS stage, then
        // runs SignalsStep, maps through the converter and applies the post-processor before build
        // produces the future.
        PipelineFuture signalsFuture = signalsPipeline.start(Futures.immediateVoidFuture(), PipelineStage.GMS_SIGNALS).then(new SignalsStep(signalsComponent)).map(converter).then(postProcessor).build();
        this.deliverResult(signalsFuture, callback);
        // When the flag is on, the binding helper is notified through a BoundRunnable once the
        // future completes, whether it succeeded or failed.
        if ((Boolean) OfflineFlags.notifyBinding.value()) {
            signalsFuture.addListener(new BoundRunnable(7, this.bindingHelper), this.executor);
        }
    }

    /**
     * The result is transformed by ResponseHandler on the primary executor and the outcome reaches
     * the callback adapter on the secondary executor; if the source future fails or the transform
     * throws, the adapter receives that failure.
     */
    public final void deliverResult(ListenableFuture resultFuture, ResultCallback callback) {
        ResponseHandler responseHandler = new ResponseHandler(this, 1);
        ListeningExecutorService primaryExecutor = AdExecutors.primary;
        Futures.addCallback(Futures.transform(FluentFuture.from(resultFuture), responseHandler, primaryExecutor), new CallbackAdapter(15, callback, 0), AdExecutors.secondary);
    }

    @Override
    public final void sendHttpRequest(HttpRequestParcel request, ResultCallback callback) {
        // The uid is read here on the binder thread, as in requestSignals.
        int callingUid = Binder.getCallingUid();
        ListenableFuture responseFuture = this.startHttpRequest(request, callingUid);
        this.deliverResult(responseFuture, callback);
    }

    public final ListenableFuture startHttpRequest(HttpRequestParcel request, int callingUid) {
        PipelineStage httpStage = PipelineStage.HTTP;
        String url = request.url;
        int timeoutMs = request.timeoutMs;
        Bundle headersBundle = request.headers;
        // A null bundle leaves this map empty.
        HashMap<String, String> headersMap = new HashMap<String, String>();
        if (headersBundle != null) {
            for (String bundleHeader : headersBundle.keySet()) {
                String bundleValue = headersBundle.getString(bundleHeader);
                // Bundle.getString returns null for absent or non-String values, so only
                // String-valued headers are copied.
                if (bundleValue != null) {
                    headersMap.put(bundleHeader, bundleValue);
                }
            }
        }
        byte[] bodyBytes = request.body;
        boolean googleAds = request.googleAds;
        HttpRequest httpRequest = new HttpRequest(url, timeoutMs, headersMap, bodyBytes, "", googleAds);
        RequestHolder requestHolder = new RequestHolder(0, request);
        // The holder must be set before the component below is read, since the request provider
        // and checks further down use this holder.
        serviceState.request = requestHolder;
        AdsComponent component = (AdsComponent) serviceState.component;
        IndexedProvider requestProvider = new IndexedProvider(4, requestHolder);
        PipelineStage gmsSignalsStage = PipelineStage.GMS_SIGNALS;
        // DoubleCheck.provider memoizes, so each stage object is created at most once, and these
        // providers are new for every call.
        Provider gmsSignals = DoubleCheck.provider(Stages.gmsSignals);
        Provider buildUrl = DoubleCheck.provider(UrlStage.instance);
        Provider httpFetcher = DoubleCheck.provider(HttpStage.instance);
        Provider preProcess = DoubleCheck.provider(Defaults.preProcess);
        // The capacity of 4 matches the four stages put below.
        MapProviderFactory.Builder stageMapBuilder = MapProviderFactory.builder(4);
        stageMapBuilder.put(gmsSignalsStage, gmsSignals);
        stageMapBuilder.put(PipelineStage.BUILD_URL, buildUrl);
        stageMapBuilder.put(httpStage, httpFetcher);
        stageMapBuilder.put(PipelineStage.PRE_PROCESS, preProcess);
        MapProviderFactory stageMap = stageMapBuilder.build();
        ContextSource contextSource = component.contextSource;
        Retriever retriever = Defaults.retriever;
        Provider stageMapProvider = DoubleCheck.provider(new StageRunnerFactory(requestProvider, contextSource, retriever, stageMap, 0));
        // The pipeline is built over a set holding exactly one stage-runner provider.
        SetFactory stageMaps = SetFactory.builder(1, 0).addProvider(stageMapProvider).build();
        StagePipeline stagePipeline = new StagePipeline(stageMaps);
        Provider pipelineProvider = DoubleCheck.provider(new PipelineProviderFactory(retriever, component.scheduledExecutorProvider, stagePipeline, 5));
        Provider monitorProvider = ProviderUtils.forIndex(component.monitorProvider, 6);
        ListenableFuture requestFuture = null;
        // Signals are collected only when googleAds is set, the host-suffix flag is non-empty, the
        // URL has a host and that host ends with one of the suffixes; otherwise the request is
        // sent unchanged.
        if (googleAds) {
            String hostSuffixes = (String) HttpFlags.signalsHostSuffixes.value();
            if (!TextUtils.isEmpty(hostSuffixes)) {
                String host = Uri.parse(url).getHost();
                if (!TextUtils.isEmpty(host)) {
                    // the flag holds host suffixes separated by ';'
                    Iterator iterator = TextSplitter.on(CharMatcher.is(';')).iterate(hostSuffixes);
                    while (iterator.hasNext()) {
                        // This is a plain suffix test: with the flag "a.com;b.org", host "x.b.org"
                        // matches the second entry, and the loop breaks at the first match so
                        // collection starts at most once.
                        if (host.endsWith((String) iterator.next())) {
                            Context context = component.appModule.context;
                            // These checks throw NullPointerException synchronously rather than
                            // returning a failed future.
                            Preconditions.checkNotNull(context);
                            ListeningExecutorService executor = AdExecutors.primary;
                            Preconditions.checkNotNull(executor);
                            Preconditions.checkNotNull(((HttpRequestParcel) requestHolder.value).extras);
                            SignalsRequestRunner signalsRunner = new SignalsRequestRunner(executor);
                            ScheduledExecutorService scheduler = (ScheduledExecutorService) component.scheduledExecutorProvider.get();
                            SignalsMonitor monitor = (SignalsMonitor) monitorProvider.get();
                            SignalsCache signalsCache = (SignalsCache) component.signalsCacheProvider.get();
                            HashSet<TimedSignalSource> sources = new HashSet<TimedSignalSource>();
                            sources.add(new TimedSignalSource(signalsRunner, 0L, scheduler));
                            SignalsCollector collector = new SignalsCollector(context, executor, sources, monitor, signalsCache);
                            // Collection starts from an empty JSON object, and its result is
                            // combined with httpRequest by the IndexedFunction on this service's
                            // executor to produce the request future.
                            requestFuture = Futures.transformAsync(collector.collect(new JSONObject()), new IndexedFunction(1, httpRequest), this.executor);
                            break;
                        }
                    }
                }
            }
        }
        if (requestFuture == null) {
            // Without signal collection the request is wrapped in an already completed future so
            // both cases feed the pipeline the same way.
            requestFuture = Futures.immediateFuture(httpRequest);
        }
        Pipeline pipeline = (Pipeline) pipelineProvider.get();
        HttpResponseParser responseParser = new HttpResponseParser(this.context, "");
        // The pipeline starts at the HTTP stage from the request future, parses the response, and
        // ResponseConverter shapes the final result on this service's executor.
        return Futures.transform(pipeline.start(requestFuture, httpStage).map(responseParser).build(), ResponseConverter.INSTANCE, this.executor);
    }
}
