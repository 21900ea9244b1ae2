package velvitro.reader.record.model.network.response;

import java.util.ArrayList;
import java.util.List;

/**
 * The resources associated with a record: the learning experiences it leads to.
 */
public class RecordResources {

    private List<String> experiences = new ArrayList<>();

    public List<String> getExperiences() {
        return experiences;
    }
}
