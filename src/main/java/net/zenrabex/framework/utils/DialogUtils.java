/*
 * Builds and shows the Android dialogs used by the Q&A screens: a report/action popup for
 * questions and answers, a login/register prompt, plain message dialogs, an image-source picker
 * and a preview shown before a question is posted. Nearly every method shows its dialog before
 * returning. createBaseReportDialog shows the popup first, so createReportDialogForQuestion can
 * then find its rows through the dialog window and attach click handlers. Which rows of the report
 * popup appear depends on a dialog type (0 question, 1 answer, anything else minimal) and on
 * whether the stored user id matches the content owner's id. User choices flow back through
 * IDialogListener, IDialogRegisterListener, DialogInterface listeners or activity results.
 */
package net.zenrabex.framework.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

import net.zenrabex.R;
import net.zenrabex.controller.qna.MyQCQuestionManager;
import net.zenrabex.controller.qna.ReportActivity;
import net.zenrabex.framework.config.Constant;
import net.zenrabex.model.interfaces.IDialogListener;
import net.zenrabex.model.interfaces.IDialogRegisterListener;

public class DialogUtils {

    /**
     * Inflates popup_report and trims its rows by typeDialog and ownership. Type 0 keeps the
     * report and hide rows; the owner also sees "addition question" and, unless hideDelete,
     * "delete question". Type 1 removes the hide row; the owner also sees "addition answer" and
     * "thank answer". Any other type leaves only the report row. For example, stored id 42, userId
     * 42, type 0, hideDelete true shows the addition row but removes the second row.
     */
    private static AlertDialog createBaseReportDialog(final Activity activity, int userId, int typeDialog, boolean hideDelete) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View reportView = inflater.inflate(R.layout.popup_report, null);
        LinearLayout layoutFirst = (LinearLayout) reportView.findViewById(R.id.linearLayout1);
        LinearLayout layoutSecond = (LinearLayout) reportView.findViewById(R.id.linearLayout2);
        TextView tvView1 = (TextView) reportView.findViewById(R.id.tvView1);
        TextView tvView2 = (TextView) reportView.findViewById(R.id.tvView2);
        if (typeDialog == 0) {
            // The non-zero check means a user with no stored id (default 0) is never treated as
            // the owner, even when userId is also 0.
            if (DataPreferences.getUserID(activity, 0) != 0 && DataPreferences.getUserID(activity, 0) == userId) {
                tvView1.setText(R.string.str_addition_question);
                if (!hideDelete)
                    tvView2.setText(R.string.str_delete_question);
                else layoutSecond.setVisibility(View.GONE);
            } else {
                layoutFirst.setVisibility(View.GONE);
                layoutSecond.setVisibility(View.GONE);
            }
        } else if (typeDialog == 1) {
            reportView.findViewById(R.id.lnDeleteQuestion).setVisibility(View.GONE);
            if (DataPreferences.getUserID(activity, 0) != 0 && DataPreferences.getUserID(activity, 0) == userId) {
                tvView1.setText(R.string.str_addition_answer);
                tvView2.setText(R.string.str_thank_answer);
            } else {
                layoutFirst.setVisibility(View.GONE);
                layoutSecond.setVisibility(View.GONE);
            }
        } else {
            reportView.findViewById(R.id.lnDeleteQuestion).setVisibility(View.GONE);
            layoutFirst.setVisibility(View.GONE);
            layoutSecond.setVisibility(View.GONE);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(reportView);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        // The title feature is requested after create() but before show(), while the window
        // content has not yet been installed.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        // The dialog is shown here, so the caller can look up rows through
        // getWindow().findViewById and wire their clicks.
        dialog.show();
        return dialog;
    }

