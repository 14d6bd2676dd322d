/*
 * Feedback form. It prefills the recipient field with a fixed support address, moves focus to the
 * subject, and gives the compose button a ComposeClickListener built with this activity. The three
 * text fields are package-visible.
 */
package com.example.longdaica.gestureanswercall3;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;

import com.xlsoft.longdaica.gestureanswercall.R;

public class Feedback extends Activity {
    EditText recipientEdit, subjectEdit, messageEdit;
    Button composeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar_feedback);
        setActionBar(mToolbar);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle(R.string.action_feedback);

        recipientEdit = (EditText) findViewById(R.id.editText_recipient);
        subjectEdit = (EditText) findViewById(R.id.editText_subject);
        messageEdit = (EditText) findViewById(R.id.editText_message_body);

        composeButton = (Button) findViewById(R.id.button_compose);

        recipientEdit.setText("feedback@support.example");
        // Focus starts on the subject field, past the prefilled recipient.
        subjectEdit.requestFocus();

        composeButton.setOnClickListener(new ComposeClickListener(this));
    }
}
