/*
 * Catalogue format codes for physical items, each carrying its own name as text. Raw format text
 * is matched against those names by substring: findByText picks one constant and falls back to
 * PHYSICAL, and containsKnownFormat tells whether any code other than MU appears. A constant then
 * supplies an icon through getIconRes and a label through getLabelRes. Matching here is
 * case-sensitive, unlike the ignore-case parsing in HoldStatus and LoanStatus.
 */
package app.library.physical;

import es.velvitro.digitalbaseltd.R;

public enum PhysicalFormat {

    VACIADO_ARTICULOS("VACIADO_ARTICULOS"),
    PUBLICACIONES_SERIADAS("PUBLICACIONES_SERIADAS"),
    FICHEROS_INFORMATICOS("FICHEROS_INFORMATICOS"),
    MAPAS("MAPAS"),
    MATERIALES_VISUALES("MATERIALES_VISUALES"),
    MUSICA1("MUSICA1"),
    MU("MU"),
    MUSICA2("MUSICA2"),
    RECURSOS_CONTINUOS("RECURSOS_CONTINUOS"),
    ARTICULOS("ARTICULOS"),
    CLASIFICACION("CLASIFICACION"),
    COMUNIDAD("COMUNIDAD"),
    BK_MATERIAL_IMPRESO_TEXTUAL("BK_MATERIAL_IMPRESO_TEXTUAL"),
    CR_EJEMPLARES("CR_EJEMPLARES"),
    BK_MATERIAL_MANUSCRITO_TEXTUAL("BK_MATERIAL_MANUSCRITO_TEXTUAL"),
    MP_MATERIAL_CARTOGRAFICO("MP_MATERIAL_CARTOGRAFICO"),
    MP_MATERIAL_CARTOGRAFICO_MANUSCRITO("MP_MATERIAL_CARTOGRAFICO_MANUSCRITO"),
    MU_MUSICA_IMPRESA_CON_NOTACION("MU_MUSICA_IMPRESA_CON_NOTACION"),
    MU_MUSICA_MANUSCRITA("MU_MUSICA_MANUSCRITA"),
    MU_GRABACION_SONORA_NO_MUSICAL("MU_GRABACION_SONORA_NO_MUSICAL"),
    VM_MEDIO_PROYECTABLE("VM_MEDIO_PROYECTABLE"),
    PHYSICAL("PHYSICAL");

    /**
     * This is always equal to the constant's name; it is what toString returns and what both
     * matching methods search for.
     */
    private final String status;

    PhysicalFormat(String status) {
        this.status = status;
    }

    /**
     * Returns the constant with the longest name that appears anywhere in text, so "MUSICA2" gives
     * MUSICA2, not MU, whose name it contains. A null text throws.
     */
    public static PhysicalFormat findByText(String text) {
        // Strict greater-than keeps the first of equal-length matches in declaration order, so
        // "MUSICA1 MUSICA2" gives MUSICA1.
        PhysicalFormat found = null;
        for (PhysicalFormat format : PhysicalFormat.values()) {
            if (text.contains(format.toString())
                && (found == null || format.toString().length() > found.toString().length())) {
                found = format;
            }
        }

        // Never returns null: text containing no code name, such as "DVD", gives PHYSICAL.
        return found != null ? found : PhysicalFormat.PHYSICAL;
    }


