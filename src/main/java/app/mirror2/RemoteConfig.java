/*
 * Holds one flag, enabled, that starts false. The constructor builds a config object, passes 60*60
 * (3600) to a settings builder and registers a completion callback on an asynchronous task. Only
 * when that task reports success does enabled take the task's Boolean result; otherwise it stays
 * false.
 */
package app.mirror2;

import android.util.Log;

public final class RemoteConfig
{
    public ce.e_2 remoteConfig;
    public boolean enabled = false;
    public RemoteConfig()
    {
        remoteConfig = oc.e_2.c().b(ce.j_2.class).b();

        ce.f_2.a_2 builder = new ce.f_2.a_2();
        builder.a(60 * 60);
        ce.f_2 configSettings = new ce.f_2(builder);
        ya.j_2.c(new ce.d_2(remoteConfig, configSettings), remoteConfig.b);

        remoteConfig.a().c(new ya.c_2<Boolean>() {
            @Override
            public final void onComplete(ya.g_2<Boolean> task) {
                if(task.p()) {
                    enabled = task.l();
                    Log.d("FirebaseConfig","Config params updated: " + enabled);
                }
            }
        });
    }
}
