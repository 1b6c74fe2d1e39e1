package com.caltarix.crushapp.UI;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.caltarix.crushapp.Adapters.MessageAdapter;
import com.caltarix.crushapp.GetTimeAgo;
import com.caltarix.crushapp.Models.Message;
import com.caltarix.crushapp.NickName;
import com.caltarix.crushapp.ProfileActivity;
import com.caltarix.crushapp.R;
import com.caltarix.crushapp.notifications.Data;
import com.caltarix.crushapp.notifications.Sender;
import com.caltarix.crushapp.notifications.Token;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends AppCompatActivity {
    TextView username;
    EditText writeMsg;
    TextView userlastseen;
    ImageButton sendMessage;
    CircleImageView circleImageView;
    private FirebaseAuth mAuth;
    private DatabaseReference mRef;
    DatabaseReference mChatRef;
    private DatabaseReference mMsgRef;
    private DatabaseReference mUserDatabase;
    RecyclerView recyclerView;
    MessageAdapter myAdapter;
    List<Message> msg = new ArrayList<>();
    String name, lastSeen, state, image, statue, userId;
    String uId, id_chat;
    FirebaseUser current_user;
    private RequestQueue requestQueue;
    private DatabaseReference mDatabasecounter;
    public static String EXTRA_STATUE = "com.caltarix.crushapp.UI.EXTRA_STATUE";
    public static String EXTRA_NAME = "com.m.rvampire.arcitectureexample.EXTRA_NAME";
    public static String EXTRA_STATE = "com.caltarix.crushapp.UI.EXTRA_STATE";
    public static String EXTRA_IMAGE = "com.caltarix.crushapp.UI.EXTRA_IMAGE";
    public static String EXTRA_LASTSEEN = "com.caltarix.crushapp.UI.EXTRA_LASTSEEN";
    public static String EXTRA_USERID = "com.caltarix.crushapp.UI.EXTRA_USERID";
    public static String EXTRA_ID = "com.caltarix.crushapp.UI.EXTRA_ID";
    TextView block_txt;
    String block_to, block_from;
    String sub_crush;
    DatabaseReference ref_block;
    ValueEventListener blockListener, mRefListener;
    ChildEventListener mMsgListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        block_txt = findViewById(R.id.edit_txt_block);
        mAuth = FirebaseAuth.getInstance();
        id_chat = getIntent().getStringExtra(EXTRA_USERID);
        current_user = FirebaseAuth.getInstance().getCurrentUser();
        uId = current_user.getUid();
        ref_block = FirebaseDatabase.getInstance().getReference().child("Crush");
        sendMessage = findViewById(R.id.send_btn_chat);
        userlastseen = findViewById(R.id.lastseen);
        username = findViewById(R.id.display_name);
        circleImageView = findViewById(R.id.chat_image);
        recyclerView = findViewById(R.id.message_list);
        writeMsg = findViewById(R.id.edit_txt_send_message);
        mChatRef = FirebaseDatabase.getInstance().getReference();
        mMsgRef = FirebaseDatabase.getInstance().getReference();
        String id_c = getIntent().getStringExtra("my_crush_id");
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        // Hide the message input when this conversation is blocked
        if (id_c != null){
            blockListener = ref_block.child(uId).child(id_c).child("block").addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    block_to = snapshot.getValue().toString();
                    if (block_to.equals("true")){
                        writeMsg.setVisibility(View.INVISIBLE);
                        block_txt.setVisibility(View.VISIBLE);
                        sendMessage.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });
        }else{
            blockListener = ref_block.child(uId).child(id_chat).child("block").addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    block_to = snapshot.getValue().toString();
                    if (block_to.equals("true")){
                        writeMsg.setVisibility(View.INVISIBLE);
                        block_txt.setVisibility(View.VISIBLE);
                        sendMessage.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });
        }


        myAdapter = new MessageAdapter(ChatActivity.this,image);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.smoothScrollToPosition(recyclerView.getChildCount() - 1);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(myAdapter);
        writeMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
                    }
                }, 500);
            }
        });

        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
            }
        }, 500);

        if (!id_chat.equals("null")) {
            importData(id_chat);
            loadMesg(uId, id_chat,image);
            mDatabasecounter = FirebaseDatabase.getInstance().getReference().child("Users").child(uId).child("counter").child(id_chat);
            mDatabasecounter.child("counter").setValue(0);

        } else {
            importMyCrushData(id_c);
            loadMesg(uId, id_c,image);
            mDatabasecounter = FirebaseDatabase.getInstance().getReference().child("Users").child(uId).child("counter").child(id_c);
            mDatabasecounter.child("counter").setValue(0);
        }

        sendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!id_chat.equals("null")) {
                    notify = true;
                    sendmessage(id_chat);
                    recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
                    // the receiver's count of unread messages from this user, raised in one write
                    mDatabasecounter = FirebaseDatabase.getInstance().getReference().child("Users").child(id_chat).child("counter").child(uId);
                    if (!TextUtils.isEmpty(writeMsg.getText())) {
                        mDatabasecounter.child("counter").setValue(ServerValue.increment(1));
                    }
                    writeMsg.setText(null);
                    recyclerView.scrollToPosition(msg.size());

                } else {
                    String id_chat_n = getIntent().getStringExtra("my_crush_id");
                    notify = true;
                    sendmessage(id_chat_n);
                    recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
                    // the receiver's count of unread messages from this user, raised in one write
                    mDatabasecounter = FirebaseDatabase.getInstance().getReference().child("Users").child(id_chat_n).child("counter").child(uId);
                    if (!TextUtils.isEmpty(writeMsg.getText())) {
                        mDatabasecounter.child("counter").setValue(ServerValue.increment(1));
                    }
                    writeMsg.setText(null);
                    recyclerView.scrollToPosition(msg.size());
                }
            }
        });


    }


    private void importData(String id) {
        mRef = FirebaseDatabase.getInstance().getReference().child("Users").child(id);
        mRefListener = mRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                name = dataSnapshot.child("name").getValue().toString();
                lastSeen = dataSnapshot.child("LastSeen").getValue().toString();
                state = dataSnapshot.child("state").getValue().toString();
                image = dataSnapshot.child("image").getValue().toString();
                statue = dataSnapshot.child("statue").getValue().toString();
                userId = dataSnapshot.getKey();
                Intent dataintent = new Intent();
                dataintent.putExtra(EXTRA_NAME, name);
                dataintent.putExtra(EXTRA_IMAGE, image);
                dataintent.putExtra(EXTRA_STATE, state);
                dataintent.putExtra(EXTRA_STATUE, statue);
                dataintent.putExtra(EXTRA_LASTSEEN, lastSeen);
                dataintent.putExtra(EXTRA_USERID, id);
                int position = getIntent().getIntExtra(EXTRA_ID, -1);
                if (position != -1) {
                    dataintent.putExtra(EXTRA_ID, position);
                }
                setResult(RESULT_OK, dataintent);

                if (!id.equals(uId)) {
                    Picasso.get().load(image).resize(60, 60).error(R.mipmap.ic_launcher).centerCrop().into(circleImageView);
                    username.setText(name);
                    if (state.equals("true")) {
                        userlastseen.setText("OnLine");
                    } else {
                        long lastTime = Long.parseLong(lastSeen);
                        String lastSeenTime = GetTimeAgo.getTimeAgo(lastTime, getApplicationContext());
                        userlastseen.setText("last seen " + lastSeenTime);
                    }

                } else {
                    Picasso.get().load(image).resize(60, 60).error(R.mipmap.ic_launcher).centerCrop().into(circleImageView);
                    username.setText("Crush");
                    if (state.equals("true")) {
                        userlastseen.setText("OnLine");
                    } else {
                        long lastTime = Long.parseLong(lastSeen);
                        String lastSeenTime = GetTimeAgo.getTimeAgo(lastTime, getApplicationContext());
                        userlastseen.setText("last seen " + lastSeenTime);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    private boolean notify = false;

    public void sendmessage(String id) {
        String message = writeMsg.getText().toString();
        if (!TextUtils.isEmpty(message)) {
            Map messagemap = new HashMap();
            messagemap.put("message", message);
            messagemap.put("seen", false);
            messagemap.put("type", "text");
            messagemap.put("time", ServerValue.TIMESTAMP);
            messagemap.put("from", uId);
            messagemap.put("to", id);

            // Store a copy of the message in both participants' conversations
            mChatRef.child("Message").child(uId).child(id).push().setValue(messagemap);
            mChatRef.child("Message").child(id).child(uId).push().setValue(messagemap);
            recyclerView.scrollToPosition(msg.size() - 1);
            if (notify) {
                sendNotifications(id, "crush", message);
            }
            notify = false;
        }
    }


    private void sendNotifications(String reciver, String username, String message) {
        FirebaseDatabase.getInstance().getReference("Tokens").orderByKey().equalTo(reciver).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                for (DataSnapshot data : snapshot.getChildren()) {
                    Token token = data.getValue(Token.class);
                    Data data1 = new Data(uId, "crush :" + message, "New Message", reciver, R.mipmap.ic_launcher);
                    Sender sender = new Sender(data1, token.getToken());
                    try {
                        JSONObject senderJsonObj = new JSONObject(new Gson().toJson(sender));
                        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://fcm.googleapis.com/fcm/send", senderJsonObj,
                                new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        Log.i("JSON_RESPONSE", "onResponse :" + response.toString());
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.i("JSON_RESPONSE", "onResponse :" + error.toString());
                            }
                        }) {
                            @Override
                            public Map<String, String> getHeaders() throws AuthFailureError {
                                Map<String, String> headers = new HashMap<>();
                                headers.put("Content-Type", "application/json");
                                headers.put("authorization", "key=YOUR_FCM_SERVER_KEY");
                                return headers;
                            }
                        };
                        requestQueue.add(jsonObjectRequest);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

    }

    private void importMyCrushData(String id) {

        mRef = FirebaseDatabase.getInstance().getReference().child("Users").child(id);
        mRefListener = mRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                String name = dataSnapshot.child("name").getValue().toString();
                String lastSeen = dataSnapshot.child("LastSeen").getValue().toString();
                String state = dataSnapshot.child("state").getValue().toString();
                String image = dataSnapshot.child("image").getValue().toString();
                String statue = dataSnapshot.child("statue").getValue().toString();

                Intent dataintent = new Intent();
                dataintent.putExtra(EXTRA_NAME, name);
                dataintent.putExtra(EXTRA_IMAGE, image);
                dataintent.putExtra(EXTRA_STATE, state);
                dataintent.putExtra(EXTRA_STATUE, statue);
                dataintent.putExtra(EXTRA_LASTSEEN, lastSeen);
                dataintent.putExtra(EXTRA_USERID, id);
                int position = getIntent().getIntExtra(EXTRA_ID, -1);
                if (position != -1) {
                    dataintent.putExtra(EXTRA_ID, position);
                }
                setResult(RESULT_OK, dataintent);
                if (!id.equals(uId)) {
                    Picasso.get().load("image").resize(60, 60).error(R.mipmap.ic_launcher).centerCrop().into(circleImageView);
                    username.setText("Crush");
                    if (state.equals("true")) {
                        userlastseen.setText("OnLine");
                    } else {
                        long lastTime = Long.parseLong(lastSeen);
                        String lastSeenTime = GetTimeAgo.getTimeAgo(lastTime, getApplicationContext());
                        userlastseen.setText("last seen " + lastSeenTime);
                    }

                } else {
                    Picasso.get().load(image).resize(60, 60).error(R.mipmap.ic_launcher).centerCrop().into(circleImageView);
                    username.setText("Crush");
                    if (state.equals("true")) {
                        userlastseen.setText("OnLine");
                    } else {
                        long lastTime = Long.parseLong(lastSeen);
                        String lastSeenTime = GetTimeAgo.getTimeAgo(lastTime, getApplicationContext());
                        userlastseen.setText("last seen " + lastSeenTime);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }

    public void loadMesg(String uid, String id,String image) {
        mMsgRef = FirebaseDatabase.getInstance().getReference("Message").child(uid).child(id);
        mMsgListener = mMsgRef.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
                String msg1 = snapshot.child("message").getValue() != null ? snapshot.child("message").getValue().toString() : "";
                String to = snapshot.child("to").getValue() != null ? snapshot.child("to").getValue().toString() : "";
                String from = snapshot.child("from").getValue() != null ? snapshot.child("from").getValue().toString() : "";
                String type = snapshot.child("type").getValue() != null ? snapshot.child("type").getValue().toString() : "";
                boolean seen = snapshot.child("seen").getValue() != null ? (boolean) snapshot.child("seen").getValue() : false;
                long time = snapshot.child("time").getValue() != null ? (long) snapshot.child("time").getValue() : 0;

                if (uId.equals(to)) {
                    FirebaseDatabase.getInstance().getReference("Message").child(uid).child(id).child(snapshot.getKey()).child("seen").setValue(true);
                }

                msg.add(new Message(from, msg1, seen, time, to, type));
                myAdapter.setlist(msg);
            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot snapshot) {

            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.chat_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.block_menu: {
                String id = getIntent().getStringExtra("my_crush_id");
                Intent intent = new Intent(ChatActivity.this, ProfileActivity.class);
                intent.putExtra("id_cht", id);
                sub_crush = getIntent().getStringExtra("sub_crush");
                intent.putExtra("sub_crash", sub_crush);
                startActivity(intent);
                break;
            }
            case R.id.nickname_menu: {
                String id_nick = getIntent().getStringExtra("my_crush_id");
                Intent intent = new Intent(ChatActivity.this, NickName.class);
                intent.putExtra("id_nick", id_nick);
                startActivity(intent);
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }



    @Override
    protected void onResume() {
        super.onResume();
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
            }
        }, 500);
        myAdapter.notifyDataSetChanged();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        String id_c = getIntent().getStringExtra("my_crush_id");
        ref_block.child(uId).child(id_c != null ? id_c : id_chat).child("block").removeEventListener(blockListener);
        mRef.removeEventListener(mRefListener);
        mMsgRef.removeEventListener(mMsgListener);
    }
}
