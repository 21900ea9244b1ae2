package velvitro.reader.reader.selectedText.model.network.response;

/**
 * Result of a look-up of the selected word: the word and its definition (empty when none).
 */
public class SelectedTextResult {

    private final String word;
    private final String definition;

    public SelectedTextResult(String word, String definition) {
        this.word = word;
        this.definition = definition;
    }

    public String getWord() {
        return word;
    }

    public String getDefinition() {
        return definition;
    }
}
