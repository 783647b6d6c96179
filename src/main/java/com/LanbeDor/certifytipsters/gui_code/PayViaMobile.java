/*
 * Offers a manual mobile-money payment path to signed-in users whose phone number starts with
 * "+254". The constructor reveals the container and wires its tap to loadContact, which shows a
 * blocking progress dialog and reads payment fields from a Firestore document. It then either
 * opens showPaymentDetails or shows a failure toast. The payment dialog's button passes a contact
 * number to sendPaymentDetails, which opens a wa.me link with a prefilled message. The progress
 * dialog lives in one static field shared by showLoadingDialog and dismissLoadingDialog.
 */
package com.LanbeDor.certifytipsters.gui_code;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.LanbeDor.certifytipsters.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

public class PayViaMobile {

    /**
     * Set by showLoadingDialog and cleared to null by dismissLoadingDialog.
     */
    private static ProgressDialog progressDialog;

    public PayViaMobile(final View payViaMobileContainer, final AppCompatActivity appCompatActivity) {

        // Each check guards the next. With no signed-in user, no phone number or another prefix,
        // the container keeps the visibility its layout gave it and gets no click listener.
        if(FirebaseAuth.getInstance().getCurrentUser()!=null && FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber()!=null && FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber().startsWith("+254")) {

            payViaMobileContainer.setVisibility(View.VISIBLE);

            payViaMobileContainer.setOnClickListener(view -> loadContact(appCompatActivity));
        }
    }

    public static void loadContact(final AppCompatActivity appCompatActivity){

        showLoadingDialog(appCompatActivity);

        // The success and failure listeners both dismiss the dialog first, so it does not stay up
        // once the read ends.
        FirebaseFirestore.getInstance().collection("BettifyProContact").document("Whatsapp").get().addOnSuccessListener(documentSnapshot -> {

            dismissLoadingDialog();

            if(documentSnapshot.exists()){

                String payBillNo = "";
                String accountNo = "";
                String accountName = "";
                String whatsapp = "";

                // A missing field makes toString() throw on null. The catch keeps the values read
                // before it and leaves the rest empty: a missing AccountNo leaves accountNo and
                // accountName as "", and the check below then fails.
                try{

                    payBillNo = documentSnapshot.get("PayBillNo").toString();
                    accountNo = documentSnapshot.get("AccountNo").toString();
                    accountName = documentSnapshot.get("AccountName").toString();
                    whatsapp = documentSnapshot.get("Whatsapp").toString();

                }catch (Exception e){e.printStackTrace();}

                // Each payment field needs at least four characters, so "1234" passes and "123"
                // fails. The WhatsApp number is not checked here; the dialog's button checks it.
                if(payBillNo.length() > 3 && accountNo.length() > 3 && accountName.length() > 3){

                    showPaymentDetails(appCompatActivity,payBillNo,accountNo,accountName,whatsapp);

                }else {

                    failedToGetPaymentDetails(appCompatActivity);
                }

            }else {

                failedToGetPaymentDetails(appCompatActivity);
            }

        }).addOnFailureListener(e -> {

            dismissLoadingDialog();

            failedToGetPaymentDetails(appCompatActivity);
        });
    }

    private static void failedToGetPaymentDetails(AppCompatActivity appCompatActivity) {

        Toast.makeText(appCompatActivity,"Failed to Get Payment Details. Contact Support Team for Assistance",Toast.LENGTH_SHORT).show();
    }

    /**
     * Any exception, such as no app handling the link, is printed, and the tap has no other
     * effect.
     */
    public static void sendPaymentDetails(final AppCompatActivity appCompatActivity,String BettifyProContact){

        try {

            final String appName = appCompatActivity.getString(R.string.app_name);

            String msg = "Payment Confirmation Message From "+appName+" User,\n\n";

            Intent intent = new Intent(Intent.ACTION_VIEW);

            // Only the message is URL-encoded; the contact is inserted into the path as given.
            intent.setData(Uri.parse("https://wa.me/" + BettifyProContact + "/?text="+Uri.encode(msg)));

            appCompatActivity.startActivity(intent);

        } catch (Exception exception) {

            exception.printStackTrace();
        }
    }

    private static void showLoadingDialog(AppCompatActivity appCompatActivity) {

        progressDialog = new ProgressDialog(appCompatActivity);

        progressDialog.setMessage("Loading Contact...");

        // Non-cancelable, so the user cannot back out of it; only dismissLoadingDialog removes it.
        progressDialog.setCancelable(false);

        progressDialog.show();
    }

    private static void dismissLoadingDialog() {

        // Exceptions from dismissing, including a null field, are ignored, so callbacks can call
        // this unconditionally.
        try{progressDialog.dismiss();}catch (Exception ignored){}
        progressDialog = null;
    }

    public static void showPaymentDetails(final AppCompatActivity appCompatActivity, String payBillNo, String accountNo, String accountName, final String whatsAppContact) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(appCompatActivity);

        final View view = appCompatActivity.getLayoutInflater().inflate(R.layout.payment_details_view,null);
        builder.setView(view);

        View titleView = appCompatActivity.getLayoutInflater().inflate(R.layout.title_view,null);
        builder.setCustomTitle(titleView);

        final AlertDialog dialog = builder.create();

        TextView title = titleView.findViewById(R.id.dialog_title);
        titleView.findViewById(R.id.dialog_close).setOnClickListener(v1 -> dialog.dismiss());
        title.setText(R.string.lipa_na_mpe);

        ((TextView)view.findViewById(R.id.paybillNo)).setText(payBillNo);
        ((TextView)view.findViewById(R.id.accountNo)).setText(accountNo);
        ((TextView)view.findViewById(R.id.accountName)).setText(accountName);

        view.findViewById(R.id.whatsappBtn).setOnClickListener(v -> {

            // A null contact, or one shorter than ten characters, falls back to the fixed number
            // below.
            if(whatsAppContact!=null && whatsAppContact.length() >= 10){

                sendPaymentDetails(appCompatActivity,whatsAppContact);

            }else {

                String betTipsterContact = "+254700000000";

                sendPaymentDetails(appCompatActivity,betTipsterContact);
            }
        });

        // The window attributes are copied, set to full width and applied after create() and
        // before show().
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().setAttributes(layoutParams);

        dialog.show();
    }
}
