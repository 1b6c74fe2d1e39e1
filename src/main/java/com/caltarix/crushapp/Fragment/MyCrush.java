/*
 * Lists the users found under Crush/<current uid> with state "add", with a banner ad. getdata
 * listens to that path and calls getuserdata for each matching child. getuserdata finds the user
 * under Users, reads the message counter, then reads the nickname once from
 * Crush/<crush_id>/<current uid> and appends a MyCrushModel to the shared modelCrush list. Each
 * append hands the list to the adapter, whose rows open the chat themselves. onDestroyView
 * detaches the getdata listener.
 */
package com.caltarix.crushapp.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.caltarix.crushapp.Adapters.MyCrushAdapter;
import com.caltarix.crushapp.Models.MyCrushModel;
import com.caltarix.crushapp.R;

import java.util.ArrayList;
import java.util.List;

public class MyCrush extends Fragment {
    RecyclerView recyclerView;
    List<MyCrushModel> modelCrush = new ArrayList<>();
    private String mCurrentUserId;
    DatabaseReference mCrush;
    MyCrushAdapter adapter;
    private FirebaseAuth mAuth;
    private AdView mAdView;
    private DatabaseReference mFriendsDataBase;
    private DatabaseReference mCrushDatabase;
    ValueEventListener valueEventListener;

    TextView textView;
    /**
     * Written by each nickname callback just before its row is built; it starts as "".
     */
    String nickName="";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_my_crush,container,false);
        textView=view.findViewById(R.id.text_my_crush);
        addmob(view);
        mAuth = FirebaseAuth.getInstance();
        // Requires a signed-in user; getCurrentUser returns null otherwise.
        mCurrentUserId = mAuth.getCurrentUser().getUid();
        recyclerView=view.findViewById(R.id.mr_crush_recycler);
        // getdata starts before the adapter exists. This works because Firebase delivers results
        // only after onCreateView returns, and by then adapter has been assigned.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        // modelCrush is the same object the adapter receives through setlist, so clearing it here
        // and in getdata empties what the adapter shows.
        modelCrush.clear();
        getdata();
        adapter = new MyCrushAdapter(getContext());
        recyclerView.setAdapter(adapter);
        return view;
    }

    private void addmob(View view) {
        MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mAdView=view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    public void getdata(){
        modelCrush.clear();
        // getuserdata reassigns mCrush to Users, so mCrush does not keep pointing at this path;
        // onDestroyView rebuilds the Crush/<current uid> reference in order to detach.
        mCrush = FirebaseDatabase.getInstance().getReference().child("Crush").child(mCurrentUserId);
        valueEventListener=new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Emptied on each change under Crush/<current uid>. Nested listeners from earlier
                // passes have each added their row and are gone.
                modelCrush.clear();
                for (DataSnapshot postsnapshot: dataSnapshot.getChildren()){
                    String key = postsnapshot.getKey();
                    // Each child needs a state value, or toString throws. The match here is "add",
                    // while the Crush fragment matches "added", so the two lists come from
                    // different states.
                    String state = postsnapshot.child("state").getValue().toString();
                    if (state.equals("add")){
                        Log.i("datasnappppppppppppp",postsnapshot.getKey() +"how old r u ?         ");
                        getuserdata(key);
                    }

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        mCrush.addValueEventListener(valueEventListener);
    }
    private void getuserdata(final String crush_id){
        // Each call attaches a separate listener on Users. With three "add" keys, three listeners
        // scan Users at the same time, and each keeps only its own crush_id.
        mCrush = FirebaseDatabase.getInstance().getReference().child("Users");

        mCrush.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                String key = dataSnapshot.getKey();
                if (key.equals(crush_id)){
                    FirebaseDatabase.getInstance().getReference().child("Users").removeEventListener(this);
                    // Path is Users/<crush_id>/counter/<current uid>/counter, and it must exist.
                    // Each row keeps the counter read for its own crush_id.
                    final String counter = dataSnapshot.child("counter").child(mCurrentUserId).child("counter").getValue().toString();
                    // Read once: the row is added a single time for this crush_id.
                    FirebaseDatabase.getInstance().getReference().child("Crush").child(crush_id).child(mCurrentUserId).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // A missing NickName becomes "" rather than throwing.
                        nickName = dataSnapshot.child("NickName").getValue()!=null?dataSnapshot.child("NickName").getValue().toString():"";
                        // The row takes the nickname, crush_id and this user's counter; the
                        // remaining arguments are fixed text, identical for every row.
                        modelCrush.add(new MyCrushModel(nickName,"robin","true","started challenge","casey",crush_id,counter));
                        // Hands over the list after each arrival, so rows appear in the order
                        // these single reads complete.
                        adapter.setlist(modelCrush);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });

                }
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }


    @Override
    public void onStart() {
        super.onStart();
        // Redraws from the list the adapter already holds whenever the fragment starts again;
        // adapter is assigned in onCreateView, which runs before onStart.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the getdata listener. The Users listeners remove themselves on a match, and the
        // single reads end after one result.
        FirebaseDatabase.getInstance().getReference().child("Crush").child(mCurrentUserId).removeEventListener(valueEventListener);
    }
}
