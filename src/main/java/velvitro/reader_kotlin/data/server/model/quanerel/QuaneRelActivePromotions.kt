/*
 * Empty Gson target; any fields of active_promotions are discarded.
 */
package velvitro.reader_kotlin.data.server.model.quanerel

class QuaneRelActivePromotions
