/*
 * Stand-in for Amazon WhisperPlay's install-service exception: not the real SDK. The install
 * service stand-in (app.installservice.InstallService) throws it when it cannot install what it is
 * asked for. Like every exception a Thrift service declares, it is a TException.
 */
package com.amazon.whisperplay.service.install;

import org.apache.thrift.TException;

public class InstallException extends TException {
    public InstallException(String message) {
        super(message);
    }
}
