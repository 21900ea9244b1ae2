/*
 * Binding adapters that connect LiveData values and plain values to Android views, such as text,
 * colors, visibility, images, errors, progress and record lists. Most public bind functions share
 * one pattern. They find the hosting AppCompatActivity with getActivity, observe the LiveData with
 * that activity as lifecycle owner, and pass each value to a private apply function that changes
 * the view. If the view is not inside an AppCompatActivity, or the LiveData is null, nothing is
 * observed and the view keeps its state. bindText is the one exception: in that case it hides the
 * view. Each call adds a new observer, and the observer lives until the activity is destroyed.
 */
@file:JvmName("DataBindingKt")

package app.databinding3

import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.InputType
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.textfield.TextInputLayout

import es.velvitro.digitalbaseltd.R

import app.download.model.format.IconFormat
import app.feature.screens.home.adapter.model.CatalogRecord
import app.extensions.setReadOnlyMode
import app.extensions.toReadableSize

import velvitro.reader.base.view.App
import velvitro.reader.domain.PurchaseStatus
import velvitro.reader.gamification.view.widget.RankingGlobalFrame
import velvitro.reader.gamification.view.widget.RankingMonthFrame
import velvitro.reader.suggestPurchase.view.widgets.SuggestPurchaseStatusTextView
import velvitro.reader.utils.AppUtils
import velvitro.reader.utils.glide.GlideHelper
import velvitro.reader.utils.widgets.CircleFillProgress
import velvitro.reader.utils.widgets.SelectableImageView
import velvitro.reader_kotlin.ui.commons.recordlistview.view.RecyclerRecordsView

/**
 * Observers are tied to the activity's lifecycle, not the view's, so they keep running while the
 * activity lives.
 */
fun AppCompatTextView.bindTextResource(data: LiveData<Int>?) {
    getActivity()?.let {
        data?.observe(it, Observer { integer ->
            applyTextResource(integer)
        })
    }
}

fun AppCompatTextView.bindTextColor(data: LiveData<Int>?) {
    getActivity()?.let {
        data?.observe(it, Observer { integer ->
            applyTextColor(it, integer)
        })
    }
}

/**
 * Unlike the other binders, a missing activity or null data hides the view with GONE instead of
 * leaving it unchanged.
 */
fun TextView.bindText(data: LiveData<String>?) {
    val activity = getActivity()
    if (activity != null && data != null) {
        data.observe(activity, Observer { text ->
            applyText(text)
        })
    } else {
        visibility = View.GONE
    }
}

fun RankingGlobalFrame.bindGlobalPosition(data: LiveData<Int>?) {
    getActivity()?.let {
        data?.observe(it, Observer { position ->
            applyGlobalPosition(position)
        })
    }
}

fun RankingGlobalFrame.bindGlobalScore(data: LiveData<Int>?) {
    getActivity()?.let {
        data?.observe(it, Observer { score ->
            applyGlobalScore(score)
        })
    }
}

fun RankingGlobalFrame.bindGlobalTotalUsers(data: LiveData<Int>?) {
    getActivity()?.let {
        data?.observe(it, Observer { total ->
            applyGlobalTotalUsers(total)
        })
    }
}

/**
 * A null animator keeps the current animator, so this binding cannot remove one.
 */
fun RecyclerView.setItemAnimator(animator: RecyclerView.ItemAnimator?) {
    animator?.let { itemAnimator = it }
}

fun RankingMonthFrame.bindMonthTotalUsers(data: LiveData<Int>?) {
    getActivity()?.let {
        data?.observe(it, Observer { total ->
            applyMonthTotalUsers(total)
        })
    }
}

fun RankingMonthFrame.bindMonthPosition(data: LiveData<Int>?) {
    getActivity()?.let {
        data?.observe(it, Observer { position ->
            applyMonthPosition(position)
        })
    }
}

