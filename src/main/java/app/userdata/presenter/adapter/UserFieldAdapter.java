/*
 * Builds the editable patron field rows from the first field group of the cached configuration. It
 * keeps only enabled fields that have a non-empty type name and are not in the hidden id list.
 * Each row is labelled from the configuration or the type name, prefilled from the stored patron,
 * and, when option groups exist, given the options of the group chosen for that field id.
 * Validation and the save-button state look only at rows currently bound in the attached
 * RecyclerView, so refreshErrors and hasInvalidField need the adapter attached.
 */
package app.userdata.presenter.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.digitalbaseltd.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.userdata.presenter.UserDataPresenter;

import velvitro.reader.main.model.network.response.ConfigurationResponse;
import velvitro.reader.userData.presenter.adapter.model.UserFieldRowViewHolder;
import velvitro.reader.userData.view.model.UserFieldType;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader_kotlin.data.server.patrons.response.PatronsResponse;

/**
 * Contains the user fields
 */
public class UserFieldAdapter extends RecyclerView.Adapter<UserFieldRowViewHolder> {

    private final UserDataPresenter listener;

    /**
     * Holds the kept fields in configuration order, and adapter positions index into this list.
     */
    private final List<ConfigurationResponse.UserField> items = new ArrayList<>();
    /**
     * Read from preferences at construction. When it is null, getFieldValue falls back to each
     * field's configured name.
     */
    private final PatronsResponse patron;
    /**
     * Maps a field id to the value passed to setSelectedOption, which getOptionValues compares
     * against option group ids to choose the options shown.
     */
    private final HashMap<Integer, Integer> fieldPositions = new HashMap<>();

    private String filter = "";

    private RecyclerView recyclerView;

    /**
     * Field ids listed here are left out of the list even when the configuration enables them, and
     * isHiddenField checks membership.
     */
    private final Integer [] hiddenFieldIds = {0, 11, 1, 2, 3, 5, 6, 7,
            10, 12, 13, 14, 15,
            19,
            36, 37, 38, 39, 40, 46, 47};

    public UserFieldAdapter(UserDataPresenter listener,
                            int filter) {
        this.listener = listener;
        this.patron = AppPreferences.getInstance().getPatronsResponse();
        loadFields();
        // Stable ids are the field ids, so each field id must appear at most once in the list.
        setHasStableIds(true);

    }

    /**
     * Loads the fields
     */
    private void loadFields() {

        // Only the first group is read, and with no groups the list stays empty.
        if (AppPreferences.getInstance().getConfigurationResponse().getUserFieldGroups().size() > 0) {
            for (ConfigurationResponse.UserField field : AppPreferences.getInstance()
                    .getConfigurationResponse().getUserFieldGroups().get(0).getFields()) {
                // A field is kept only when all three checks pass. For example, an enabled field
                // whose id has a non-empty type name and is absent from hiddenFieldIds is added.
                if (field.isEnabled() && !UserFieldType.getNameById(field.getId()).isEmpty() && !isHiddenField(field.getId())) {
                    items.add(field);
                }
            }
        }
    }

    /**
     * This method checks if the value is empty or a number
     *
     * @param value Value to validate
     * @return True if the value is null, empty or a number, false otherwise
     */
    private boolean isNumeric(String value) {
        // Accepts an optional minus sign, digits and an optional decimal part, so "3" and "-12.5"
        // match while "1e3" and "12." do not.
        return value == null || value.isEmpty() || value.matches("-?\\d+(\\.\\d+)?");
    }

    private boolean isHiddenField(int fieldId) {
        // fieldId is autoboxed, so contains compares by Integer.equals against the array entries.
        return Arrays.asList(hiddenFieldIds).contains(fieldId);
    }

    /**
     * Updates the save button state
     *
     * @param required Whether the field is required
     * @param hasFocus Whether the field has the focus
     */
    private void onFocusChanged(boolean required, boolean hasFocus) {
        // The save state is updated only when a required field loses focus, and not on every
        // change.
        if (!hasFocus && required && listener != null) {
            listener.updateSaveState();
        }
    }

    /**
     * Refresh all the errors
     */
    public void refreshErrors() {
        for (int i = 0; i < getItemCount(); i++) {
            // findViewHolderForAdapterPosition returns null for rows not currently laid out, so
            // only visible rows are validated.
            UserFieldRowViewHolder holder = (UserFieldRowViewHolder) recyclerView.findViewHolderForAdapterPosition(i);

            if (holder != null && holder.getFieldType() != null) {
                holder.validate();
            }
        }
    }

    public String getFilter() {
        return filter;
    }

