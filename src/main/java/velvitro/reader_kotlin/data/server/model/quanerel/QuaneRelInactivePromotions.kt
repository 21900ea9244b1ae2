/*
 * Empty Gson target; fields of inactive_promotions are discarded on parsing.
 */
package velvitro.reader_kotlin.data.server.model.quanerel

class QuaneRelInactivePromotions
