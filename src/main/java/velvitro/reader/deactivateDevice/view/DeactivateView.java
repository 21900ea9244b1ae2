/*
 * Callbacks that toggle the screen's loading indicator and show an error or a confirmation.
 */
package velvitro.reader.deactivateDevice.view;

public interface DeactivateView {

    void showError(String error);

    void hideLoading();

    void showLoading();

    void showConfirmation();
}
