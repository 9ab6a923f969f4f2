/*
 * Static UI helpers that read trimmed text from input fields, show toasts and modal dialogs, turn
 * error codes into prompts and build a loading dialog. The toast helpers and showPromptOfErrCode
 * post their work to the context's main looper, so they may be called from any thread. The dialog
 * builders run on the caller's thread, and createLoadingDialog refuses any thread but the UI one.
 * showPromptOfErrCode looks up an ExceptionAnno for a code and routes it to showToast,
 * showComfirmDialog or showCommonDialog. Every dialog built here is non-cancelable, so it closes
 * only through its own buttons or the returned Dialog.
 */
package com.newland.mpos.jsums.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.newland.mpos.jsums.AppType;
import com.newland.mpos.jsums.ExceptionAnno;
import com.newland.mpos.jsums.ExceptionCode;
import com.newland.mpos.jsums.R;
import com.newland.mpos.jsums.plugin.PluginUtil;
import com.newland.mpos.jsums.ui.activities.BaseWorkingActivity;
import com.newland.mpos.jsums.ui.activities.UserLoginActivity;

/**
 * Holds no state; every member is static, so the helpers share nothing between calls.
 */
public class UiTools {
    /**
     * Null-safe check where whitespace-only text counts as not edited, so "  " gives false while "
     * a " gives true.
     */
    public static boolean isEdited(EditText et) {
        return et != null && !"".equals(et.getText().toString().trim());
    }

    /**
     * Returns the trimmed text, or an empty string for a null or blank field, so callers never get
     * null; for example "  12 " becomes "12".
     */
    public static String getEditTextString(EditText et) {
        return isEdited(et) ? et.getText().toString().trim() : "";
    }

    /**
     * Works like the one-argument form, but a blank or null field throws a plain Exception
     * carrying errMsg, letting a form stop at its first empty required field.
     */
    public static String getEditTextString(EditText et, String errMsg) throws Exception {
        String str = getEditTextString(et);
        if ("".equals(str)) {
            throw new Exception(errMsg);
        }
        return str;
    }

