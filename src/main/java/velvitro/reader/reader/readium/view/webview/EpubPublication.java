package velvitro.reader.reader.readium.view.webview;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the web reader engine's publication parser: reads an EPUB (zip) by hand, through
 * META-INF/container.xml, the OPF package (title, language, manifest, spine) and the NCX or the
 * EPUB 3 navigation document for the table of contents.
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
                    .replace("&nbsp;", " ").replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">")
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
        EpubPublication publication = new EpubPublication();
        try (ZipFile zip = new ZipFile(file)) {
            publication.read(zip);
        }
        if (publication.chapters.isEmpty()) {
            throw new IOException("EPUB without readable chapters: " + file);
        }
        return publication;
    }

    private void read(ZipFile zip) throws Exception {
        Document container = xml(zip, "META-INF/container.xml");
        String opfPath = first(container, "rootfile").getAttribute("full-path");
        String base = opfPath.contains("/") ? opfPath.substring(0, opfPath.lastIndexOf('/') + 1) : "";
        Document opf = xml(zip, opfPath);

        Element titleElement = first(opf, "title");
        title = titleElement != null ? titleElement.getTextContent().trim() : "";
        Element languageElement = first(opf, "language");
        language = languageElement != null ? languageElement.getTextContent().trim() : "";

        Map<String, String> hrefs = new HashMap<>();
        String navHref = null;
        for (Element item : all(opf, "item")) {
            hrefs.put(item.getAttribute("id"), item.getAttribute("href"));
            if (item.getAttribute("properties").contains("nav")) {
                navHref = item.getAttribute("href");
            }
        }
        Element spine = first(opf, "spine");
        String ncxHref = spine != null ? hrefs.get(spine.getAttribute("toc")) : null;
        if (ncxHref != null) {
            Document ncx = xml(zip, base + ncxHref);
            for (Element point : all(ncx, "navPoint")) {
                toc.add(new String[]{first(point, "text").getTextContent().trim(),
                        stripFragment(first(point, "content").getAttribute("src"))});
            }
        } else if (navHref != null) {
            Document nav = xml(zip, base + navHref);
            for (Element link : all(nav, "a")) {
                toc.add(new String[]{link.getTextContent().trim(), stripFragment(link.getAttribute("href"))});
            }
        }

        for (Element itemref : all(opf, "itemref")) {
            String href = hrefs.get(itemref.getAttribute("idref"));
            if (href == null || href.equals(navHref)) {
                continue;
            }
            String chapterTitle = "";
            for (String[] entry : toc) {
                if (entry[1].equals(href)) {
                    chapterTitle = entry[0];
                    break;
                }
            }
            chapters.add(new Chapter(href, chapterTitle, text(zip, base + href)));
        }
    }

    private static String stripFragment(String href) {
        int hash = href.indexOf('#');
        return hash >= 0 ? href.substring(0, hash) : href;
    }

    private static String text(ZipFile zip, String path) throws IOException {
        ZipEntry entry = zip.getEntry(path);
        if (entry == null) {
            throw new IOException("Missing EPUB entry " + path);
        }
        try (InputStream in = zip.getInputStream(entry)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static Document xml(ZipFile zip, String path) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        try (InputStream in = new java.io.ByteArrayInputStream(text(zip, path).getBytes(StandardCharsets.UTF_8))) {
            return factory.newDocumentBuilder().parse(in);
        }
    }

    private static List<Element> all(Node root, String localName) {
        NodeList nodes = root instanceof Document
                ? ((Document) root).getElementsByTagNameNS("*", localName)
                : ((Element) root).getElementsByTagNameNS("*", localName);
        List<Element> result = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            result.add((Element) nodes.item(i));
        }
        return result;
    }

    private static Element first(Node root, String localName) {
        List<Element> elements = all(root, localName);
        return elements.isEmpty() ? null : elements.get(0);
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
