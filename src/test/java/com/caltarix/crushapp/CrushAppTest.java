package com.caltarix.crushapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.caltarix.crushapp.Adapters.CrushAdapter;
import com.caltarix.crushapp.Adapters.MessageAdapter;
import com.caltarix.crushapp.Models.CrushModel;
import com.caltarix.crushapp.UI.ChatActivity;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrushAppTest {
    static final long MINUTE = 60 * 1000;

    /** The host's part: a fresh database holding me, b ("added": Crush list) and c ("add": My Crush list). */
    static void seed() throws Exception {
        Field instance = FirebaseDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        System.setProperty("crushapp.uid", "me");
        Robolectric.setupContentProvider(PicassoProvider.class, "com.caltarix.crushapp.com.squareup.picasso");
        long now = System.currentTimeMillis();
        String img = "'file:///none.png'";
        FirebaseDatabase.getInstance().getReference().setValue(new Gson().fromJson("{Users:{"
                + "me:{name:'Mia',LastSeen:" + now + ",state:'true',image:" + img + ",statue:'here',counter:{b:{counter:0},c:{counter:0}}},"
                + "b:{name:'Bea',LastSeen:'" + (now - 5 * MINUTE) + "',state:'false',image:" + img + ",statue:'hi',counter:{me:{counter:{b:3}}}},"
                + "c:{name:'Cy',LastSeen:" + now + ",state:'true',image:" + img + ",statue:'yo',counter:{me:{counter:2}}}},"
                + "Crush:{me:{b:{state:'added',block:'false',NickName:''},c:{state:'add',block:'false',NickName:''}},"
                + "b:{me:{state:'add',block:'false',NickName:''}},c:{me:{state:'added',block:'false',NickName:'Sunny'}}},"
                + "Tokens:{b:{token:'tok-b'},c:{token:'tok-c'}},"
                + "Message:{me:{b:{m1:{message:'hello',seen:false,type:'text',time:" + (now - 5 * MINUTE) + ",from:'b',to:'me'},"
                + "m2:{message:'hey',seen:false,type:'text',time:" + (now - 4 * MINUTE) + ",from:'me',to:'b'}}}}}", Map.class));
    }

    @Before
    public void setUp() throws Exception {
        seed();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void set(String path, Object value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
        idle();
    }

    static int listeners() throws Exception {
        Field watchers = FirebaseDatabase.class.getDeclaredField("watchers");
        watchers.setAccessible(true);
        return ((Collection<?>) watchers.get(FirebaseDatabase.getInstance())).size();
    }

    static Object read(String path) {
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return value[0];
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the first row of a list of the launcher and returns the intent it starts. */
    static Intent tapFirstRow(int listId) {
        MainActivity main = start(MainActivity.class, null);
        list(main, listId).getChildAt(0).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    static ChatActivity chatFromCrushList() {
        return start(ChatActivity.class, tapFirstRow(R.id.recycler_crush));
    }

    /** Types and sends a message with Volley's queue stopped; returns the requests left in it. */
    static List<Request<?>> send(ChatActivity chat, String message) throws Exception {
        Field queueField = ChatActivity.class.getDeclaredField("requestQueue");
        queueField.setAccessible(true);
        RequestQueue queue = (RequestQueue) queueField.get(chat);
        queue.stop();
        ((TextView) chat.findViewById(R.id.edit_txt_send_message)).setText(message);
        chat.findViewById(R.id.send_btn_chat).performClick();
        idle();
        final List<Request<?>> queued = new ArrayList<>();
        queue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return queued.add(request) && false;
            }
        });
        return queued;
    }

    @Test
    public void startShowsBothListsOfTheSignedInUser() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        assertEquals(1, list(main, R.id.recycler_crush).getAdapter().getItemCount());
        assertEquals(1, list(main, R.id.mr_crush_recycler).getAdapter().getItemCount());

        // the lists' views made again, then a change under Crush/me: no rows nor listeners twice
        int listeners = listeners();
        FragmentManager fragments = main.getSupportFragmentManager();
        for (int id : new int[] {R.id.crush_fragment, R.id.my_crush_fragment}) {
            Fragment fragment = fragments.findFragmentById(id);
            fragments.beginTransaction().detach(fragment).commitNow();
            fragments.beginTransaction().attach(fragment).commitNow();
        }
        idle();
        set("Crush/me/b/block", "true");
        assertEquals(1, list(main, R.id.recycler_crush).getAdapter().getItemCount());
        assertEquals(1, list(main, R.id.mr_crush_recycler).getAdapter().getItemCount());
        assertEquals(listeners, listeners());
    }

    @Test
    public void crushListShowsAddedUsersAndOpensTheirChat() {
        MainActivity main = start(MainActivity.class, null);
        View row = list(main, R.id.recycler_crush).getChildAt(0);
        assertEquals("Bea", text(row, R.id.item_username));
        assertEquals("hi", text(row, R.id.item_statue));
        assertEquals(View.INVISIBLE, row.findViewById(R.id.item_state).getVisibility());
        assertEquals("3", text(row, R.id.msg_counter));
        assertEquals(View.VISIBLE, row.findViewById(R.id.msg_counter).getVisibility());

        row.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("b", intent.getStringExtra(ChatActivity.EXTRA_USERID));
        assertEquals("b", intent.getStringExtra("my_crush_id"));
        assertEquals("2", intent.getStringExtra("sub_crush"));
        assertEquals("Bea", intent.getStringExtra(ChatActivity.EXTRA_NAME));
        assertEquals(0, intent.getIntExtra(ChatActivity.EXTRA_ID, -1));

        // a row scrolled out and bound again to a crush with nothing unread hides its badge
        CrushAdapter adapter = new CrushAdapter(main);
        CrushAdapter.CrushHolder holder = adapter.onCreateViewHolder(list(main, R.id.recycler_crush), 0);
        for (String counter : new String[] {"3", "0"}) {
            adapter.setlist(Arrays.asList(new CrushModel("Bea", "file:///none.png", "false", "hi", "1", "b", counter)));
            adapter.onBindViewHolder(holder, 0);
        }
        assertEquals(View.INVISIBLE, holder.itemView.findViewById(R.id.msg_counter).getVisibility());
    }

    @Test
    public void myCrushListShowsTheNicknameAndOpensTheChat() {
        set("Users/d/counter/me/counter", 7);
        set("Crush/me/d/state", "add");
        MainActivity main = start(MainActivity.class, null);
        RecyclerView crushes = list(main, R.id.mr_crush_recycler);
        View row = crushes.getChildAt(0);
        assertEquals("Sunny", text(row, R.id.item_username));
        assertEquals("2", text(row, R.id.msg_counter));
        // d has set no nickname yet
        assertEquals("", text(crushes.getChildAt(1), R.id.item_username));
        assertEquals("7", text(crushes.getChildAt(1), R.id.msg_counter));

        // later changes under Crush/me and to a nickname add no rows
        set("Crush/me/c/block", "true");
        set("Crush/c/me/NickName", "Sol");
        assertEquals(2, crushes.getAdapter().getItemCount());

        row.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("c", intent.getStringExtra("my_crush_id"));
        assertEquals("1", intent.getStringExtra("sub_crush"));
        assertEquals("null", intent.getStringExtra(ChatActivity.EXTRA_USERID));
    }

    @Test
    public void chatShowsHeaderAndConversationAndResetsTheCounter() {
        ChatActivity chat = chatFromCrushList();
        assertEquals("Bea", ((TextView) chat.findViewById(R.id.display_name)).getText().toString());
        assertEquals("last seen 5 minutes ago", ((TextView) chat.findViewById(R.id.lastseen)).getText().toString());
        RecyclerView messages = list(chat, R.id.message_list);
        assertEquals(2, messages.getAdapter().getItemCount());
        RecyclerView.ViewHolder other = messages.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder own = messages.findViewHolderForAdapterPosition(1);
        assertEquals("hello", text(other.itemView, R.id.message_txt));
        assertEquals(MessageAdapter.Msg_Type_Left, other.getItemViewType());
        assertEquals("hey", text(own.itemView, R.id.message_txt));
        assertEquals(MessageAdapter.Msg_Type_Right, own.getItemViewType());
        assertEquals(0L, read("Users/me/counter/b/counter"));
        assertEquals(true, read("Message/me/b/m1/seen"));
        assertEquals(false, read("Message/me/b/m2/seen"));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.edit_txt_send_message).getVisibility());

        ChatActivity myCrushChat = start(ChatActivity.class, tapFirstRow(R.id.mr_crush_recycler));
        assertEquals("Crush", ((TextView) myCrushChat.findViewById(R.id.display_name)).getText().toString());
        assertEquals("OnLine", ((TextView) myCrushChat.findViewById(R.id.lastseen)).getText().toString());
    }

    @Test
    public void sendingStoresBothCopiesRaisesTheCounterAndQueuesAPush() throws Exception {
        ChatActivity chat = chatFromCrushList();
        List<Request<?>> queued = send(chat, "hi there");
        Map<?, ?> mine = (Map<?, ?>) read("Message/me/b");
        Map<?, ?> theirs = (Map<?, ?>) read("Message/b/me");
        assertEquals(3, mine.size());
        assertEquals(1, theirs.size());
        Map<?, ?> sent = (Map<?, ?>) theirs.values().iterator().next();
        assertEquals("hi there", sent.get("message"));
        assertEquals("me", sent.get("from"));
        assertEquals("b", sent.get("to"));
        assertTrue(sent.get("time") instanceof Long);
        assertEquals(3, list(chat, R.id.message_list).getAdapter().getItemCount());
        assertEquals(1L, read("Users/b/counter/me/counter"));
        assertEquals(0L, read("Users/me/counter/b/counter"));
        assertEquals(1, queued.size());
        assertEquals("https://fcm.googleapis.com/fcm/send", queued.get(0).getUrl());
        assertTrue(queued.get(0).getHeaders().get("authorization").startsWith("key="));
        assertEquals("tok-b", new JSONObject(new String(queued.get(0).getBody(), "UTF-8")).getString("to"));
        set("Tokens/b/token", "tok-b2");
        assertEquals(1, send(chat, "").size());
        assertEquals(1L, read("Users/b/counter/me/counter"));
        assertEquals(3, ((Map<?, ?>) read("Message/me/b")).size());

        List<Request<?>> toMyCrush = send(start(ChatActivity.class, tapFirstRow(R.id.mr_crush_recycler)), "hi c");
        assertEquals("tok-c", new JSONObject(new String(toMyCrush.get(0).getBody(), "UTF-8")).getString("to"));
    }

    @Test
    public void tappingABubbleShowsWhenItWasSent() {
        ChatActivity chat = chatFromCrushList();
        View bubble = list(chat, R.id.message_list).findViewHolderForAdapterPosition(0).itemView;
        bubble.performClick();
        assertEquals("sent 5 minutes ago", text(bubble, R.id.seen_txt));
    }

    @Test
    public void blockingFromTheMenuHidesTheChatInput() {
        ChatActivity chat = chatFromCrushList();
        shadowOf(chat).clickMenuItem(R.id.block_menu);
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals("b", intent.getStringExtra("id_cht"));
        ProfileActivity profile = start(ProfileActivity.class, intent);
        assertEquals("Bea", text(profile.getWindow().getDecorView(), R.id.profile_name));

        profile.findViewById(R.id.block_btn).performClick();
        idle();
        assertEquals("true", read("Crush/me/b/block"));
        assertEquals(View.INVISIBLE, chat.findViewById(R.id.edit_txt_send_message).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.edit_txt_block).getVisibility());
    }

    @Test
    public void aNicknameIsTheLabelInTheOtherUsersMyCrushList() {
        ChatActivity chat = chatFromCrushList();
        shadowOf(chat).clickMenuItem(R.id.nickname_menu);
        NickName nick = start(NickName.class, shadowOf(chat).getNextStartedActivity());
        nick.findViewById(R.id.nick_save).performClick();
        idle();
        assertEquals("", read("Crush/me/b/NickName"));

        ((TextView) nick.findViewById(R.id.nick_edit)).setText("Honey");
        nick.findViewById(R.id.nick_save).performClick();
        assertTrue(nick.isFinishing());

        System.setProperty("crushapp.uid", "b");
        View row = list(start(MainActivity.class, null), R.id.mr_crush_recycler).getChildAt(0);
        assertEquals("Honey", text(row, R.id.item_username));
    }

    @Test
    public void timeAgoNamesEachSpan() {
        long now = System.currentTimeMillis();
        assertEquals("just now", GetTimeAgo.getTimeAgo(now - 10 * 1000, null));
        assertEquals("a minute ago", GetTimeAgo.getTimeAgo(now - 90 * 1000, null));
        assertEquals("5 minutes ago", GetTimeAgo.getTimeAgo(now - 5 * MINUTE, null));
        assertEquals("an hour ago", GetTimeAgo.getTimeAgo(now - 60 * MINUTE, null));
        assertEquals("3 hours ago", GetTimeAgo.getTimeAgo(now - 180 * MINUTE, null));
        assertEquals("yesterday", GetTimeAgo.getTimeAgo(now - 30 * 60 * MINUTE, null));
        assertEquals("3 days ago", GetTimeAgo.getTimeAgo(now - 72 * 60 * MINUTE, null));
    }
}
