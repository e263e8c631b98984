/*
 * Stand-in for the customer-service chat service that utils.MeiqiaManager names (no SDK of it is
 * served). It keeps the conversation of this process in memory and opens ChatActivity, a plain
 * chat screen; no message leaves the device.
 */
package chat;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class ChatClient {
    static final List<String> messages = new ArrayList<>();

    private ChatClient() {
    }

    /**
     * The stand-in has no account or connection to set up.
     */
    public static void initialize(Context context) {
    }

    public static Intent newChatIntent(Context context) {
        return new Intent(context, ChatActivity.class);
    }
}
