package velvitro.reader.reader.selectedText.model.network.response;

/**
 * The text selected on the page and where it starts and ends.
 */
public class SelectedTextDefinition {

    private final String text;
    private final String href;
    private final String progression;

    public SelectedTextDefinition(String text, String href, String progression) {
        this.text = text;
        this.href = href;
        this.progression = progression;
    }

    public String getText() {
        return text;
    }

    public String getHref() {
        return href;
    }

    public String getProgression() {
        return progression;
    }
}
