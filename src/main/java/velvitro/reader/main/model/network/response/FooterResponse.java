package velvitro.reader.main.model.network.response;

/**
 * The library's footer for record pages: an HTML fragment (empty when the library has none).
 */
public class FooterResponse {

    private String html;

    public String getHtml() {
        return html == null ? "" : html;
    }
}
