package velvitro.reader.record.model.network.response;

/**
 * A record's file details (GET /opac/api/v2/records/{recordId}/info).
 */
public class RecordDetail {

    private String resourceId;

    public String getId() {
        return resourceId;
    }
}