fun RankingMonthFrame.bindMonthScore(data: LiveData<Int>?) {
    getActivity()?.let {
        data?.observe(it, Observer { score ->
            applyMonthScore(score)
        })
    }
}

private fun AppCompatTextView.applyTextResource(integer: Int) {
    // Ids of zero or less are ignored, so the earlier text stays instead of failing on an invalid
    // resource.
    if (integer > 0) setText(integer)
}

private fun AppCompatTextView.applyTextColor(activity: AppCompatActivity, integer: Int) {
    // The value is a color resource id, which is resolved against the activity; it is not a raw
    // ARGB color.
    setTextColor(ContextCompat.getColor(activity, integer))
}

private fun TextView.applyText(text: String) {
    // An empty string collapses the view so it takes no layout space. Any other text makes the
    // view visible again.
    visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
    this.text = text
}

private fun RankingGlobalFrame.applyGlobalPosition(integer: Int) {
    setMonthCurrentPosition(integer)
}

private fun RankingGlobalFrame.applyGlobalScore(integer: Int) {
    setMonthScore(integer)
}

private fun RankingGlobalFrame.applyGlobalTotalUsers(integer: Int) {
    setMonthTotalUsers(integer)
}

private fun RankingMonthFrame.applyMonthTotalUsers(integer: Int) {
    setMonthTotalUsers(integer)
}

private fun RankingMonthFrame.applyMonthPosition(position: Int) {
    setMonthCurrentPosition(position)
}

private fun RankingMonthFrame.applyMonthScore(score: Int) {
    setMonthScore(score)
}

fun RecyclerView.addDividerDecoration(drawable: Drawable?) {
    getActivity()?.let {
        // A null drawable ends the call with no decoration added. Each call with a drawable adds
        // another decoration, so binding twice draws two dividers.
        drawable ?: return
        val dividerItemDecoration =
            DividerItemDecoration(
                it,
                DividerItemDecoration.VERTICAL
            )
        dividerItemDecoration.setDrawable(drawable)
        addItemDecoration(dividerItemDecoration)
    }
}

fun AppCompatImageView.setOptionalImageResource(iconFormat: IconFormat?) {
    // Both a null format and a zero id end up in the else branch.
    val integer = iconFormat?.getIconResId() ?: 0
    if (integer > 0) {
        setVisibility(View.VISIBLE)
        setImageResource(iconFormat!!.getIconResId())
    } else {
        // INVISIBLE keeps the icon's layout space, so nearby views do not shift when the icon is
        // missing.
        setVisibility(View.INVISIBLE)
    }
}

fun AppCompatImageView.bindImageUrl(data: LiveData<String>?) {
    getActivity()?.let {
        data?.observe(it, Observer { url ->
            loadImageUrlCenterCrop(url)
        })
    }
}

/**
 * Every value from placeHolder starts a Glide load with the fixed options passed here. Each value
 * from urlImage goes to applyImageColor.
 */
fun AppCompatImageView.bindGlideImage(urlImage: LiveData<String>?, placeHolder: LiveData<String>?, placeHoldId: Int?, errorId: Int?, skipMemCache: Boolean?, applyCornerRadius: Boolean?, diskCacheStrategy: DiskCacheStrategy?, dontAnimate: Boolean?, circleColor: Int?) {
    getActivity()?.let { activity ->
        placeHolder?.observe(activity, Observer {
            loadGlideImage(activity, placeHoldId, errorId, skipMemCache, applyCornerRadius, diskCacheStrategy, dontAnimate, this, it)
        })
        // circleColor is applied once, when the binding runs. It is not observed, and it sets both
        // the tint and the view's alpha.
        circleColor?.let {
            setColorFilter(Color.parseColor(AppUtils.getHexColor(it)))
            alpha = AppUtils.getAlpha(it)
        }
        urlImage?.observe(activity, Observer {
            applyImageColor(it)
        })

    }
}

