/*
 * Search screen shown over a reader host activity. That host must implement ReaderView. Each
 * non-empty query goes to it through requestAnnotations, together with a callback that passes the
 * results to the view model. Query changes and result clicks come from view-model LiveData
 * observed for the view's lifetime. A click jumps the reader with goToLocator and closes the
 * screen. A theme can arrive before or after the view exists, and it is applied each time.
 */
package j.b.c.t.a.search.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.feature.extensions.hideKeyboard
import app.databinding3.SingleEvent
import app.main.fragments.BaseToolbarFragment
import app.databinding2.SearchWordFragmentBinding
import velvitro.reader.domain.search.TextFound
import velvitro.reader.reader.base.view.ReaderView
import velvitro.reader.reader.navigationBar.view.model.FontTheme
import velvitro.reader_kotlin.ui.reader.search.viewsmodels.SearchWordViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SearchWordFragment : BaseToolbarFragment() {

    companion object{
        fun newInstance() = SearchWordFragment()
    }

    /**
     * Set in onAttach by a cast, which throws ClassCastException if the host activity is not a
     * ReaderView.
     */
    private var callback : ReaderView? = null

    private lateinit var binding: SearchWordFragmentBinding
    private val viewModel by viewModel<SearchWordViewModel>()
    private var theme : FontTheme? = null
    /**
     * Stays null until bindListeners runs in onCreateView, so getResultsObserver returns null
     * before then.
     */
    private var resultsObserver : ((List<TextFound>) -> Unit)? = null

    private fun bindListeners() {
        binding.editText.addTextChangedListener(viewModel.watcher)

        // Observers tied to viewLifecycleOwner are removed when the view is destroyed, so a
        // recreated view does not stack duplicate handlers.
        viewModel.textToFind.observe(viewLifecycleOwner, Observer<String> {
            onTextChanged(it)
        })

        viewModel.clickSearch.observe(viewLifecycleOwner, Observer<SingleEvent<Pair<String, String>>> {
            onSearchClicked(it)
        })

        resultsObserver = {
            viewModel.setFoundValues(it)
        }

        binding.imageView.setOnClickListener {
            onBackClick(it)
        }

        binding.appImageView.setOnClickListener {
            onClearClick(it)
        }

        binding.recyclerView.setOnTouchListener { v, event ->
            onTouch(v, event)
        }
    }

    private fun onTextChanged(text: String?) {
        // Null or empty text sends no request to the host.
        if (!text.isNullOrEmpty()) {
            callback?.requestAnnotations(text, getResultsObserver())
        }
    }

    private fun onSearchClicked(event: SingleEvent<Pair<String,String>>) {
        // A null result from getContentIfNotHandled skips the jump and the close.
        event.getContentIfNotHandled()?.let {
            hideKeyboard()
            this.callback?.goToLocator(it.first, it.second)
            // After the reader moves to the chosen hit, the back press closes this search screen.
            activity?.onBackPressed()
        }
    }

    private fun onBackClick(view: View){
        hideKeyboard()
        activity?.onBackPressed()
    }

    private fun onClearClick(view: View) {
        // If the text watcher passes this empty text on to textToFind, onTextChanged makes no
        // request.
        binding.editText.setText("")
    }

    // Hides the keyboard while the results list is being scrolled
    private fun onTouch(view: View?, event: MotionEvent?): Boolean{
        if (event?.action == MotionEvent.ACTION_MOVE) {
            hideKeyboard()
        }
        // Hands the event to the view's own handler so that scrolling still works, and it reports
        // the event as consumed when there is no view.
        return view?.onTouchEvent(event) ?: true
    }

    private fun initRecyclerView() {
        with(binding.recyclerView){
            layoutManager = LinearLayoutManager(requireContext())
        }
    }

    private fun applyTheme() {
        // Called from setTheme and again from onCreateView, so a theme stored before the view
        // exists is applied when the view is created.
        if (theme != null && isAdded) {
            // The adapter only stores the theme, and it is used for rows bound after this.
            viewModel.adapter.setTheme(theme!!)
            binding.imageView.setColorFilter(Color.parseColor(theme!!.iconColor), PorterDuff.Mode.SRC_IN)
            binding.appImageView.setColorFilter(Color.parseColor(theme!!.iconColor), PorterDuff.Mode.SRC_IN)
            binding.imageView.setColorFilter(Color.parseColor(theme!!.iconColor), PorterDuff.Mode.SRC_IN)
            binding.textView.setTextColor(Color.parseColor(theme!!.textColor))
            binding.editText.setBackgroundColor(Color.parseColor(theme!!.inputBackgroundColor))
            binding.editText.setTextColor(Color.parseColor(theme!!.inputTextColor))
            binding.rootLayout.setBackgroundColor(Color.parseColor(theme!!.backgroundColor))
        }
    }

    override fun onAttach(context: Context) {
        callback = context as ReaderView
        super.onAttach(context)
    }

    fun getResultsObserver(): ((List<TextFound>) -> Unit)? {
        return resultsObserver
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = SearchWordFragmentBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(viewModel)
        // Listeners are bound before applyTheme, and resultsObserver is ready once the view
        // exists.
        bindListeners()
        initRecyclerView()
        applyTheme()
        return binding.root
    }

    fun setTheme(theme: FontTheme) {
        this.theme = theme
        applyTheme()
    }
}
