package velvitro.reader.record.model.network.response;

/**
 * Where a record's preview is read.
 */
public class Preview {

    private String url;

    public String getUrl() {
        return url;
    }
}
