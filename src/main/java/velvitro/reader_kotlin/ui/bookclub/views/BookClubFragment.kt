package velvitro.reader_kotlin.ui.bookclub.views

import android.os.Bundle
import android.view.View
import app.main.fragments.WebViewFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import velvitro.reader_kotlin.ui.bookclub.viewmodels.BookClubViewModel

/**
 * The library's book club: its page (the address BookClubViewModel asks the library for, or the configured one)
 * in the app's web view.
 */
class BookClubFragment : WebViewFragment() {

    private val viewModel: BookClubViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.bookClubUrl.observe(viewLifecycleOwner) { url -> url?.let { loadUrl(it) } }
        viewModel.loadBookClub()
    }
}
