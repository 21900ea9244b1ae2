package velvitro.reader.record.model.network.response.physical;

/**
 * One physical copy of a record in the library's branches.
 */
public class PhysicalEntry {

    private String id;
    private String location;
    private String signature;
    private String status;

    public String getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }

    public String getSignature() {
        return signature;
    }

    public String getStatus() {
        return status;
    }
}
