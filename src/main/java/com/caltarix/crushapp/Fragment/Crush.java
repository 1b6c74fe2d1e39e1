/*
 * Lists the signed-in user's crushes and opens a chat when one is tapped, with a banner ad and an
 * interstitial that shows as soon as it loads. getcrush listens to Crush/<current uid>, and for
 * each child whose state is "added" it calls getdata with the child key. getdata scans Users for
 * that key, appends a CrushModel to the shared modelCrush list and hands the list to the adapter.
 * Taps reach the fragment through the adapter's listener and start ChatActivity for a result with
 * request code CHAT_REQUEST. onDestroyView detaches the getcrush listener.
 */
package com.caltarix.crushapp.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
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
import com.caltarix.crushapp.Adapters.CrushAdapter;
import com.caltarix.crushapp.Models.CrushModel;
import com.caltarix.crushapp.R;
import com.caltarix.crushapp.UI.ChatActivity;

import java.util.ArrayList;
import java.util.List;

public class Crush extends Fragment {
    String user_id;
    RecyclerView recyclerView;
    List<CrushModel> modelCrush =new ArrayList<>();
    private String mCurrentUserId;
    CrushAdapter adapter;
    DatabaseReference mCrush;
    ValueEventListener valueEventListener;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    String from;
    /**
     * Request code sent with the chat intent, so that a result for this request can be told apart
     * from results of other requests.
     */
    public static final int CHAT_REQUEST = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_crush,container,false);
        // Requires a signed-in user, since getCurrentUser returns null otherwise; the id roots
        // both the Crush path and the counter lookups.
        mCurrentUserId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        addmob(view);
        getads();
        recyclerView=view.findViewById(R.id.recycler_crush);
        // Created before getcrush runs, so the Firebase callbacks that call adapter.setlist find
        // it assigned.
        adapter = new CrushAdapter(getContext());

        // Replaces the initial list. getcrush and getdata then fill this object, which the adapter
        // receives by reference.
        modelCrush=new ArrayList<>();
        getcrush();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);

        adapter.setOnItemClickListner(new CrushAdapter.onItemClickListner() {
            @Override
            public void onItemClick(CrushModel model) {
                // Copies each field of the tapped model into the intent. The user id is sent
                // twice, as EXTRA_USERID and as my_crush_id, and sub_crush is "2", where
                // MyCrushAdapter sends "1".
                Intent first=new Intent(getContext(),ChatActivity.class);
                first.putExtra(ChatActivity.EXTRA_ID,model.getId());
                first.putExtra(ChatActivity.EXTRA_NAME,model.getName());
                first.putExtra(ChatActivity.EXTRA_IMAGE,model.getImage());
                first.putExtra(ChatActivity.EXTRA_STATUE,model.getStatue());
                first.putExtra(ChatActivity.EXTRA_STATE,model.getState());
                first.putExtra(ChatActivity.EXTRA_LASTSEEN,model.getLastseen());
                first.putExtra(ChatActivity.EXTRA_USERID,model.getUserId());
                first.putExtra("my_crush_id",model.getUserId());
                first.putExtra("sub_crush","2");
                startActivityForResult(first,CHAT_REQUEST);
            }
        }); return view;
    }

    private void addmob(View view) {
        // Starts the Mobile Ads SDK with an empty completion callback; the banner request below is
        // made without waiting for it.
        MobileAds.initialize(getContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mAdView=view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Loads one user's profile by listening to every child of Users and keeping only the one whose
     * key matches. Each call attaches its own listener, removed once it has matched. Missing
     * fields become "", and a missing counter becomes "0", which CrushAdapter treats as no badge.
     */
    public void getdata(final String userId){
        mCrush=FirebaseDatabase.getInstance().getReference().child("Users");
        // Empties modelCrush on each call, which also removes rows that other getdata calls have
        // already added.
        modelCrush.clear();
        mCrush.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // Compares each child's key with userId. For example, with children a, b, c and
                // userId b, child a is skipped and child b is read.
                if (dataSnapshot.getKey().equals(userId)){
                    FirebaseDatabase.getInstance().getReference().child("Users").removeEventListener(this);
                    String name = dataSnapshot.child("name").getValue()!=null?dataSnapshot.child("name").getValue().toString():"";
                    String lastseen=dataSnapshot.child("LastSeen").getValue()!=null?dataSnapshot.child("LastSeen").getValue().toString():"";
                    String state=dataSnapshot.child("state").getValue()!=null?dataSnapshot.child("state").getValue().toString():"";
                    String image = dataSnapshot.child("image").getValue()!=null?dataSnapshot.child("image").getValue().toString():"";
                    String statue=dataSnapshot.child("statue").getValue()!=null?dataSnapshot.child("statue").getValue().toString():"";
                    // Counter path is Users/<userId>/counter/<current uid>/counter/<userId>.
                    String counter = dataSnapshot.child("counter").child(mCurrentUserId).child("counter").child(userId).getValue()!=null?
                            dataSnapshot.child("counter").child(mCurrentUserId).child("counter").child(userId).getValue().toString():"0";
                    modelCrush.add(new CrushModel(name,image,state,statue,lastseen,userId,counter));

                }
                // Runs for every child scanned up to the match, matched or not, so the adapter is
                // set and refreshed many times per load.
                adapter.setlist(modelCrush);

                // Sets the adapter on the RecyclerView from inside this callback, since
                // onCreateView does not call setAdapter.
                recyclerView.setAdapter(adapter);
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
    public void getcrush(){
        // getdata and finaldata reassign mCrush to other paths, but the listener attached here
        // stays on Crush/<current uid>, the path that onDestroyView detaches from.
        mCrush=FirebaseDatabase.getInstance().getReference().child("Crush").child(mCurrentUserId);
        modelCrush.clear();

        valueEventListener=new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Fires on every change under Crush/<current uid>. The list is emptied, then
                // refilled asynchronously by getdata.
                modelCrush.clear();
                for (DataSnapshot postsnapshot: dataSnapshot.getChildren()){
                    String key = postsnapshot.getKey();
                    // Each child must have a state value, or toString throws. Only the text
                    // "added" leads to a profile load; any other state is skipped.
                    String state = postsnapshot.child("state").getValue().toString();
                    if (state.equals("added")){
                        // Each key is looked up as a user id under Users. With two "added"
                        // children, two getdata calls each attach their own Users listener.
                        getdata(key);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        mCrush.addValueEventListener(valueEventListener);

    }
    /**
     * Unlike getdata, every field is required here, and a missing one throws. The counter is read
     * one level higher, without the trailing user id.
     */
    public void finaldata(final String userId){
        // Listens on Users/<userId> itself, so onChildAdded runs once for each child node under
        // that user, and each such child is read as a full profile.
        mCrush=FirebaseDatabase.getInstance().getReference().child("Users").child(userId);
        mCrush.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {

                String name =dataSnapshot.child("name").getValue().toString();
                Log.i("data ", " name "+name);
                String lastseen=dataSnapshot.child("LastSeen").getValue().toString();
                String state=dataSnapshot.child("state").getValue().toString();
                String image = dataSnapshot.child("image").getValue().toString();
                String statue=dataSnapshot.child("statue").getValue().toString();
                String counter = dataSnapshot.child("counter").child(mCurrentUserId).child("counter").getValue().toString();
                // The id is the key of the child that fired, not the userId argument.
                String id = dataSnapshot.getKey();
                modelCrush.add(new CrushModel(name,image,state,statue,lastseen,id,counter));
                // Refreshes after each row, as getdata does.
                adapter.setlist(modelCrush);

                recyclerView.setAdapter(adapter);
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
    public void getads(){
        // Builds an interstitial that onAdLoaded shows as soon as the request completes, each time
        // the fragment's view is created.
        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        AdRequest adRequestinter = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequestinter);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mInterstitialAd.show();
            }

            @Override
            public void onAdClosed() {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the value listener that getcrush attached, so later changes under
        // Crush/<current uid> stop clearing and refilling the list once the view is gone.
        // getdata's Users listeners detach themselves when they match.
        FirebaseDatabase.getInstance().getReference().child("Crush").child(mCurrentUserId).removeEventListener(valueEventListener);
    }

}
