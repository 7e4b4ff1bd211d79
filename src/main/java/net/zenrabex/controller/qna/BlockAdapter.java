/*
 * Lists blocked users, one row each with avatar, nickname and an unblock button. Tapping the
 * avatar opens that user's profile, and unblock shows a progress dialog while
 * MyQCUserManager.deleteBlockUser runs. On success it records the user as unblocked in
 * DataPreferences, removes the user from the backing list and refreshes the list; on failure it
 * only dismisses the dialog and shows the first server message if one exists.
 */
package net.zenrabex.controller.qna;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import jp.ne.gallenor.oshiete.qaconnectsdk.listener.QCBaseAction;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCErrorResponseModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCUserModel;

import net.zenrabex.R;
import net.zenrabex.controller.custom.LemonProgressDialog;
import net.zenrabex.framework.utils.DataPreferences;
import net.zenrabex.framework.utils.ImageUtils;

public class BlockAdapter extends BaseAdapter {
    private Context context;
    /**
     * Static, so the inflater is shared by all instances and replaced by each constructor call.
     */
    private static LayoutInflater inflater = null;
    private ArrayList<QCUserModel> arr;
    /**
     * One progress dialog per adapter, shared by every row's unblock button.
     */
    private LemonProgressDialog progressDialog;
    public BlockAdapter(Context _context, ArrayList<QCUserModel> _arr) {
        this.context = _context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        arr = _arr;
        progressDialog = new LemonProgressDialog(context);
    }

    @Override
    public int getCount() {
        return arr.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            holder = new Holder();
            view = inflater.inflate(R.layout.layout_item_block, null);
            holder.riAvata = (ImageView) view.findViewById(R.id.riAvata);
            holder.ivDeleteBlock = (Button) view.findViewById(R.id.ivDeleteBlock);
            holder.tvUserName = (TextView) view.findViewById(R.id.tvUserName);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        final QCUserModel userModel = arr.get(position);
        holder.riAvata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OtherUserProfileActivity.class);
                intent.putExtra("user_id", userModel.user_id);
                context.startActivity(intent);

            }
        });
        // Avatar URL is the third entry of the profile image list with "http:" put in front; every
        // user in the list needs a profile image.
        ImageUtils.loadImage(context,holder.riAvata,"http:"+userModel.profile_image.image_urls.get(2).url);
        holder.tvUserName.setText(userModel.getNickname());
        holder.ivDeleteBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.show();
                MyQCUserManager.deleteBlockUser(userModel.user_id, new QCBaseAction(){
                    @Override
                    public void failure(QCErrorResponseModel error) {
                        // The first user message, if the error has any, is shown as a short toast
                        // after the dialog is dismissed.
                        super.failure(error);
                        progressDialog.dismiss();
                        if (error.user_messages != null && error.user_messages.size() > 0){
                            Toast.makeText(context, error.user_messages.get(0), Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void successBase(String message) {
                        super.successBase(message);
                        Toast.makeText(context, userModel.nickname + context.getResources().getString(R.string.alert_message_un_block_user_success),Toast.LENGTH_SHORT).show();
                        // Marks the user as no longer blocked in local preferences, alongside the
                        // server-side change.
                        DataPreferences.saveBlockUser(context, userModel.user_id, false);

                        // The loop drops the first row with the same user_id; remove(userModel)
                        // afterwards removes an element equal to userModel if one is still
                        // present.
                        for (int i = 0; i < arr.size(); i++) {
                            if (arr.get(i).user_id == userModel.user_id){
                                arr.remove(i);
                                break;
                            }
                        }
                        arr.remove(userModel);
                        // The list is refreshed before the progress dialog closes, so the row is
                        // gone when the dialog disappears.
                        notifyDataSetChanged();
                        progressDialog.dismiss();
                    };
                });
            }
        });
        return view;
    }
    /**
     * Holds the views of a row, stored as its tag so that recycled rows skip findViewById.
     */
    static class Holder {
        ImageView riAvata;
        TextView tvUserName;
        Button ivDeleteBlock;
    }
}
