/*
 * Keeps a record's identifier and its list of subjects.
 */
package velvitro.reader.record.model.network.response;

import java.util.ArrayList;
import java.util.List;

/**
 * A record's details (GET /opac/api/v2/records/{recordId}/detail): its subjects.
 */
public class RecordDetail {

    private String resourceId;
    /**
     * Starts as an empty list, not null, so a detail whose subjects were never set can be iterated
     * directly.
     */
    private List<String> subjects = new ArrayList<>();

    public String getId() {
        return resourceId;
    }

    public List<String> getSubjects() {
        return subjects;
    }
}
