/*
 * Stand-in for ConnectSDK's ResponseListener: not the real SDK. Every TV command answers through
 * one of these, on the main thread.
 */
package com.connectsdk.service.capability.listeners;

import com.connectsdk.service.command.ServiceCommandError;

public interface ResponseListener<T> {

    void onSuccess(T object);

    void onError(ServiceCommandError error);
}
