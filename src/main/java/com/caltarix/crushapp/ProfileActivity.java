package com.caltarix.crushapp;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Shows who the chat of extra id_cht is with (the name on the "2" path of extra sub_crash, "Crush" on the
 * "1" path) and blocks it: Crush/<current uid>/<id_cht>/block becomes "true".
 */
public class ProfileActivity extends AppCompatActivity {
    TextView nameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        nameText = findViewById(R.id.profile_name);
        final String id_cht = getIntent().getStringExtra("id_cht");
        if ("2".equals(getIntent().getStringExtra("sub_crash"))) {
            FirebaseDatabase.getInstance().getReference().child("Users").child(id_cht)
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            nameText.setText(snapshot.child("name").getValue().toString());
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });
        } else {
            nameText.setText("Crush");
        }
        findViewById(R.id.block_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uId = FirebaseAuth.getInstance().getCurrentUser().getUid();
                FirebaseDatabase.getInstance().getReference().child("Crush").child(uId).child(id_cht)
                        .child("block").setValue("true");
                finish();
            }
        });
    }
}