    /**
     * Unlike findByText, text whose only match is MU returns false here: "MU 12" gives false while
     * findByText returns MU. Text containing "PHYSICAL" counts as a known format, and a null text
     * throws.
     */
    public static boolean containsKnownFormat(String text) {
        for (PhysicalFormat format : PhysicalFormat.values()) {
            // MU is skipped: it also matches inside the other music format names
            if (format != PhysicalFormat.MU && text.contains(format.toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Several codes share an icon. Every code without a case falls through to the book icon:
     * BK_MATERIAL_IMPRESO_TEXTUAL, BK_MATERIAL_MANUSCRITO_TEXTUAL, CLASIFICACION, COMUNIDAD and
     * PHYSICAL.
     */
    public int getIconRes() {

        switch (this) {
            case PUBLICACIONES_SERIADAS:
            case VACIADO_ARTICULOS:
            case ARTICULOS:
            case RECURSOS_CONTINUOS:
            case CR_EJEMPLARES:
                return R.drawable.i_format_02_magazine_24;
            case MAPAS:
            case MP_MATERIAL_CARTOGRAFICO:
            case MP_MATERIAL_CARTOGRAFICO_MANUSCRITO:
                return R.drawable.i_format_02_map_24;
            case MU:
            case MUSICA1:
            case MUSICA2:
            case MU_MUSICA_IMPRESA_CON_NOTACION:
            case MU_MUSICA_MANUSCRITA:
            case MU_GRABACION_SONORA_NO_MUSICAL:
                return R.drawable.i_format_02_music_24;
            case VM_MEDIO_PROYECTABLE:
                return R.drawable.i_format_02_video_24;
            case FICHEROS_INFORMATICOS:
                return R.drawable.i_format_02_software_24;
            case MATERIALES_VISUALES:
                return R.drawable.i_format_02_image_24;
            default:
                return R.drawable.i_format_02_book_24;
        }

    }

    /**
     * Each constant has its own label except MU, the only one that reaches the default and so
     * shows the REUSABLE_KEY_PHYSICAL_BOOK text; a format found as MU by findByText therefore gets
     * that label.
     */
    public int getLabelRes() {

        switch (this) {
            case PUBLICACIONES_SERIADAS:
                return R.string.PHYSICAL_FORMAT_PUBLICACIONES_SERIADAS;
            case VACIADO_ARTICULOS:
                return R.string.PHYSICAL_FORMAT_VACIADO_ARTICULOS;
            case ARTICULOS:
                return R.string.PHYSICAL_FORMAT_ARTICULOS;
            case RECURSOS_CONTINUOS:
                return R.string.PHYSICAL_FORMAT_RECURSOS_CONTINUOS;
            case CR_EJEMPLARES:
                return R.string.PHYSICAL_FORMAT_CR_EJEMPLARES;
            case MAPAS:
                return R.string.PHYSICAL_FORMAT_MAPAS;
            case MP_MATERIAL_CARTOGRAFICO:
                return R.string.PHYSICAL_FORMAT_MP_MATERIAL_CARTOGRAFICO;
            case MP_MATERIAL_CARTOGRAFICO_MANUSCRITO:
                return R.string.PHYSICAL_FORMAT_MP_MATERIAL_CARTOGRAFICO_MANUSCRITO;
            case MUSICA1:
                return R.string.PHYSICAL_FORMAT_MUSICA1;
            case MUSICA2:
                return R.string.PHYSICAL_FORMAT_MUSICA2;
            case MU_MUSICA_IMPRESA_CON_NOTACION:
                return R.string.PHYSICAL_FORMAT_MU_MUSICA_IMPRESA_CON_NOTACION;
            case MU_MUSICA_MANUSCRITA:
                return R.string.PHYSICAL_FORMAT_MU_MUSICA_MANUSCRITA;
            case MU_GRABACION_SONORA_NO_MUSICAL:
                return R.string.PHYSICAL_FORMAT_MU_GRABACION_SONORA_NO_MUSICAL;
            case VM_MEDIO_PROYECTABLE:
                return R.string.PHYSICAL_FORMAT_VM_MEDIO_PROYECTABLE;
            case FICHEROS_INFORMATICOS:
                return R.string.PHYSICAL_FORMAT_FICHEROS_INFORMATICOS;
            case MATERIALES_VISUALES:
                return R.string.PHYSICAL_FORMAT_MATERIALES_VISUALES;
            case PHYSICAL:
                return R.string.PHYSICAL_FORMAT_PHYSICAL;
            case BK_MATERIAL_IMPRESO_TEXTUAL:
                return R.string.PHYSICAL_FORMAT_BK_MATERIAL_IMPRESO_TEXTUAL;
            case BK_MATERIAL_MANUSCRITO_TEXTUAL:
                return R.string.PHYSICAL_FORMAT_BK_MATERIAL_MANUSCRITO_TEXTUAL;
            case CLASIFICACION:
                return R.string.PHYSICAL_FORMAT_CLASIFICACION;
            case COMUNIDAD:
                return R.string.PHYSICAL_FORMAT_COMUNIDAD;
            default:
                return R.string.REUSABLE_KEY_PHYSICAL_BOOK;
        }

    }

    @Override
    public String toString() {
        return status;
    }
}
