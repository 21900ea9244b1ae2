package app.databinding.reader.container.presenter;

import velvitro.reader.reader.containerReader.view.ContainerItemView;
import velvitro.reader.reader.readium.view.ReadiumContainerItemView;

/**
 * Makes the page view of the reader for a book format. Every format the reader opens is drawn by
 * the web reader (ReadiumContainerItemView), which reads aloud and counts pages from zero.
 */
public class ReaderPresenterFactory {

    public ContainerItemView create(String bookFormat) {
        return new ReadiumContainerItemView();
    }

    public boolean isTtsEnabled() {
        return true;
    }

    public boolean isOneBased() {
        return false;
    }
}