    /**
     * Login prompt: tapping the cancel area dismisses the dialog; tapping the register text passes
     * the dialog to listener.onClickOk, and closing it is left to the listener. The click handlers
     * are attached after show() on the same view objects, so they still take effect.
     */
    public static AlertDialog createRegisterDialog(final Context context, final IDialogRegisterListener listener) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.alert_login, null);

        RelativeLayout cancelLayout = (RelativeLayout) view.findViewById(R.id.rlCancel);
        TextView registerText = (TextView) view.findViewById(R.id.tvRegister);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        builder.setCancelable(true);

        final AlertDialog dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        registerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                listener.onClickOk(dialog);
            }
        });

        return dialog;
    }

    /**
     * Two-button message dialog. The builder's buttons dismiss the dialog after running their
     * listener, and a null listener simply closes it.
     */
    public static void generalDialog(Context context, String message, String labelPositive, DialogInterface.OnClickListener posiSelectListener, String lablenegative, DialogInterface.OnClickListener negativeSelectListener) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setMessage(message);
        dialog.setPositiveButton(labelPositive, posiSelectListener);
        dialog.setNegativeButton(lablenegative, negativeSelectListener);
        dialog.create().show();
    }

    /**
     * One-button version of the message dialog above.
     */
    public static void generalDialog(Context context, String message,
                                     String labelPositive,
                                     DialogInterface.OnClickListener posiSelectListener) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setMessage(message);
        dialog.setPositiveButton(labelPositive, posiSelectListener);
        dialog.create().show();
    }

    /**
     * Shows the Spannable in layout_terms_dialog; LinkMovementMethod lets the link spans in the
     * text respond to taps. An Activity is needed for getLayoutInflater.
     */
    public static void generalDialogWithHyperlinks(Activity activity, Spannable message,
                                                   String labelPositive,
                                                   DialogInterface.OnClickListener posiSelectListener) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View root = inflater.inflate(R.layout.layout_terms_dialog, null);
        TextView tvDetails = (TextView) root.findViewById(R.id.tv_terms);
        tvDetails.setText(message);
        tvDetails.setMovementMethod(LinkMovementMethod.getInstance());

        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setView(root);
        dialog.setPositiveButton(labelPositive, posiSelectListener);
        dialog.create().show();
    }

    /**
     * Picks the popup type from which ids are set: a non-empty questionID gives type 0; otherwise,
     * if additionId and thankId are both empty, type 1 (answer); otherwise type 2. For example,
     * ("", "7", "", "") gives type 1 and ("", "7", "3", "") gives type 2. All four id strings must
     * be non-null because isEmpty is called on each.
     */
    public static void createReportDialogForQuestion(final Activity activity, final String questionID,
                                                     final String answerId, final String additionId,
                                                     final String thankId, int userId,final IDialogListener  listener, boolean hideDelete) {
        AlertDialog dialog;
        if (!questionID.isEmpty()) {
            dialog = createBaseReportDialog(activity, userId, 0, hideDelete);
        } else {
            if (additionId.isEmpty() && thankId.isEmpty()) {
                dialog = createBaseReportDialog(activity, userId, 1, hideDelete);
            } else {
                dialog = createBaseReportDialog(activity, userId, 2, hideDelete);
            }
        }
        // A final copy is needed so the anonymous click handlers can dismiss the popup.
        final AlertDialog fDialog = dialog;
        // Hide row: opens a confirmation and closes the popup at once. On OK the question is
        // hidden through MyQCQuestionManager, and the activity finishes with result code 123 and
        // the question id, so its caller can drop that question.
        dialog.getWindow().findViewById(R.id.lnDeleteQuestion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generalDialog(activity, activity.getString(R.string.alert_hidden_question), activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MyQCQuestionManager.hideQuestion(questionID);
                        dialog.dismiss();
                        Intent data = new Intent();
                        data.putExtra(Constant.QUESTION_ID, questionID);
                        activity.setResult(123, data);
                        activity.finish();
                    }
                }, activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                fDialog.dismiss();
            }
        });

        // Report row: opens ReportActivity with request code 100 and only the ids that are
        // non-empty, so the report screen can tell from the extras what is being reported.
        dialog.getWindow().findViewById(R.id.lnReportQuestion).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity,
                        ReportActivity.class);

                if (!questionID.isEmpty()) {
                    i.putExtra(Constant.QUESTION_ID,
                            questionID);
                }
                if (!answerId.isEmpty()) {
                    i.putExtra(Constant.ANSWER_ID, answerId);
                }
                if (!additionId.isEmpty()) {
                    i.putExtra(Constant.ADDITION_ID, additionId);
                }
                if (!thankId.isEmpty()) {
                    i.putExtra(Constant.THANK_ID, thankId);
                }
                fDialog.dismiss();
                activity.startActivityForResult(i, 100);
            }

        });

        // First row: addition question in question mode, addition answer in answer mode. With a
        // null listener the tap only closes the popup.
        dialog.getWindow().findViewById(R.id.linearLayout1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The question id is checked first, so if both a question id and an answer id are
                // set, the question action wins.
                if (!questionID.isEmpty() && listener != null ) {
                    listener.onClickAdditionQuestion();
                } else if (!answerId.isEmpty() && listener != null ) {
                    listener.onClickAdditionAnswer(answerId);
                }
                fDialog.dismiss();
            }
        });

        // Second row: in question mode it asks for confirmation before calling
        // onClickDeleteQuestion; in answer mode it calls onClickThankAnswer directly. The popup is
        // dismissed in both cases.
        dialog.getWindow().findViewById(R.id.linearLayout2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!questionID.isEmpty() && listener != null) {
                    generalDialog(activity, activity.getString(R.string.alert_delete_question), activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            listener.onClickDeleteQuestion();
                        }
                    }, activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                } else if (!answerId.isEmpty() && listener != null) {
                    listener.onClickThankAnswer(answerId);
                }
                fDialog.dismiss();
            }
        });
    }

    /**
     * Camera results return with RC_REQUEST_CAMERA and gallery results with RC_SELECT_FILE. The tapped item
     * is matched by its text against the same resource strings, not by index.
     */
    public static void createDialogSelectImage(final Activity context) {
        // The list shows three entries in the order camera, gallery, cancel; a tap on the third
        // entry only dismisses the dialog.
        final CharSequence[] items = {context.getResources().getString(R.string.str_select_camera), context.getResources().getString(R.string.str_select_gallery), context.getResources().getString(R.string.str_select_cancel)};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The tapped entry is compared by its text, so the resource strings must stay
                // distinct from one another.
                if (items[item].equals(context.getResources().getString(R.string.str_select_camera))) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File f = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                    File file = new File(f, "tempQAconnect.jpg");
                    Uri.fromFile(file);
                    context.startActivityForResult(intent, AppConstant.RC_REQUEST_CAMERA);
                } else if (items[item].equals(context.getResources().getString(R.string.str_select_gallery))) {
                    // KITKAT and later pick from the MediaStore image collection. Older versions
                    // use ACTION_GET_CONTENT. Both use RC_SELECT_FILE, so the result handler must
                    // accept either kind of returned URI.
                    if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        context.startActivityForResult(intent, AppConstant.RC_SELECT_FILE);
                    } else {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        context.startActivityForResult(intent, AppConstant.RC_SELECT_FILE);
                    }
                } else {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Preview shown before posting: question name and detail, the attached bitmap if there is one,
     * and a stamp image if a URL is given. Cancel cancels the dialog; the post button runs the
     * caller's listener.
     */
    public static void createConfirmDialog(Activity activity, String username, String questionName, String questionDetail, Bitmap imageBitmap, int colorBg, String stampUrl, DialogInterface.OnClickListener listener) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View root = inflater.inflate(R.layout.layout_post_question_confirm, null);
        SimpleDraweeView riAvata = (SimpleDraweeView) root.findViewById(R.id.riAvata);
        ImageView ivQuestionImage = (ImageView) root.findViewById(R.id.iv_question_image);
        SimpleDraweeView imgStamp = (SimpleDraweeView) root.findViewById(R.id.imgStamp);
        TextView tvUserName = (TextView) root.findViewById(R.id.tvUserName);
        TextView tvQuestionName = (TextView) root.findViewById(R.id.tvQuestionName);
        TextView tvQuestionDetail = (TextView) root.findViewById(R.id.tvQuestionDetail);
        tvQuestionName.setText(questionName);
        tvQuestionDetail.setText(questionDetail);
        // With no bitmap, the image view is removed from the layout rather than left as empty
        // space.
        if (imageBitmap != null) {
            ivQuestionImage.setImageBitmap(imageBitmap);
        } else
            ivQuestionImage.setVisibility(View.GONE);
        // A null or empty stamp URL hides the stamp view.
        if (stampUrl == null || stampUrl.equals(""))
            imgStamp.setVisibility(View.GONE);
        imgStamp.setImageURI(UriUtil.parseUriOrNull(stampUrl));
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(root);
        builder.setNegativeButton(activity.getString(R.string.str_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton(activity.getString(R.string.str_post), listener);
        builder.create().show();
    }
}
