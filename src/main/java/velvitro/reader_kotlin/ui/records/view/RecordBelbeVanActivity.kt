/*
 * Shows a paged list of the child records of a parent record passed in the intent, and returns the
 * child the user taps, merged with that parent, as the activity result. In onCreate, the screen
 * inflates the binding, binds the view model, routes the view model's states through
 * ViewStateCollector into renderViewState and wires the listeners. Then onPostCreate reads the
 * parent from the extras and asks for the first page. recordFather is lateinit and only loadRecord
 * sets it.
 */
package velvitro.reader_kotlin.ui.records.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope

import app.main.fragments.BaseActivity
import app.feature.screens.home.adapter.model.CatalogRecord
import app.ui.databinding.RecordBelbeVanBinding

import es.velvitro.digitalbaseltd.R

import velvitro.reader_kotlin.data.mergeRecordsWithFather
import velvitro.reader_kotlin.ui.records.viewModel.RecordBelbeVanViewModel

import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
class RecordBelbeVanActivity : BaseActivity() {

    private lateinit var recordFather: CatalogRecord
    /**
     * Built on first read. That happens in onCreate, where the view model is assigned to the
     * binding, using the activity's store and a Koin factory for the activity's scope.
     */
    private val viewModel: RecordBelbeVanViewModel by ViewModelLazy(
        RecordBelbeVanViewModel::class,
        ViewStoreProvider(this),
        ViewModelFactoryProvider(this, scope = getKoinScope())
    )

    private lateinit var binding: RecordBelbeVanBinding

    private fun setupListeners() {
        binding.recordsList.setOnItemClickResource {
            // The tapped child is merged with the parent and keeps the parent's hasPreview flag.
            // It is then sent back under ARG_RECORD with RESULT_OK.
            val recordAux = mergeRecordsWithFather(it, recordFather, recordFather.hasPreview)
            val i = Intent().apply { putExtra("ARG_RECORD", recordAux) }
            setResult(Activity.RESULT_OK, i)
            finish()
            overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_down)
        }

        // Requests the next page while fewer items than the record's total have been loaded
        binding.recordsList.setLoadNextPage { page, items ->
            recordFather.itemCount.let { totalRecords ->
                if (totalRecords > items) {
                    // For example, with itemCount 50 and 20 items loaded, the next page is
                    // requested. Once 50 items are loaded, nothing more is asked for.
                    viewModel.loadData(
                        recordFather.id, recordFather.title, recordFather.cover, page, items
                    )
                }
            }
        }

        with(binding.closeButton) {
            setOnClickListener {
                closeScreen(this@RecordBelbeVanActivity, it)
            }
        }
    }

    private fun closeScreen(activity: RecordBelbeVanActivity, it: View?) {
        activity.finish()
        activity.overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_down)
    }

    private fun loadRecord(intent: Intent) {
        intent.extras?.let {
            val cover = it.getString("ARG_RECORD_COVER", "")
            // If extras exist but hold no ARG_RECORD, the !! throws. If there are no extras at
            // all, recordFather stays unset.
            val record = it.getParcelable<CatalogRecord>("ARG_RECORD")!!
            recordFather = record
            // No page or item count is passed, so this first load uses the view model's default
            // arguments.
            viewModel.loadData(
                recordFather.id,
                recordFather.title,
                recordFather.cover
            )

        }
    }

    internal fun renderViewState(viewState: RecordBelbeVanViewModel.ViewState) {
        when (viewState) {
            is RecordBelbeVanViewModel.ViewState.Content -> {
                binding.loadingView.visibility = View.GONE
                // A Content state always hides the loader. Error text appears only when the load
                // failed and a non-empty message came with it.
                if (!viewState.success && !viewState.errorMessage.isNullOrEmpty()) {
                    showErrorText(viewState.errorMessage)
                }
            }
            // Idle shows the loader until content arrives.
            RecordBelbeVanViewModel.ViewState.Idle -> {
                binding.loadingView.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = RecordBelbeVanBinding.inflate(layoutInflater)

        setContentView(binding.root)

        binding.lifecycleOwner = this@RecordBelbeVanActivity
        binding.viewModel = viewModel

        // The collector runs only while the activity is at least started and suspends otherwise.
        lifecycleScope.launchWhenStarted {
            viewModel.viewState.collect(ViewStateCollector(this@RecordBelbeVanActivity))
        }

        hideActionBar()
        setupListeners()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        // The parent record is read here, after onCreate has wired the listeners and the state
        // collection, so the first state is already observed.
        loadRecord(intent)

        super.onPostCreate(savedInstanceState)
    }
}