    /**
     * Get if there is an invalid field
     *
     * @return True if a visible row reports an invalid value, false otherwise
     */
    public boolean hasInvalidField() {
        for (int i = 0; i < getItemCount(); i++) {
            // instanceof is false for null, so rows that are not laid out count as valid here.
            if (recyclerView.findViewHolderForAdapterPosition(i) instanceof UserFieldRowViewHolder) {

                UserFieldRowViewHolder holder = (UserFieldRowViewHolder) recyclerView.findViewHolderForAdapterPosition(i);

                if (holder != null && holder.isInvalid()) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void onBindViewHolder(UserFieldRowViewHolder holder, int position) {
        if (items.size() > position) {
            ConfigurationResponse.UserField item = items.get(position);

            int fieldId = item.getId();
            boolean required = item.isRequired();

            // The guard keeps fieldId a valid ordinal for UserFieldType.values() and skips the
            // external identifier and password types. Rows for skipped ids get no label, listener
            // or value in this bind.
            if (UserFieldType.values().length > fieldId &&
                    fieldId != UserFieldType.IDENTIFICADOR_EXTERNO.getId() &&
                    fieldId != UserFieldType.CONTRASENNA.getId()) {

                holder.itemView.setTag(fieldId);
                holder.setOnFocusChangedListener((hasFocus) ->
                        onFocusChanged(required, hasFocus));

                // A configured name that is not numeric is used as is, while a null, empty or
                // numeric name such as "7" falls back to the type name. Required fields get " *"
                // appended.
                holder.setLabel((!isNumeric(item.getName()) && item.getId() != UserFieldType.IDENTIFICADOR_EXTERNO.getId()
                        ? item.getName()
                        : UserFieldType.getNameById(fieldId))
                        .concat(item.isRequired() ? " *" : ""));

                if (item.getOptionGroups() != null && item.getOptionGroups().size() > 0) {
                    holder.setOptions(getOptionValues(item));
                    // The default is parsed through its string form, so "2" selects index 2 and a
                    // null default selects 0. A non-numeric default throws NumberFormatException.
                    holder.setSelectedOption(item.getDefaultValue() != null ? Integer.parseInt(String.valueOf(item.getDefaultValue())) : 0);
                }

                // The row type is the enum constant whose ordinal equals fieldId, which the guard
                // above keeps in range.
                holder.setValue(UserFieldType.values()[fieldId], getFieldValue(item, fieldId));
            }
        }
    }

    private String getFieldValue(ConfigurationResponse.UserField item, int fieldId) {
        switch(UserFieldType.values()[fieldId]) {
            case NOMBRE:
                // Every case falls back to the field's configured name when no patron was stored.
                return patron == null ? item.getName() : patron.getName();
            case OBSERVACIONES:
                return patron == null ? item.getName() : patron.getObservations();
            case FECHA_NACIMIENTO:
                return patron == null ? item.getName() : patron.getBirthDate();
            case PAIS_ORIGEN:
                return patron == null ? item.getName() : patron.getCountryOfOrigin();
            case TIPO_DIRECCION:
                return patron == null ? item.getName() : patron.getAddressType();
            case NOMBRE_CONTACTO:
                return patron == null ? item.getName() : patron.getContactName();
            case DIRECCION:
                return patron == null ? item.getName() : patron.getAddress();
            case CODIGO_POSTAL:
                return patron == null ? item.getName() : patron.getPostalCode();
            case PAIS:
                return patron == null ? item.getName() : patron.getCountry();
            case TELEFONO:
                return patron == null ? item.getName() : patron.getPhone();
            case FAX:
                return patron == null ? item.getName() : patron.getFax();
            case CORREO_ELECTRONICO:
                return patron == null ? item.getName() : patron.getEmail();
            case ANNO_ACADEMICO:
                return patron == null ? item.getName() : patron.getAcademicYear();
            case DEPARTAMENTO:
                return patron == null ? item.getName() : patron.getDepartment();
            case CICLO_FORMATIVO:
                return patron == null ? item.getName() : patron.getTrainingCycle();
            case CURSO:
                return patron == null ? item.getName() : patron.getCourse();
            case GRUPO_DEL_CURSO:
            // Several type pairs read the same patron property. For example, GRUPO and
            // GRUPO_DEL_CURSO both show the course group, and both CURSO types show the course.
            case GRUPO:
                return patron == null ? item.getName() : patron.getCourseGroup();
            case EMPRESA:
                return patron == null ? item.getName() : patron.getCompany();
            case PUESTO:
                return patron == null ? item.getName() : patron.getJobPosition();
            case PROVINCIA_MINISTERIO_COLOMBIA:
            case PROVINCIA:
                return patron == null ? item.getName() : patron.getProvince();
            case POBLACION:
            case POBLACION_MINISTERIO_COLOMBIA:
                return patron == null ? item.getName() : patron.getTown();
            case CENTRO_MINISTERIO_COLOMBIA:
            case CENTRO:
                return patron == null ? item.getName() : patron.getCenter();
            case CURSO_MINISTERIO_COLOMBIA:
                return patron == null ? item.getName() : patron.getCourse();
            case SEXO_MINISTERIO_COLOMBIA:
            case SEXO:
                return patron == null ? item.getName() : patron.getGender();
            case ROL:
                return patron == null ? item.getName() : patron.getRole();
        }

        // Types without a case, such as FOTO or BIBLIOTECA_REFERENCIA, show the configured name
        // even when a patron exists.
        return item.getName();
    }

    private List<ConfigurationResponse.UserField.Option> getOptionValues (ConfigurationResponse.UserField item) {

        // When no selection has been recorded for this field id, the first option group's options
        // are shown.
        if (fieldPositions.get(item.getId()) == null )
            return item.getOptionGroups().get(0).getOptions();
        else {
            for (ConfigurationResponse.UserField.OptionGroup libreary :
                    item.getOptionGroups()) {
                // Both sides are unboxed to int, so Integer identity does not matter. If no group
                // id matches the stored value, the first group is used.
                if (libreary.getId().intValue() == fieldPositions.get(item.getId()).intValue())
                    return libreary.getOptions();
            }
        }

        return item.getOptionGroups().get(0).getOptions();
    }

    @Override
    public UserFieldRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sign_up_register_field, parent, false);
        return new UserFieldRowViewHolder(view, listener);
    }

    public void setSelectedOption(int position, int fieldId, int rowPosition) {
        // Records the choice and rebinds only that row, whose onBindViewHolder calls
        // getOptionValues again with the new entry.
        fieldPositions.put(fieldId, position);
        notifyItemChanged(rowPosition);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The field id doubles as the stable item id.
        return items.get(position).getId();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for refreshErrors and hasInvalidField, which look up bound holders through it.
        this.recyclerView = recyclerView;
    }
}
