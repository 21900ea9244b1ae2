package velvitro.reader.library.model.network;

import java.util.List;

import velvitro.reader.library.model.network.dto.LibraryItem;

/**
 * One page of a record's items.
 */
public class LibraryItemsResponse {

    private List<LibraryItem> items;

    public List<LibraryItem> getItems() {
        return items;
    }
}
