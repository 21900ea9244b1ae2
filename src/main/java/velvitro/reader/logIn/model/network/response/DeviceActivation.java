/*
 * Holds one activation as received. It has private fields with getters only and no setters or
 * constructor, so nothing in the app changes an instance once it is filled.
 */
package velvitro.reader.logIn.model.network.response;

/**
 * One device activated for the user (GET activations), as the activation server sends it.
 */
public class DeviceActivation {

    private String id;
    private String deviceId;
    private String deviceName;
    private String deviceModel;
    private String clientCode;
    private String userId;
    /**
     * A primitive, so an activation whose answer omits the flag reads as inactive.
     */
    private boolean active;

    public String getId() {
        return id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getClientCode() {
        return clientCode;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isActive() {
        return active;
    }
}
