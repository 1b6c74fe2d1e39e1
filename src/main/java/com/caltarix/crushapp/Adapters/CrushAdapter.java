/*
 * Shows a list of CrushModel rows, each with a name, a status line, a 60 by 60 picture loaded by
 * Picasso, an online dot and a message-count badge. A caller hands in the whole list with setlist
 * and registers a click listener. Each row's holder reports a tap back through that listener,
 * passing the model at the tapped position. The adapter keeps the caller's list object itself, so
 * later changes to that list show after the next notify.
 */
package com.caltarix.crushapp.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.caltarix.crushapp.Models.CrushModel;
import com.caltarix.crushapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CrushAdapter extends RecyclerView.Adapter<CrushAdapter.CrushHolder> {
    Context context;
    /**
     * Starts empty, so getItemCount returns 0 until setlist is called.
     */
    List<CrushModel> crushlist = new ArrayList<>();
    onItemClickListner listner;
    public CrushAdapter(Context context) {
        this.context = context;
    }

    @Override
    public CrushHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CrushHolder
                (LayoutInflater.from(context).inflate(R.layout.crush_item,parent,false));
    }
    public CrushModel getCrushAt(int position){
        return crushlist.get(position);
    }
    @Override
    public void onBindViewHolder(CrushHolder holder, int position) {
        CrushModel cmodel = crushlist.get(position);
        holder.username.setText(cmodel.getName());
        // Picasso scales the image to 60 by 60 pixels and crops it to the centre; if loading
        // fails, the launcher icon is shown instead.
        Picasso.get().load(cmodel.getImage()).resize(60, 60).error(R.mipmap.ic_launcher).centerCrop().into(holder.userImage);
        // The badge is shown only when the counter text is not "0", and hidden for "0", since a
        // recycled row may have left it visible. The counter must not be null.
        if (!cmodel.getCounter().equals("0")){
            holder.counter.setVisibility(View.VISIBLE);
            holder.counter.setText(cmodel.getCounter());
        }else {
            holder.counter.setVisibility(View.INVISIBLE);
        }

        holder.userStatue.setText(cmodel.getStatue());
        // The online dot shows only for the exact text "true"; any other value, including "false"
        // or "", hides it, and a null state throws.
        if (cmodel.getState().equals("true"))
            holder.userState.setVisibility(View.VISIBLE);
        else
            holder.userState.setVisibility(View.INVISIBLE);

    }

    @Override
    public int getItemCount() {
       return crushlist.size();
    }
    public void setlist(List<CrushModel> crushlist){
        // Stores the reference, not a copy, then redraws every row.
        this.crushlist=crushlist;

        notifyDataSetChanged();
    }
    public interface onItemClickListner{
        void onItemClick(CrushModel model);
    }
    public void setOnItemClickListner(onItemClickListner listner){
        this.listner=listner;
    }

    public class CrushHolder extends RecyclerView.ViewHolder{
        TextView username,userStatue,counter;
        CircleImageView userImage;
        ImageView userState;
        public CrushHolder(View itemView) {
            super(itemView);
            username=itemView.findViewById(R.id.item_username);
            userStatue=itemView.findViewById(R.id.item_statue);
            userImage=itemView.findViewById(R.id.item_image);
            userState=itemView.findViewById(R.id.item_state);
            counter=itemView.findViewById(R.id.msg_counter);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION comes back while the row is being removed or the adapter has
                    // pending updates; the check skips such taps, and also skips them when no
                    // listener is set.
                    int position = getAdapterPosition();
                    if (listner != null && position != RecyclerView.NO_POSITION) {
                        listner.onItemClick(crushlist.get(position));
                    }
                }
            });

        }
    }
}
