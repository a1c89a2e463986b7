/*
 * Runnable that asks a RegistrarService to refresh its services, always with forceRefresh false,
 * since the only constructor sets it that way.
 */
package app.util2;

public final class ServiceRefresher implements Runnable
{
    public final RegistrarService service;
    public final boolean forceRefresh;

    public ServiceRefresher(RegistrarService service)
    {
        this.service = service;
        this.forceRefresh = false;
    }

    @Override
    public void run()
    {
        service.refreshServices(forceRefresh);
    }
}
