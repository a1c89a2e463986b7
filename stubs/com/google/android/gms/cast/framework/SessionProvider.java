/*
 * Stand-in for the Cast framework's SessionProvider: not the real SDK. A provider of sessions
 * other than Cast's; the stand-in has none.
 */
package com.google.android.gms.cast.framework;

public abstract class SessionProvider {
}
