package ads.client;

import ads.MainThread;

import tasks.DispatchRunnable;

/** Stand-in: the loader that the lite AdManager builds; it never loads, each load tells the manager's listener it failed. */
public final class AdManagerProxy extends AdLoaderStub {
    private final AdManager manager;

    public AdManagerProxy(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void loadAd(AdLoadRequest request) {
        MainThread.handler.post(new DispatchRunnable(1, manager));
    }

    @Override
    public void loadAds(AdLoadRequest request, int count) {
        loadAd(request);
    }

    @Override
    public String getAdUnitId() {
        return null;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public String getResponseString() {
        return null;
    }
}
