package com.caltarix.crushapp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

/**
 * Gives the user of extra id_nick a nickname, saved as Crush/<current uid>/<id_nick>/NickName: the label
 * that user's My Crush list shows.
 */
public class NickName extends AppCompatActivity {
    EditText nickEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nick_name);
        nickEdit = findViewById(R.id.nick_edit);
        final String id_nick = getIntent().getStringExtra("id_nick");
        findViewById(R.id.nick_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nick = nickEdit.getText().toString();
                if (!TextUtils.isEmpty(nick)) {
                    String uId = FirebaseAuth.getInstance().getCurrentUser().getUid();
                    FirebaseDatabase.getInstance().getReference().child("Crush").child(uId).child(id_nick)
                            .child("NickName").setValue(nick);
                    finish();
                }
            }
        });
    }
}