    public static void showToast(final Context context, final String message) {
        // Posting to the context's main looper lets worker threads call this; the method returns
        // at once and the toast appears when the main thread runs the post.
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showToast(final Context context, final int resId) {
        // The string is resolved on the calling thread, before the post; only showing the toast
        // moves to the main thread.
        String message = context.getResources().getString(resId);
        showToast(context, message);
    }

    public static void showToast(final Context context,final String title,final Drawable icon,final String message){
        new Handler(context.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                View layout = LayoutInflater.from(context).inflate(R.layout.l_toast_layout, null);

                ImageView image = (ImageView) layout.findViewById(R.id.toast_icon);
                // A null icon or title hides its view rather than leaving an empty slot, while the
                // message is always set.
                if (icon == null) {
                    image.setVisibility(View.GONE);
                } else {
                    image.setImageDrawable(icon);
                }
                TextView tvTitle = (TextView) layout.findViewById(R.id.toast_title);
                if (title == null) {
                    tvTitle.setVisibility(View.GONE);
                } else {
                    tvTitle.setText(title);
                }
                TextView tvMessage = (TextView) layout.findViewById(R.id.toast_message);
                tvMessage.setText(message);

                Toast toast = new Toast(context);
                // Places the toast at the bottom, centered horizontally and lifted 30 px by the y
                // offset.
                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 30);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(layout);
                toast.show();
            }
        });
    }

    /**
     * Unlike the toast helpers, this builds and shows the dialog on the caller's thread with no
     * post to the main looper; its single button only dismisses it.
     */
    public static Dialog showComfirmDialog(final Context context, final String msg) {
        View customView = LayoutInflater.from(context).inflate(
                R.layout.l_comfirm_dialog_layout, null);
        final Dialog ad = new Dialog(context, R.style.common_dialog);
        ad.setContentView(customView);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = ad.getWindow().getAttributes();
        // The width is 80% of the shorter screen side, so it fits in either orientation; on a 1080
        // x 1920 display that is (int)(1080 * 0.8F) = 864 px.
        lp.width = (int) (Math.min(dm.widthPixels, dm.heightPixels) * 0.8F);
        ad.getWindow().setAttributes(lp);
        // The back key and outside touches are both blocked, so the dialog closes only through its
        // button or the returned Dialog.
        ad.setCancelable(false);
        ad.setCanceledOnTouchOutside(false);

        TextView tvMessage = (TextView) customView.findViewById(R.id.tv_message);
        tvMessage.setText(msg);
        TextView ok = (TextView) customView.findViewById(R.id.tv_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ad.dismiss();
            }
        });

        ad.show();
        return ad;
    }

    /**
     * Uses the same layout, size and blocking as the single-argument form; onClick must be
     * non-null, since it is called without a check.
     */
    public static Dialog showComfirmDialog(final Context context, final String msg, final View.OnClickListener onClick) {
        View customView = LayoutInflater.from(context).inflate(
                R.layout.l_comfirm_dialog_layout, null);
        final Dialog ad = new Dialog(context, R.style.common_dialog);
        ad.setContentView(customView);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = ad.getWindow().getAttributes();
        lp.width = (int) (Math.min(dm.widthPixels, dm.heightPixels) * 0.8F);
        ad.getWindow().setAttributes(lp);
        ad.setCancelable(false);
        ad.setCanceledOnTouchOutside(false);

        TextView tvMessage = (TextView) customView.findViewById(R.id.tv_message);
        tvMessage.setText(msg);
        TextView ok = (TextView) customView.findViewById(R.id.tv_ok);

        // The click listener fires once per click, dismissing the dialog before calling the
        // caller's onClick.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
                // The caller's listener runs after the dismiss and receives the OK view as its
                // argument.
                onClick.onClick(v);
            }
        });

        ad.show();

        return ad;
    }

    /**
     * Passes no listener, so the null-listener branch picks the prompt.
     */
    public static void showPromptOfErrCode(final Context context, final int code) {
        showPromptOfErrCode(context, code, null);
    }

    public static void showPromptOfErrCode(final Context context, final int code, final CommonDialogClickListener listener) {
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The lookup runs inside the posted runnable, on the main thread; a code with no
                // annotation yields null, which both branches check first.
                ExceptionAnno anno = ExceptionCode.getInstance()
                        .getExceptionCodeAnno(code);
                // Without a listener, the anno level picks the prompt: no entry gives a generic
                // confirm dialog, level 0 a toast, level 1 a confirm dialog. UN_AUTHORITY at any
                // other level offers to leave the session, and everything else gets a confirm
                // dialog.
                if (listener == null) {
                    if (anno == null) {
                        // A fixed fallback message is shown when the code has no annotation.
                        showComfirmDialog(context, "未知异常");
                    } else if (anno.level() == 0) {
                        showToast(context, anno.declare());
                    } else if (anno.level() == 1) {
                        showComfirmDialog(context, anno.declare());
                    } else if (code == ExceptionCode.UN_AUTHORITY) {
                        UiTools.showCommonDialog(context,
                                anno.declare(), new CommonDialogClickListener() {
                                    @Override
                                    public void onOk() {
                                        // Plugin-mode activities are closed through PluginUtil,
                                        // and any other Activity opens the login screen with
                                        // CLEAR_TOP and then finishes itself; a non-Activity
                                        // context gets no action after OK.
                                        if (context instanceof BaseWorkingActivity
                                                && ((BaseWorkingActivity) context).appType == AppType.plugin) {
                                            PluginUtil.finish(context);
                                        } else if (context instanceof Activity) {
                                            Intent intent = new Intent(context,
                                                    UserLoginActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            ((Activity) context).startActivity(intent);
                                            ((Activity) context).finish();
                                        }
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                    } else {
                        showComfirmDialog(context, anno.declare());
                    }
                } else {
                    // Mirrors the branch above but passes the listener through. A level 0 toast
                    // never calls the listener, and UN_AUTHORITY uses its own handling in place of
                    // the caller's listener.
                    if (anno == null) {
                        showComfirmDialog(context, "未知异常", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // onOk runs after the confirm dialog dismisses itself; onCancel is
                                // never called on this path.
                                listener.onOk();
                            }
                        });
                    } else if (anno.level() == 0) {
                        showToast(context, anno.declare());
                    } else if (anno.level() == 1) {
                        showComfirmDialog(context, anno.declare(), new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                listener.onOk();
                            }
                        });
                    } else if (code == ExceptionCode.UN_AUTHORITY) {
                        UiTools.showCommonDialog(context,
                                anno.declare(), new CommonDialogClickListener() {
                                    @Override
                                    public void onOk() {
                                        if (context instanceof BaseWorkingActivity
                                                && ((BaseWorkingActivity) context).appType == AppType.plugin) {
                                            PluginUtil.finish(context);
                                        } else if (context instanceof Activity) {
                                            Intent intent = new Intent(context,
                                                    UserLoginActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            ((Activity) context).startActivity(intent);
                                            ((Activity) context).finish();
                                        }
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                    } else {
                        // The null-listener branch shows a one-button confirm dialog at this
                        // point, but this branch uses the two-button dialog so the listener can
                        // receive onCancel as well as onOk.
                        showCommonDialog(context, anno.declare(), listener);
                    }
                }
            }
        });


    }

    /**
     * Shares the 80%-width, non-cancelable setup of the confirm dialogs but shows both OK and
     * cancel buttons; like them it runs on the caller's thread.
     */
    public static Dialog showCommonDialog(final Context context, final String msg,
                                          final CommonDialogClickListener listener) {
        View customView = LayoutInflater.from(context).inflate(
                R.layout.l_common2_dialog_layout, null);
        final Dialog ad = new Dialog(context, R.style.common_dialog);
        ad.setContentView(customView);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = ad.getWindow().getAttributes();
        lp.width = (int) (Math.min(dm.widthPixels, dm.heightPixels) * 0.8F);
        ad.getWindow().setAttributes(lp);
        ad.setCancelable(false);
        ad.setCanceledOnTouchOutside(false);

        TextView tvMessage = (TextView) customView.findViewById(R.id.tv_message);
        tvMessage.setText(msg);
        TextView ok = (TextView) customView.findViewById(R.id.tv_ok);
        TextView cancel = (TextView) customView.findViewById(R.id.tv_cancel);
        // Same per-click firing as the confirm dialog: both ok and cancel run their callbacks
        // once per click, with a null listener allowed.
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dismiss comes before the callback, so a callback that opens another dialog
                // shows it after this one has closed.
                ad.dismiss();
                if (listener != null) {
                    listener.onOk();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ad.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        ad.show();
        return ad;
    }

    /**
     * Builds the loading dialog without showing it, so the caller must show it and later dismiss
     * it. Off the UI thread it throws IllegalAccessError, which is an Error rather than an
     * Exception, so a catch of Exception will not stop it.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        if (!workingInUiThread()) {
            throw new IllegalAccessError("非UI线程操作!");
        }
        View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        // The animation starts on the image before the dialog is shown.
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        tipTextView.setText(msg);
        // 创建自定义样式dialog
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        // Not cancelable, so the back key cannot close it; only dismissing the returned Dialog
        // does.
        loadingDialog.setCancelable(false);
        // The content is the dialog_view layout found inside the inflated view, stretched to fill
        // the dialog window.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        return loadingDialog;
    }

    /**
     * Serves as createLoadingDialog's guard, and callers can also check it before building one.
     */
    public static boolean workingInUiThread() {
        // The UI thread is the one that runs the main looper, whatever its thread id.
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
