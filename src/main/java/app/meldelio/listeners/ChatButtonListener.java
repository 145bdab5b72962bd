/*
 * Handles the two buttons of the direct chat screen, chosen by the mode given at construction.
 * Mode 0 closes the DirectChat activity with a custom animation. Any other mode checks that the
 * phone and message fields hold text, copies the message into chat.message, and opens a WhatsApp
 * send link for the picker's full number. A toast shows for each failed check and when the launch
 * throws.
 */
package app.meldelio.listeners;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zaldefen.videodownloader.R;
import com.zaldefen.videodownloader.meldelio.activities.DirectChat;
import com.hbb20.CountryCodePicker;

public final class ChatButtonListener implements View.OnClickListener {
    public final int mode;
    public final DirectChat chat;

    public ChatButtonListener(DirectChat chat, int mode) {
        this.mode = mode;
        this.chat = chat;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 is singled out; every other mode value acts as the send button.
        switch (mode) {
            case 0: {
                chat.finish();
                // Called right after finish so the given animations replace the default close
                // transition.
                chat.overridePendingTransition(R.anim.left, R.anim.right);
                return;
            }
            default: {
                EditText phoneInput = chat.phoneNumberEdit;
                // The phone field is checked before the message, so when both are empty only the
                // phone toast shows.
                if (!TextUtils.isEmpty(String.valueOf(phoneInput == null ? null : phoneInput.getText()))) {
                    EditText messageInput = chat.messageEdit;
                    if (!TextUtils.isEmpty(String.valueOf(messageInput == null ? null : messageInput.getText()))) {
                        try {
                            CountryCodePicker countryCodePicker = chat.countryPicker;
                            String fullNumberWithPlus = countryCodePicker == null ? null : countryCodePicker.getFullNumberWithPlus();
                            EditText messageView = chat.messageEdit;
                            chat.message = String.valueOf(messageView == null ? null : messageView.getText());
                            // Uri.encode percent-escapes the message so spaces and ampersands stay
                            // inside the text parameter; for example "hi & bye" becomes
                            // "hi%20%26%20bye".
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://api.whatsapp.com/send?phone=" + fullNumberWithPlus + "&text=" + Uri.encode(chat.message)));
                            // Pinning the package makes startActivity throw when WhatsApp is
                            // absent, and the catch below turns any such exception into the
                            // install toast.
                            intent.setPackage("com.whatsapp");
                            chat.startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(chat, "Please install WhatsApp", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(chat, "Message body should not be empty", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(chat, "Phone number should not be empty", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }
}
