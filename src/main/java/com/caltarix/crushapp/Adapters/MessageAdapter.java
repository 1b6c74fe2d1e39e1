/*
 * Shows chat messages in two layouts, chosen per row by sender. Messages whose from field equals
 * the signed-in user's id get type Msg_Type_Right and the message_row_left layout; all others get
 * the message_row layout. Each row shows its text, and a tap fills the row's second line with how
 * long ago the message was sent, via GetTimeAgo. setlist replaces the shown list by reference and
 * redraws.
 */
package com.caltarix.crushapp.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.caltarix.crushapp.GetTimeAgo;
import com.caltarix.crushapp.Models.Message;
import com.caltarix.crushapp.R;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends  RecyclerView.Adapter<MessageAdapter.ViewHolder> {
    public static int Msg_Type_Left = 1;
    public static int Msg_Type_Right = 0;
    List<Message> msgList = new ArrayList<>();
    Context context;
    String image_url;
    String current_user_id;
    DatabaseReference ref;
    public MessageAdapter(Context context,String image){
        this.context=context;
        this.image_url=image;

        // Requires a signed-in user: getCurrentUser returns null otherwise, and this line throws.
        current_user_id = FirebaseAuth.getInstance().getCurrentUser().getUid();
        ref = FirebaseDatabase.getInstance().getReference().child("Crush");
    }
    public Message getMessageAt(int position){
        return msgList.get(position);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == Msg_Type_Right){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_row_left, parent, false);
            return new ViewHolder(view,context);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_row, parent, false);
            return new ViewHolder(view,context);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Message data =msgList.get(position);
        holder.message_txt.setText(data.getMessage());
        // Cleared on each bind because holders are reused, and a recycled row would otherwise keep
        // the "sent ..." text of the message it showed before.
        holder.last_seen.setText("");
        // tapping a message reveals how long ago it was sent
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Computed when tapped, not at bind time, so the text reflects the time of the
                // tap.
                String msg_time = GetTimeAgo.getTimeAgo(data.getTime(), context);
                holder.last_seen.setText("sent " + msg_time);
            }
        });


    }
    public void setlist(List<Message> msgList){
        this.msgList=msgList;

        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return msgList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView message_txt,last_seen;
        Context context;
        public ViewHolder(View itemView,Context context) {
            super(itemView);
            message_txt=itemView.findViewById(R.id.message_txt);
            last_seen=itemView.findViewById(R.id.seen_txt);
            this.context=context;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The sender id must not be null. For example, with current user id u1, a message from u1
        // yields 0 and a message from u2 yields 1.
        if (msgList.get(position).getFrom().equals(current_user_id))
            return Msg_Type_Right;
        else
            return Msg_Type_Left;
    }
}
