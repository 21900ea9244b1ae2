/*
 * Receives one library item or an error message from an asynchronous request.
 */
package app.download;

import velvitro.reader.library.model.network.dto.LibraryItem;

public interface LibraryCallback {

    void onLibraryItem(LibraryItem libraryItem);

    void onError(String error);

}
