package velvitro.reader.information.view;

/**
 * A screen that shows information messages through an InformationPresenter.
 */
public interface InformationView {
}
