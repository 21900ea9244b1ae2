/*
 * Holds the patron being edited, taken from preferences at construction, and updates it as the
 * view reports field values. savePatron sets the name, surname and session before posting.
 * submitForm revalidates the bound rows and then posts through the save path. getAdapter must be
 * called before submitForm or updateSaveState, since both use the adapter without creating it.
 */
package app.userdata.presenter;

import app.userdata.api.PatronApi;
import app.userdata.api.PatronInfoCallback;
import app.userdata.api.PatronSaveCallback;
import app.userdata.presenter.adapter.UserFieldAdapter;

import velvitro.reader.userData.view.UserDataView;
import velvitro.reader.userData.view.model.UserFieldType;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;
import velvitro.reader_kotlin.data.server.patrons.response.PatronsResponse;

/**
 * Presenter that reacts to the user interaction
 */
public class UserDataPresenter {

    private final UserDataView view;

    private UserFieldAdapter adapter;
    /**
     * The constructor replaces this initial value with the stored patron, so every setter below
     * needs preferences to hold one.
     */
    private PatronsResponse patron = new PatronsResponse();
    private PatronApi api;

    public UserDataPresenter(UserDataView view) {
        this.view = view;
        this.api = new PatronApi();

        patron = AppPreferences.getInstance().getPatronsResponse();
    }

    public UserFieldAdapter getAdapter() {
        if (adapter == null) {
            // The library id passed in is read from the cached configuration each time the adapter
            // is first built.
            adapter = new UserFieldAdapter(UserDataPresenter.this, api.getLibraryId());
        }
        return adapter;
    }

    /**
     * Loading is shown before the request, and both callback paths hide it, so the indicator
     * clears whether the post succeeds or fails.
     */
    public void savePatron (String name, String surname) {
        view.showLoading();
        patron.setFirstName(name);
        patron.setSurname(surname);
        // The session id is taken from preferences at each save, so the post carries the current
        // session.
        patron.setSessionId(AppPreferences.getInstance().getSessionId());

        api.postPatronInfo(patron, new PatronInfoCallback() {
            @Override
            public void onSuccess() {
                view.hideLoading();
                view.onPatronSaved();
            }

            @Override
            public void onError(String errorMessage) {
                view.hideLoading();
                // The message is dropped, so the view only learns that the save failed.
                view.onPatronSaveError();
            }
        });

    }

    public void submitForm() {
        AppUtils.hideKeyboard();
        view.showLoading();

        // Errors are refreshed on the rows currently bound, and the save request is sent
        // afterwards whatever they show.
        adapter.refreshErrors();

        // Uses the save path, so on success the server's patron is stored in preferences before
        // onFormSubmitted runs.
        api.savePatronInfo(patron, new PatronSaveCallback() {
            @Override
            public void onSuccess() {
                view.hideLoading();
                view.onFormSubmitted();
            }

            @Override
            public void onError(String errorMessage) {
                view.hideLoading();
                view.onFormSubmitError();
            }
        });


    }

    public void updateSaveState() {
        // Save is enabled only when no currently bound row reports an invalid value.
        view.setSaveEnabled(!adapter.hasInvalidField());
    }

    public void setAcceptsContact(boolean state) {
        patron.setAcceptsContact(state);
    }

    /**
     * fieldType is treated as an ordinal of UserFieldType, and a value outside the enum's range
     * throws ArrayIndexOutOfBoundsException. Types with no case here, such as ROL, leave the
     * patron unchanged.
     */
    public void setFieldValue(String value, int fieldType) {
        switch(UserFieldType.values()[fieldType]) {
            // For example, the ordinal of NOMBRE stores the value with setName, which is separate
            // from the first name set in savePatron.
            case NOMBRE:
                patron.setName(value);
                break;
            case OBSERVACIONES:
                patron.setObservations(value);
                break;
            case FOTO:
                patron.setPhoto(value);
                break;
            case SEXO:
                patron.setGender(value);
                break;
            case FECHA_NACIMIENTO:
                patron.setBirthDate(value);
                break;
            case PAIS_ORIGEN:
                patron.setCountryOfOrigin(value);
                break;
            case PAIS:
                patron.setCountry(value);
                break;
            case BIBLIOTECA_REFERENCIA:
                patron.setReferenceLibrary(value);
                break;
            case TIPO_DIRECCION:
                patron.setAddressType(value);
                break;
            case NOMBRE_CONTACTO:
                patron.setContactName(value);
                break;
            case DIRECCION:
                patron.setAddress(value);
                break;
            case CODIGO_POSTAL:
                patron.setPostalCode(value);
                break;
            case POBLACION:
                patron.setTown(value);
                break;
            case PROVINCIA:
                patron.setProvince(value);
                break;
            case TELEFONO:
                patron.setPhone(value);
                break;
            case FAX:
                patron.setFax(value);
                break;
            case CORREO_ELECTRONICO:
                patron.setEmail(value);
                break;
            case ANNO_ACADEMICO:
                patron.setAcademicYear(value);
                break;
            case CENTRO:
                patron.setCenter(value);
                break;
            case DEPARTAMENTO:
                patron.setDepartment(value);
                break;
            case CICLO_FORMATIVO:
                patron.setTrainingCycle(value);
                break;
            case CURSO:
                patron.setCourse(value);
                break;
            case GRUPO_DEL_CURSO:
                patron.setCourseGroup(value);
                break;
            case EMPRESA:
                patron.setCompany(value);
                break;
            case PUESTO:
                patron.setJobPosition(value);
                break;
        }
    }

}
