/*
 * Builds a screen for starting a chat with a phone number. onCreate inflates the layout and
 * installs the toolbar. It then looks up the arrow, the country code picker, the phone and message
 * fields and the send card. The arrow and the send card each get a ChatButtonListener built with
 * this activity and a selector: 0 for the arrow, 1 for the card. The picker is bound to the phone
 * number field. Leaving with back plays a custom slide transition.
 */
package com.zaldefen.videodownloader.meldelio.activities;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.zaldefen.videodownloader.R;
import com.hbb20.CountryCodePicker;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

import app.meldelio.listeners.ChatButtonListener;

public final class DirectChat extends AppCompatActivity {

    /**
     * Selector 0 handed to ChatButtonListener for the arrow; the send card passes the literal 1
     * instead.
     */
    public static final int DEFAULT = 0;
    public EditText phoneNumberEdit;

    public CardView sendMessageCard;
    public CountryCodePicker countryPicker;
    public String message;
    public ImageView arrowImage;
    public EditText messageEdit;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the finishing activity uses the left/right
        // animations rather than the default transition.
        overridePendingTransition(R.anim.left, R.anim.right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direct_chat);
        // The toolbar is installed before getSupportActionBar() is read, and its title is then set to empty.
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        // Throws NullPointerException if no action bar was set, which would happen if the layout
        // lacks R.id.toolbar.
        Intrinsics.checkNotNull(actionBar);
        actionBar.setTitle("");
        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.card1));
        this.arrowImage = (ImageView) findViewById(R.id.arrow);
        this.countryPicker = (CountryCodePicker) findViewById(R.id.ccp);
        this.phoneNumberEdit = (EditText) findViewById(R.id.phone_number);
        this.messageEdit = (EditText) findViewById(R.id.message);
        this.sendMessageCard = (CardView) findViewById(R.id.send_message);
        View arrowView = this.arrowImage;
        // findViewById returns null when the id is absent from the layout, so each wiring step is
        // skipped rather than crashing.
        if (arrowView != null) {
            arrowView.setOnClickListener(new ChatButtonListener(this, DirectChat.DEFAULT));
        }
        CountryCodePicker countryCodePicker = this.countryPicker;
        if (countryCodePicker != null) {
            // Must run after phoneNumberEdit has been looked up; otherwise the picker would be
            // registered with null.
            countryCodePicker.registerCarrierNumberEditText(this.phoneNumberEdit);
        }
        View sendView = this.sendMessageCard;
        if (sendView != null) {
            sendView.setOnClickListener(new ChatButtonListener(this, 1));
        }
    }
}
