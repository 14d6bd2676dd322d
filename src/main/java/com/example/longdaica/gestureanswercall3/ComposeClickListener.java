/*
 * Builds a send intent from the feedback screen's three text fields each time its button is
 * clicked.
 */
package com.example.longdaica.gestureanswercall3;

import android.content.Intent;
import android.view.View;

import com.xlsoft.longdaica.gestureanswercall.R;

/**
 * Sends the feedback as an e-mail, through the user's choice of mail app.
 */
class ComposeClickListener implements View.OnClickListener {
    final Feedback activity;

    ComposeClickListener(Feedback activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent email = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle e-mail.
        email.setType("message/rfc822");
        // EXTRA_EMAIL takes an array of addresses, so the single recipient field is wrapped in a
        // one-element array.
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{activity.recipientEdit.getText().toString()});
        email.putExtra(Intent.EXTRA_SUBJECT, activity.subjectEdit.getText().toString());
        email.putExtra(Intent.EXTRA_TEXT, activity.messageEdit.getText().toString());
        activity.startActivity(Intent.createChooser(email, activity.getText(R.string.action_feedback)));
    }
}
