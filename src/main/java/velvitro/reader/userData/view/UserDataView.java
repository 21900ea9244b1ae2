package velvitro.reader.userData.view;

/**
 * The personal-data screen as UserDataPresenter drives it.
 */
public interface UserDataView {

    void showLoading();

    void hideLoading();

    void onPatronSaved();

    void onPatronSaveError();

    void onFormSubmitted();

    void onFormSubmitError();

    void setSaveEnabled(boolean enabled);
}