private fun loadGlideImage(activity: AppCompatActivity, placeHoldId: Int?, errorId: Int?, skipMemCache: Boolean?, applyCornerRadius: Boolean?, diskCacheStrategy: DiskCacheStrategy?, dontAnimate: Boolean?, view: AppCompatImageView, url: String?) {
    val requestBuilder = Glide
            .with(activity)
            .asDrawable()
    // ALL is the default; a non-null diskCacheStrategy argument set further down replaces it,
    // because the last call on the builder wins.
    requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL)
    placeHoldId?.let {
        requestBuilder.placeholder(placeHoldId)
    }

    errorId?.let {
        requestBuilder.error(errorId)
    }

    // Only true turns the option on; null and false both leave the memory cache in use.
    if (skipMemCache == true) {
        requestBuilder.apply(RequestOptions.skipMemoryCacheOf(true))
    }

    if (applyCornerRadius == true) {
        // The crop runs before the rounding, so corners are cut from the already-filled bounds.
        // The radius is 8 pixels.
        requestBuilder.transform(CenterCrop(), RoundedCorners(8))
    }

    diskCacheStrategy?.let {
        requestBuilder.diskCacheStrategy(it)
    }

    if (dontAnimate == false) {
        requestBuilder.dontAnimate()
    }

    // A load started on the same view replaces the earlier request, so the last emitted value is
    // the one shown.
    requestBuilder.load(url)
            .into(view)
}

private fun AppCompatImageView.applyImageColor(circleColor: String) {
    // An empty string changes nothing. Any other value must be a color string that
    // Color.parseColor accepts, or that call throws.
    circleColor.takeIf { it.isNotEmpty() }?.let {
        // The image becomes the circle drawable, and the parsed color is then set as its tint.
        setImageDrawable(ContextCompat.getDrawable(App.getAppContext(), R.drawable.circle_color_transparent))
        setColorFilter(Color.parseColor(it))
    }
}

private fun AppCompatImageView.loadImageUrlCenterCrop(imgUrl: String?) {
    GlideHelper.getInstance().loadImageCenterCrop(imgUrl, this)
}

fun AppCompatTextView.bindBackgroundResource(data: LiveData<Int>?) {
    getActivity()?.let {
        data?.observe(it, Observer { integer ->
            applyBackgroundResource(integer)
        })
    }
}

private fun AppCompatTextView.applyBackgroundResource(integer: Int) {
    setBackgroundResource(integer)
}

fun View.bindVisibility(data: LiveData<Int>?) {
    getActivity()?.let {
        data?.observe(it, Observer { integer ->
            applyVisibility(integer)
        })
    }
}

fun ConstraintLayout.bindBackgroundColor(data: LiveData<Int>?) {
    getActivity()?.let {
        data?.observe(it, Observer { integer ->
            applyBackgroundColor(it, integer)
        })
    }
}

private fun View.applyVisibility(integer: Int) {
    // The value must be one of View.VISIBLE, INVISIBLE or GONE; it is written straight to the
    // view.
    visibility = integer
}

private fun ConstraintLayout.applyBackgroundColor(it: AppCompatActivity, integer: Int) {
    setBackgroundColor(ContextCompat.getColor(it, integer))
}

fun AppCompatTextView.bindSizeText(data: LiveData<Long>?) {
    getActivity()?.let {
        data?.observe(it, Observer { size ->
            applyFormattedSize(size)
        })
    }
}

fun CardView.bindCardBackgroundColor(data: LiveData<Int>?) {
    getActivity()?.let {
        data?.observe(it, Observer { color ->
            applyCardBackgroundColor(it, color)
        })
    }
}

private fun AppCompatTextView.applyFormattedSize(size: Long) {
    // Zero or negative sizes show "-". For example, 0 gives "-", and any positive byte count is
    // formatted by toReadableSize.
    text = if (size > 0) size.toReadableSize() else "-"
}

private fun CardView.applyCardBackgroundColor(it: AppCompatActivity, color: Int) {
    setCardBackgroundColor(ContextCompat.getColor(it, color))
}

