/*
 * IInterface with no methods of its own, passed into the framework service's createSessionManager
 * call.
 */
package app.cast.internal;

import android.os.IInterface;

public interface ICastListener
        extends IInterface { }
