/*
 * Describes one field with its tipoParametro, alta, modificacion and obligatorio flags, its
 * default and multiple id strings, and an optional ValueOption list. It also carries an untyped
 * nullable tipoParametroPadre and a nullable Int tipoParametroHijo.
 */
package velvitro.reader.domain.config

data class Fields(val idString: String,
                           val tipoParametro: Int,
                           val alta: Boolean,
                           val modificacion: Boolean,
                           val obligatorio: Boolean,
                           val defaultValueString: String, val multipleIdString: String, val valueMap: List<ValueOption>?, val tipoParametroPadre: Any?, val tipoParametroHijo: Int?)
