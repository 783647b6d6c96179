/*
 * Collects a display name for a phone number that has just been verified and writes the profile to
 * the UserProfiles Firestore collection, keyed by that phone number. onCreate fills the name field
 * and the phone label from the codephonenumber and username extras. The save button reads the
 * current document, creates or updates the profile and writes it back. Only after that write
 * succeeds does it optionally restart MainActivity as a fresh task, and then it finishes.
 */
package com.LanbeDor.certifytipsters.gui_code;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.LanbeDor.certifytipsters.R;
import com.LanbeDor.certifytipsters.data.UserProfile;
import com.LanbeDor.certifytipsters.mainCode.PuntherLevel;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Calendar;

/**
 * Saves the verified user's profile to UserProfiles/<phone> and opens MainActivity. It only runs
 * when opened by VerifyPhoneNumberActivity (extra validSource).
 */
public class UploadProfile extends AppCompatActivity {

    private EditText userNameEdit;
    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the validSource flag the activity finishes before inflating any layout, so none
        // of the fields below are ever set.
        if (!getIntent().getBooleanExtra("validSource", false)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_upload_profile);
        phoneNumber = getIntent().getStringExtra("codephonenumber");
        userNameEdit = findViewById(R.id.upload_name);
        userNameEdit.setText(getIntent().getStringExtra("username"));
        ((TextView) findViewById(R.id.upload_phone)).setText(phoneNumber);
        findViewById(R.id.upload_save_btn).setOnClickListener(v -> saveProfile());
    }

    /**
     * A new user gets a USER profile with today's sign-up date; a known user keeps its data and
     * takes the new name.
     */
    private void saveProfile() {
        String userName = userNameEdit.getText().toString().trim();
        if (userName.isEmpty()) {
            userNameEdit.setError("Enter your name");
            return;
        }
        DocumentReference profileDoc = FirebaseFirestore.getInstance().collection("UserProfiles").document(phoneNumber);
        // Reading before writing matters because set() replaces the whole document; writing a bare
        // new profile here would drop every stored field of an existing user.
        profileDoc.get().addOnSuccessListener(snapshot -> {
            UserProfile profile = snapshot.toObject(UserProfile.class);
            if (profile == null) {
                profile = new UserProfile(userName, phoneNumber, null);
                profile.setUserLevel(PuntherLevel.USER);
                profile.setSignUpDate(Calendar.getInstance().getTimeInMillis());
            } else {
                profile.setUserName(userName);
            }
            profileDoc.set(profile).addOnSuccessListener(unused -> {
                if (getIntent().getBooleanExtra("startactivity", false)) {
                    Intent intent = new Intent(this, MainActivity.class);
                    // NEW_TASK together with CLEAR_TASK removes every earlier activity of the
                    // task, so pressing back in MainActivity does not return to the sign-in
                    // screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
                finish();
            });
        });
    }
}