fun AppCompatTextView.bindStringFormat(data: LiveData<LabelInfo>?) {
    getActivity()?.let {
        data?.observe(it, Observer { labelInfo ->
            applyStringFormat(it, labelInfo)
        })
    }
}

fun SwitchCompat.bindChecked(data: LiveData<Boolean>?) {
    getActivity()?.let {
        data?.observe(it, Observer { checked ->
            applyChecked(checked)
        })
    }
}

private fun AppCompatTextView.applyStringFormat(activity: AppCompatActivity, labelInfo: LabelInfo) {
    // A resource id of 0 means there is no base string, so only the format arguments are used.
    val baseString: String = if (labelInfo.stringResourceId == 0) "" else activity.getString(labelInfo.stringResourceId)
    // Concatenation reads only formatArgs[0], so formatArgs must hold at least one element. For
    // example, a base of "Pages" with args [12] gives "Pages 12", and a base of "" gives "12".
    text = if (labelInfo.concatenate == true) {
        if (baseString.isEmpty()) labelInfo.formatArgs[0].toString()
        else baseString.plus(" ").plus(labelInfo.formatArgs[0])
    } else {
        // Without concatenation, the resource string is used as a format pattern and all the
        // arguments are spread into it.
        String.format(baseString, *labelInfo.formatArgs)
    }
}

private fun SwitchCompat.applyChecked(checked: Boolean) {
    isChecked = checked
}

fun AppCompatImageView.bindContentDescription(data: LiveData<String>?) {
    getActivity()?.let {
        data?.observe(it, Observer { description ->
            applyContentDescription(description)
        })
    }
}

private fun AppCompatImageView.applyContentDescription(description: String?) {
    contentDescription = description
}

fun AppCompatButton.bindEnabled(data: LiveData<Boolean>?) {
    getActivity()?.let {
        data?.observe(it, Observer { enable ->
            applyEnabled(enable)
        })
    }
}

private fun AppCompatButton.applyEnabled(enable: Boolean) {
    isEnabled = enable
    // Disabled buttons are dimmed to 38% opacity. The check reads isEnabled back, so the alpha
    // always matches the state just set.
    alpha = if (isEnabled) 1f else 0.38f
}

fun AppCompatEditText.bindEditTextError(data: LiveData<Int>?) {
    getActivity()?.let {
        data?.observe(it, Observer { messageId ->
            applyEditTextError(it, messageId)
        })
    }
}

fun TextInputLayout.bindInputError(data: LiveData<Int>?) {
    getActivity()?.let {
        data?.observe(it, Observer { messageId ->
            applyInputError(it, messageId)
        })
    }
}

private fun AppCompatEditText.applyEditTextError(activity: AppCompatActivity, messageId: Int?) {
    // A null or 0 message id clears the error; any other value must be a valid string resource id.
    error = if (messageId != null && messageId != 0) {
        activity.getString(messageId)
    } else {
        null
    }
}

fun RecyclerView.setRecyclerAdapter(pAdapter: RecyclerView.Adapter<*>) {
    adapter = pAdapter
}

private fun TextInputLayout.applyInputError(activity: AppCompatActivity, messageId: Int?) {
    // A null id turns off error mode. A positive id shows that message. Zero or a negative id
    // shows a single space, which keeps the error state with no readable text.
    messageId?.let {
        error = if (it > 0) activity.getString(it) else " "
        isErrorEnabled = true
    } ?: run {
        isErrorEnabled = false
        error = null
    }
}

