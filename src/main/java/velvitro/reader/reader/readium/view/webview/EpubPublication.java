package velvitro.reader.reader.readium.view.webview;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import nl.siegmann.epublib.domain.Book;
import nl.siegmann.epublib.domain.Resource;
import nl.siegmann.epublib.domain.SpineReference;
import nl.siegmann.epublib.domain.TOCReference;
import nl.siegmann.epublib.epub.EpubReader;

/**
 * Stand-in for the web reader engine's publication: the EPUB read with epublib (title, language,
 * spine and table of contents), as the chapters the stand-in renderer shows.
 */
public class EpubPublication {

    /**
     * A spine item: its href (relative to the OPF), its title from the table of contents and its
     * XHTML source.
     */
    public static class Chapter {
        public final String href;
        public final String title;
        public final String html;

        Chapter(String href, String title, String html) {
            this.href = href;
            this.title = title;
            this.html = html;
        }

        /**
         * The chapter's body text with the markup taken out and blanks folded.
         */
        public String getText() {
            String body = html.replaceAll("(?is)<head.*?</head>", " ");
            return body.replaceAll("(?s)<[^>]*>", " ")
                    .replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&")
                    .replaceAll("\\s+", " ").trim();
        }
    }

    private String title = "";
    private String language = "";
    private final List<Chapter> chapters = new ArrayList<>();
    /**
     * Table of contents: title and href (fragment removed) in reading order.
     */
    private final List<String[]> toc = new ArrayList<>();

    public static EpubPublication open(File file) throws Exception {
        // epublib reads a file that is not a zip without end: the zip is checked first.
        new ZipFile(file).close();
        Book book;
        try (InputStream in = new FileInputStream(file)) {
            book = new EpubReader().readEpub(in);
        }
        EpubPublication publication = new EpubPublication();
        publication.title = book.getTitle() == null ? "" : book.getTitle().trim();
        publication.language = book.getMetadata().getLanguage() == null ? "" : book.getMetadata().getLanguage();
        addToc(book.getTableOfContents().getTocReferences(), publication.toc);
        for (SpineReference reference : book.getSpine().getSpineReferences()) {
            Resource resource = reference.getResource();
            String chapterTitle = "";
            for (String[] entry : publication.toc) {
                if (entry[1].equals(resource.getHref())) {
                    chapterTitle = entry[0];
                    break;
                }
            }
            publication.chapters.add(new Chapter(resource.getHref(), chapterTitle,
                    new String(resource.getData(), StandardCharsets.UTF_8)));
        }
        if (publication.chapters.isEmpty()) {
            throw new IOException("EPUB without readable chapters: " + file);
        }
        return publication;
    }

    private static void addToc(List<TOCReference> references, List<String[]> toc) {
        for (TOCReference reference : references) {
            if (reference.getResource() != null) {
                toc.add(new String[]{reference.getTitle().trim(), reference.getResource().getHref()});
            }
            addToc(reference.getChildren(), toc);
        }
    }

    public String getTitle() {
        return title;
    }

    public String getLanguage() {
        return language;
    }

    public List<Chapter> getChapters() {
        return chapters;
    }

    public List<String[]> getToc() {
        return toc;
    }

    /**
     * Spine index of a chapter href, or -1.
     */
    public int indexOf(String href) {
        for (int i = 0; i < chapters.size(); i++) {
            if (chapters.get(i).href.equals(href)) {
                return i;
            }
        }
        return -1;
    }
}
