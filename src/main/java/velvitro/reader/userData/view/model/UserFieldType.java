package velvitro.reader.userData.view.model;

/**
 * The patron fields the library's user-data form may hold. A field's id in the configuration
 * (ConfigurationResponse.UserField) is the constant's ordinal; the name labels a field the
 * configuration leaves unnamed.
 */
public enum UserFieldType {
    IDENTIFICADOR_EXTERNO("External id"),
    CONTRASENNA("Password"),
    FOTO("Photo"),
    NOMBRE("Name"),
    SEXO("Gender"),
    OBSERVACIONES("Notes"),
    BIBLIOTECA_REFERENCIA("Home library"),
    ROL("Role"),
    FECHA_NACIMIENTO("Date of birth"),
    PAIS_ORIGEN("Country of origin"),
    TIPO_DIRECCION("Address type"),
    NOMBRE_CONTACTO("Contact name"),
    FAX("Fax"),
    GRUPO("Group"),
    SEXO_MINISTERIO_COLOMBIA("Gender"),
    CENTRO_MINISTERIO_COLOMBIA("School"),
    DIRECCION("Address"),
    CODIGO_POSTAL("Postal code"),
    POBLACION("Town"),
    CURSO_MINISTERIO_COLOMBIA("Course"),
    PROVINCIA("Province"),
    PAIS("Country"),
    TELEFONO("Phone"),
    CORREO_ELECTRONICO("E-mail"),
    ANNO_ACADEMICO("Academic year"),
    CENTRO("School"),
    DEPARTAMENTO("Department"),
    CICLO_FORMATIVO("Training cycle"),
    CURSO("Course"),
    GRUPO_DEL_CURSO("Course group"),
    EMPRESA("Company"),
    PUESTO("Job position"),
    PROVINCIA_MINISTERIO_COLOMBIA("Province"),
    POBLACION_MINISTERIO_COLOMBIA("Town");

    private final String name;

    UserFieldType(String name) {
        this.name = name;
    }

    public int getId() {
        return ordinal();
    }

    /** The label of the field with this id; empty for an id no constant stands for. */
    public static String getNameById(int id) {
        return id >= 0 && id < values().length ? values()[id].name : "";
    }
}
