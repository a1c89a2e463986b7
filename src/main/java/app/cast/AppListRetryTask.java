/*
 * Posted by AppListCallback after each successful fetch. It requests the app list again through
 * the renderer's current appListListener, if a device and launcher exist.
 */
package app.cast;

public final class AppListRetryTask implements Runnable {
    public final AppListCallback owner;

    public AppListRetryTask(AppListCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        final WebOsRenderer renderer = owner.owner;
        if (renderer.connectableDevice != null && renderer.connectableDevice.getLauncher() != null) {
            renderer.connectableDevice.getLauncher().getAppList(renderer.appListListener);
        }
    }
}
