package velvitro.reader.record.presenter.adapter;

/**
 * A list of physical entries whose links are tapped.
 */
public interface PhysicalView {

    void onLinkSelected(String linkMap);

    void onLinkTapped(String linkMap);
}
