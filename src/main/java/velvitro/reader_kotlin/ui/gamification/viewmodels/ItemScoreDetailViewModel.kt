package velvitro.reader_kotlin.ui.gamification.viewmodels

/**
 * The view model of one row of the score details (layout item_score_detail), as ItemScoreDetailBinding takes it.
 */
class ItemScoreDetailViewModel
