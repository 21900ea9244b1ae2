package velvitro.reader.logIn.model;

import java.util.List;

import velvitro.reader.logIn.model.network.response.DeviceActivation;

/**
 * What LoginInteractImpl.checkLogin finds: stored credentials to authorize with (onAuthRequest), none (login
 * required), or a state the main screen must handle.
 */
public interface LoginListener {
    void onAuthRequest(String url);

    void onLoginRequired();

    void onLogoutRequired();

    void onUnlinked();

    void onDevicesLoaded(List<DeviceActivation> devices);

    void onMessage(String message);

    void onError(String code);
}
