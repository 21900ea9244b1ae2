/*
 * Connects LogOutViewFragment to its inflated layout. Each view is looked up by id in source and
 * written into a fragment field. Three views get click listeners that forward to onClick, and
 * strings and a boolean are read from resources. All of this runs once, in the constructor, so the
 * fields are ready when it returns. Every lookup is the required kind, so a missing id fails at
 * bind time with a message naming the field.
 */
package velvitro.reader.logOut.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.digitalbaseltd.R;

import velvitro.reader.utils.widgets.CircleUserPhoto;
import velvitro.reader.utils.widgets.LinealDotAnimation;

public class LogOutViewFragment_ViewBinding implements Unbinder {
  /**
   * target is final so the click listeners created below can still call its onClick later.
   */
  public LogOutViewFragment_ViewBinding(final LogOutViewFragment target, View source) {
    target.txUserName = Utils.findRequiredViewAsType(source, R.id.txUserName, "field 'txUserName'", TextView.class);
    target.txVendor = Utils.findRequiredViewAsType(source, R.id.txVendorId, "field 'txVendor'", TextView.class);
    target.mUserPhoto = Utils.findRequiredViewAsType(source, R.id.user_photo, "field 'mUserPhoto'", CircleUserPhoto.class);
    // Fields declared as plain View use findRequiredView with no cast; the others are checked
    // against the class given.
    target.ivChangePassword = Utils.findRequiredView(source, R.id.ivChangePassword, "field 'ivChangePassword'");
    target.logoLibrary = Utils.findRequiredViewAsType(source, R.id.logoLibrary, "field 'logoLibrary'", AppCompatImageView.class);
    target.mAppLogo = Utils.findRequiredViewAsType(source, R.id.app_logo, "field 'mAppLogo'", CircleUserPhoto.class);
    target.mvBarCode = Utils.findRequiredViewAsType(source, R.id.bar_code_image_container, "field 'mvBarCode'", AppCompatImageView.class);
    target.mLabelIdUser = Utils.findRequiredViewAsType(source, R.id.lb_user_id, "field 'mLabelIdUser'", TextView.class);
    target.mToogleButton = Utils.findRequiredView(source, R.id.bt_toggle_carnet, "field 'mToogleButton'");
    target.mPasswordButton = Utils.findRequiredView(source, R.id.bt_toggle_password, "field 'mPasswordButton'");
    target.mCarnetIcon = Utils.findRequiredView(source, R.id.ic_carnet, "field 'mCarnetIcon'");
    target.mLabelVirtualCard = Utils.findRequiredView(source, R.id.label_button_virtual_card, "field 'mLabelVirtualCard'");
    target.txCondition = Utils.findRequiredViewAsType(source, R.id.txCondition, "field 'txCondition'", TextView.class);
    target.mLinealDotAnimation = Utils.findRequiredViewAsType(source, R.id.lineal_dot_animation, "field 'mLinealDotAnimation'", LinealDotAnimation.class);
    target.nestedScroll = Utils.findRequiredViewAsType(source, R.id.nestedScroll, "field 'nestedScroll'", NestedScrollView.class);
    target.container_user_data = Utils.findRequiredViewAsType(source, R.id.container_user_data, "field 'container_user_data'", FrameLayout.class);
    target.container_layout_bar_code = Utils.findRequiredViewAsType(source, R.id.container_layout_bar_code, "field 'container_layout_bar_code'", FrameLayout.class);
    // One local variable is reused for the three clickable views, so each one can be both stored
    // in a field and given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.btnVirtualCard, "field 'btnVirtualCard' and method 'onClick'");
    // castView checks the type of the view already found, so one lookup serves both the field and
    // the listener.
    target.btnVirtualCard = Utils.castView(view, R.id.btnVirtualCard, "field 'btnVirtualCard'", ConstraintLayout.class);
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled, so a double tap runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnPassword, "field 'btnPassword' and method 'onClick'");
    target.btnPassword = Utils.castView(view, R.id.btnPassword, "field 'btnPassword'", ConstraintLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // continueBtn has no field; it is looked up only to attach the listener that leads to
    // requestLogout.
    view = Utils.findRequiredView(source, R.id.continueBtn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Resource values come from the view's context, so they follow that context's configuration,
    // such as its locale.
    Context context = source.getContext();
    Resources res = context.getResources();
    // This boolean decides whether signOutOfGoogle does anything in the fragment.
    target.hasOauthLoginWithGoogle = res.getBoolean(R.bool.hasOauthLoginWithGoogle);
    target.mTitle = res.getString(R.string.ASSOCIATED);
    target.strLogoutErrorMessage = res.getString(R.string.LOGOUT_ERROR_NO_INTERNET);
    target.strLastAccess = res.getString(R.string.STRING_INFO_LAST_ACCESS);
  }

  @Override
  public void unbind() {
    // No fields are kept, so there is nothing to release.
  }
}
