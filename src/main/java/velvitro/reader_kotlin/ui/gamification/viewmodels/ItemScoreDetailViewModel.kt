package velvitro.reader_kotlin.ui.gamification.viewmodels

import app.reader.feature.gamification.model.ViewStats

/**
 * The view model of one row of the score details (layout item_score_detail), as ItemScoreDetailBinding takes it:
 * the kind of activity, how many times and the points it gave.
 */
class ItemScoreDetailViewModel(stats: ViewStats) {
    val title: String = stats.title
    val quantity: String = stats.quantity.toString()
    val points: String = stats.points.toString()
}
