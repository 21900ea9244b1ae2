/*
 * Opens the change-password screen for a result from the given activity, with a slide transition.
 * The result comes back to that activity's onActivityResult under REQUEST_CODE_CHANGE_PASS.
 */
package app.changepass

import android.app.Activity
import android.content.Intent

import es.velvitro.digitalbaseltd.R

import velvitro.reader.main.view.codes.RequestCodes
import velvitro.reader_kotlin.ui.changePass.view.ChangePassActivity

class ChangePassLauncher(context: Activity) {

    private val intent = Intent(context, ChangePassActivity::class.java)

    private val activity: Activity = context

    init {
        intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
    }

    fun openChangePass() {
        activity.startActivityForResult(intent, RequestCodes.REQUEST_CODE_CHANGE_PASS)
        // This runs right after the start call, so the slide animation applies to this transition.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }
}
