/*
 * Stand-in for ConnectSDK's ServiceCommandError: not the real SDK. The error a TV command reports
 * to its listener.
 */
package com.connectsdk.service.command;

public class ServiceCommandError extends Exception {

    public ServiceCommandError(String message) {
        super(message);
    }
}