// Unwraps the view's context until the hosting activity is found.
fun View.getActivity(): AppCompatActivity? {
    var context = this.context
    // The loop stops at the first context that is not a wrapper. If no AppCompatActivity wraps the
    // view, the result is null, and every binder that needs it does nothing.
    while (context is ContextWrapper) {
        if (context is AppCompatActivity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

fun TextInputLayout.bindHintResource(data: LiveData<Int>?) {
    getActivity()?.let {
        data?.observe(it, Observer { hintId ->
            applyHintResource(it, hintId)
        })
    }
}

private fun TextInputLayout.applyHintResource(activity: AppCompatActivity, hintId: Int) {
    // hintId must be a valid string resource, because getString is called without a check.
    hint = activity.getString(hintId)
}

fun ProgressBar.bindProgressBar(progress: LiveData<Int>?, max: Int?) {
    getActivity()?.let {
        // max is read once, when the binding runs, and is reapplied with every new progress value.
        progress?.observe(it, Observer { progress ->
            applyProgressBarValues(max, progress)
        })
    }
}

fun CircleFillProgress.bindCircleProgress(data: LiveData<Int>?) {
    getActivity()?.let {
        data?.observe(it, Observer { progress ->
            applyCircleProgress(progress)
        })
    }
}

private fun CircleFillProgress.applyCircleProgress(progress: Int) {
    setProgress(progress)
}

private fun ProgressBar.applyProgressBarValues(maxValue: Int?, progressValue: Int) {
    // A null max keeps the bar's current maximum. The max is set first, so the progress is not
    // held to the old one.
    max = maxValue ?: max
    progress = progressValue
}

fun AppCompatEditText.bindReadOnly(readOnly: LiveData<Boolean>?) {
    getActivity()?.let { activity ->
        readOnly?.observe(activity, Observer { modeReadOnly ->
            applyReadOnly(modeReadOnly)
        })
    }
}

private fun AppCompatEditText.applyReadOnly(modeReadOnly: Boolean) {
    // Read-only mode passes input type 0. Editable mode restores the email-address variation, so
    // this binder fits only email fields.
    setReadOnlyMode(this, modeReadOnly, if (modeReadOnly) 0 else InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
}

fun RecyclerRecordsView.bindRecords(records: LiveData<List<CatalogRecord>>?) {
    getActivity()?.let {
        records?.observe(it, Observer { recordList ->
            applyRecords(recordList)
        })
    }
}

private fun RecyclerRecordsView.applyRecords(recordList: List<CatalogRecord>) {
    // Each emitted list is handed to the view in full, replacing the records it showed before.
    setRecordItems(recordList)
}

fun AppCompatImageView.setImageResourceOrClear(id: Int?) {
    getActivity()?.let {
        // A null id does nothing. The value -1 clears the image, and any other value is set as a
        // drawable resource id.
        id?.let {
            if (it == -1) setImageDrawable(null)
            else setImageResource(id)
        }
    }
}

fun RecyclerRecordsView.bindSelectable(bindIsSelectable: LiveData<Boolean>?) {
    getActivity()?.let {
        bindIsSelectable?.observe(it, Observer { isSelectable ->
            applySelectable(isSelectable)
        })
    }
}

private fun RecyclerRecordsView.applySelectable(isSelectable: Boolean) {
    setIsTypeSelectable(isSelectable)
}

fun SelectableImageView.setSelectableImageValue(valueResource: Any?) {
    getActivity()?.let {
        valueResource?.let {
            // Int values are set as resource ids and String values through setSelectableImage;
            // values of any other type are ignored.
            when (valueResource) {
                is Int -> setSelectableImageResource(valueResource)
                is String -> setSelectableImage(valueResource)
            }
        }
    }
}

fun SuggestPurchaseStatusTextView.bindPurchaseStatus(bindStatus: LiveData<PurchaseStatus>?) {
    getActivity()?.let {
        bindStatus?.observe(it, Observer { status ->
            applyPurchaseStatus(status)
        })
    }
}

private fun SuggestPurchaseStatusTextView.applyPurchaseStatus(status: PurchaseStatus) {
    // The status goes to the view as its enum constant name, so renaming a PurchaseStatus constant
    // changes the string the view receives.
    setStatus(status.name)
}
