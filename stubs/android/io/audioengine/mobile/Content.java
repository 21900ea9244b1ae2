// Stand-in for the audiobook SDK's Content (io.audioengine.mobile, not served by any registry): an
// audiobook as the content API describes it, with its chapters (sizes and durations).
package io.audioengine.mobile;

import java.util.ArrayList;
import java.util.List;

public class Content {

    private String id;
    private List<Chapter> chapters;

    public Content(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public List<Chapter> getChapters() {
        return chapters == null ? new ArrayList<>() : chapters;
    }
}
