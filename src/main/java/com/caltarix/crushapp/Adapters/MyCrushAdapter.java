/*
 * Shows MyCrushModel rows in the same crush_item layout that CrushAdapter uses, with picture,
 * name, status, online dot and count badge. Unlike CrushAdapter, each row's tap is wired at bind
 * time and opens ChatActivity directly with the row's user id, rather than going through a
 * listener. setlist swaps in the caller's list by reference and redraws.
 */
package com.caltarix.crushapp.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.caltarix.crushapp.Models.CrushModel;
import com.caltarix.crushapp.Models.MyCrushModel;
import com.caltarix.crushapp.R;
import com.caltarix.crushapp.UI.ChatActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MyCrushAdapter extends RecyclerView.Adapter<MyCrushAdapter.MyCrushViewHolder> {
    Context context;
    List<MyCrushModel> crushlist = new ArrayList<>();
    CrushAdapter.onItemClickListner listner;
    public MyCrushAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MyCrushViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyCrushViewHolder
                (LayoutInflater.from(context).inflate(R.layout.crush_item,parent,false));
    }
    public MyCrushModel getCrushAt(int position){
        return crushlist.get(position);
    }
    @Override
    public void onBindViewHolder(final MyCrushViewHolder holder, int position) {
        final MyCrushModel cmodel = crushlist.get(position);
        // Loads the picture at 60 by 60 pixels, centre-cropped, and shows the launcher icon if the
        // load fails.
        Picasso.get().load(cmodel.getImage()).resize(60, 60).error(R.mipmap.ic_launcher).centerCrop().into(holder.userImage);
        holder.username.setText(cmodel.getName());
        holder.userStatue.setText(cmodel.getStatue());
        // State and counter must be non-null. The dot shows only for "true", and the badge hides
        // for "0" so that a recycled row does not keep a stale count.
        if (cmodel.getState().equals("true"))
            holder.userState.setVisibility(View.VISIBLE);
        else
            holder.userState.setVisibility(View.INVISIBLE);
        if (!cmodel.getCounter().equals("0")){
            holder.counter.setVisibility(View.VISIBLE);
            holder.counter.setText(cmodel.getCounter());
        }else {
            holder.counter.setVisibility(View.INVISIBLE);
        }
        // Set on every bind and replacing the previous listener, so a reused holder opens the chat
        // for the model it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent chatintent = new Intent(context,ChatActivity.class);
                // The row's user id goes as my_crush_id. sub_crush is "1" here, while the Crush
                // fragment sends "2", and the user-id extra is the literal text "null", so the two
                // entry points send different extras.
                chatintent.putExtra("my_crush_id",cmodel.getUserId());
                chatintent.putExtra("sub_crush","1");
                chatintent.putExtra(ChatActivity.EXTRA_USERID,"null");
                // Uses the constructor's context, which needs to be an Activity here, since the
                // intent carries no new-task flag.
                context.startActivity(chatintent);

            }
        });

    }

    @Override
    public int getItemCount() {
       return crushlist.size();
    }
    public void setlist(List<MyCrushModel> crushlist){
        this.crushlist=crushlist;
        notifyDataSetChanged();
    }
    public interface onItemClickListner{
        void onItemClick(CrushModel model);
    }
    public void setOnItemClickListner(CrushAdapter.onItemClickListner listner){
        this.listner=listner;
    }

    public class MyCrushViewHolder extends RecyclerView.ViewHolder{
        TextView username,userStatue,counter;
        CircleImageView userImage;
        ImageView userState;
        public MyCrushViewHolder(View itemView) {
            super(itemView);

            username=itemView.findViewById(R.id.item_username);
            userStatue=itemView.findViewById(R.id.item_statue);
            userImage=itemView.findViewById(R.id.item_image);
            userState=itemView.findViewById(R.id.item_state);
            counter=itemView.findViewById(R.id.msg_counter);
        }

    }
}
