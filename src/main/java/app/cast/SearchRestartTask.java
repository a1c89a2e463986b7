/*
 * Runnable that starts another UPnP search on its owning UpnpSingleton, and that search schedules
 * the next run.
 */
package app.cast;

public final class SearchRestartTask implements Runnable {

    public final UpnpSingleton owner;

    public SearchRestartTask(UpnpSingleton owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        UpnpSingleton.startSearch(owner);
    }
}
