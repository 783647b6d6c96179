/*
 * Verifies a phone number through Firebase phone authentication and signs the user in. onCreate
 * reads the number and user name from the starting intent, builds the verification callbacks,
 * shows the progress overlay and starts verification. onCodeSent stores the verification id that a
 * typed code is later checked against. onVerificationCompleted instead signs in directly with an
 * automatically obtained credential. A successful sign-in moves on to UploadProfile, and a failure
 * shows a dialog that leads back to MainActivity.
 */
package com.LanbeDor.certifytipsters.gui_code;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.LanbeDor.certifytipsters.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.concurrent.TimeUnit;

public class VerifyPhoneNumberActivity extends AppCompatActivity {

    private CountDownTimer countDownTimer;
    private TextInputEditText codeEditText;
    private TextView pbText;
    private View progressDialog;
    /**
     * Stays null until onCodeSent fires. The timeout callback uses that to tell whether a code was
     * ever sent.
     */
    private String verificationId;
    private Button changeNoBtn;
    private String phoneNumberWithCode;
    private String phoneNumberWithoutCode;
    private String userName;
    /**
     * Set from onCodeSent.
     */
    PhoneAuthProvider.ForceResendingToken mResendToken;
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_phone_number);

        //receiving phone number
        phoneNumberWithCode = getIntent().getStringExtra("codephonenumber");
        phoneNumberWithoutCode = getIntent().getStringExtra("phonenumber");
        userName = getIntent().getStringExtra("username");

        //initialize widgets in the phone number verification layout
        codeEditText = findViewById(R.id.enter_code_text);
        changeNoBtn = findViewById(R.id.change_number);
        progressDialog  = findViewById(R.id.progressBarLoadMatches);
        // The listener makes the overlay clickable, so while it is shown it takes taps meant for
        // the widgets beneath it.
        progressDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The text view sits inside the overlay; showProgressDialog changes its message.
        pbText = progressDialog.findViewById(R.id.pbText);

        changeNoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoginActivity();
            }
        });

        // Must run before startPhoneNumberVerification, which passes mCallbacks into the
        // verification options.
        initView();
        //displaying progress dialog and sending verification code
        showProgressDialog("Sending a verification code");
        startPhoneNumberVerification(phoneNumberWithCode);
    }



    @Override
    protected void onStart() {
        super.onStart();
    }


    public void startSignInProcess(View view) {
        String code = codeEditText.getText().toString().trim();
        // Rejects any trimmed entry shorter than six characters. For example, "12345" gets the
        // error and focus, while "1234567" passes, since longer codes are not checked.
        if(code.isEmpty() || code.length() < 6)
        {
            codeEditText.setError("Enter Code...");
            codeEditText.requestFocus();
            return;
        }
        verifyCode(code);
    }

    private void initView()
    {
        //initialize necessary firebase call backs, methods and listeners
        //call backs for verifying phone number
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks()
        {
            // Runs when automatic code retrieval gives up. The verification options set that
            // timeout to 60 seconds.
            @Override
            public void onCodeAutoRetrievalTimeOut(String verifyId) {
                if(progressDialog != null)
                {
                    dismissProgressDialog();
                }
                codeEditText.requestFocus();
                Log.e("Auto Retrival Timed Out", "Auto Retrival Timed Out");
                // Fails only when no code was sent. Once one was, the user can still type it.
                if(verificationId == null)
                {
                    notifyUserAndRetry("Your Phone Number Verification is failed.Retrieval Timeout.Retry again!");
                }
            }

            @Override
            public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {

                String code = phoneAuthCredential.getSmsCode();
                if(progressDialog != null)
                {
                    dismissProgressDialog();
                }
                // The credential can lack an SMS code. In that case the field is left alone and
                // sign-in still goes ahead.
                if( code != null)
                {
                    codeEditText.setText(code);
                }

                signInWithPhoneAuthCredential(phoneAuthCredential);
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                Log.e("onVerificationFailed", "onVerificationFailed",e);
                if(progressDialog != null)
                {
                    dismissProgressDialog();
                }
                // The two specific exception types only get their own log line. Every failure ends
                // in the same retry dialog.
                if (e instanceof FirebaseAuthInvalidCredentialsException ) {
                    Log.e("Exception:", "FirebaseAuthInvalidCredentialsException" + e);
                } else if (e instanceof FirebaseTooManyRequestsException) {
                    Log.e("Exception:", "FirebaseTooManyRequestsException" + e);
                }
                notifyUserAndRetry("Your Phone Number Verification is failed.Retry again!");
            }

            @Override
            public void onCodeSent(String verifyId, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                // Kept for verifyCode. Being non-null also tells the timeout callback that a code
                // went out.
                verificationId = verifyId;
                mResendToken = forceResendingToken;
                Log.e("OnCodeSent:", "Code has been sent " +verificationId);
                if(progressDialog != null)
                {
                    dismissProgressDialog();
                }
            }
        };

    }

    /**
     * Returns to MainActivity with the user name but does not finish this activity, so it stays on
     * the back stack. Both the change-number button and the failure dialog end here.
     */
    private void showLoginActivity()
    {
        Intent intent = new Intent(this,MainActivity.class);
        intent.putExtra("username",userName);
        startActivity(intent);
    }

    /**
     * Opens MainActivity as the root of a fresh task, clearing the existing task, and finishes
     * this activity.
     */
    private void showMainActivity()
    {
        Intent intent = new Intent(this,MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Hands the user name and full number to UploadProfile and finishes this activity, so Back
     * does not return to verification.
     */
    private void showUploadActivity(String phoneNumber)
    {
        Intent intent = new Intent(getApplicationContext(), UploadProfile.class);
        intent.putExtra("username", userName);
        intent.putExtra("codephonenumber", phoneNumber);
        intent.putExtra("startactivity", true);
        intent.putExtra("validSource",true);
        startActivity(intent);
        finish();
    }



    private void showToast(String message)
    {
        Toast.makeText(this,message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts Firebase phone verification with a 60 second timeout. Progress is reported through
     * mCallbacks, bound to this activity.
     */
    private void startPhoneNumberVerification(String phoneNumber)
    {
        PhoneAuthOptions options =
                PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance())
                        .setPhoneNumber(phoneNumber)       // Phone number to verify
                        .setTimeout(60L, TimeUnit.SECONDS) // Timeout and unit
                        .setActivity(this)                 // Activity (for callback binding)
                        .setCallbacks(mCallbacks)          // OnVerificationStateChangedCallbacks
                        .build();
        PhoneAuthProvider.verifyPhoneNumber(options);
    }

    private void resendVerificationCode(String phoneNumber, PhoneAuthProvider.ForceResendingToken token,int forceResendingToken)
    {
        PhoneAuthOptions options =
                PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance())
                        .setPhoneNumber(phoneNumber)       // Phone number to verify
                        .setTimeout(60L, TimeUnit.SECONDS) // Timeout and unit
                        .setActivity(this)                 // Activity (for callback binding)
                        .setCallbacks(mCallbacks)          // OnVerificationStateChangedCallbacks
                        .build();
        PhoneAuthProvider.verifyPhoneNumber(options);

    }

    /**
     * Formats milliseconds as a short countdown; integer division drops any remainder. The first
     * test compares milliseconds, the later ones seconds. For example, 59999 gives "59 secs",
     * 125000 gives "2 mins 5 secs", 7380000 gives "2 hrs 3 mins", and 172800000 gives "2 days".
     */
    private String getRemainingTime(long remainingTime)
    {
        int secs = (int) (remainingTime / 1000);
        String time;

        if(remainingTime < 60000) //print secs
        {
            time = secs + " secs";
        }
        else if(secs < 3600) //print mins and secs
        {
            time = (secs / 60) + " mins " + (secs % 60) + " secs";
        }
        else if(secs < 86400) //86400 secs i.e in 24 hrs
        {
            time = (secs / 3600 ) + " hrs " + ((secs % 3600) / 60) + " mins";
        }
        else //more than 86400 secs i.e 24 hrs
        {
            time = (secs / 86400) + " days";
        }

        return time;
    }

    //sign in with Phone number
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential)
    {
        //showing progress dialog for signing in
        showProgressDialog("Signing in");

        // The completion listener is tied to this activity, so Firebase removes it when the
        // activity stops. It moves on or shows the retry dialog, then hides the overlay; the
        // failure listener only hides the overlay.
        FirebaseAuth.getInstance().signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, continue to profile upload
                            task.getResult().getUser();
                            showUploadActivity(phoneNumberWithCode);
                        } else {
                            // Sign in failed, display a message
                            notifyUserAndRetry(task.getException().getMessage() + "\nRetry again!");
                        }

                        //dismiss progress dialog
                        if(progressDialog != null)
                        {
                            dismissProgressDialog();
                        }

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure( Exception e) {
                        //dismiss progress dialog
                        if(progressDialog != null)
                        {
                            dismissProgressDialog();
                        }
                    }
                });
    }

    /**
     * Pairs the id saved by onCodeSent with the code the user typed and signs in with the
     * resulting credential.
     */
    private void verifyCode(String code)
    {
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId,code);
        signInWithPhoneAuthCredential(credential);
    }

    public void onClickProgress(View view)
    {

    }

    /**
     * Sets the message first, then shows the overlay that blocks the screen.
     */
    public void showProgressDialog(String progressText)
    {
        pbText.setText(progressText);
        progressDialog.setVisibility(View.VISIBLE);
    }
    /**
     * Hides the overlay completely, so it takes no space and no taps.
     */
    public final void dismissProgressDialog()
    {
        progressDialog.setVisibility(View.GONE);

    }

    /**
     * Both dialog buttons do the same thing, returning to MainActivity through showLoginActivity.
     */
    public void notifyUserAndRetry(String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoginActivity ();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoginActivity ();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }




}
