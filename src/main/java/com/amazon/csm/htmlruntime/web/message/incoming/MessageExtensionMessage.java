package com.amazon.csm.htmlruntime.web.message.incoming;

import com.google.gson.Gson;

/**
 * Model object to facilitate communication from Alexa HTML Runtime to Voice Interaction
 * application HTML assets.
 */
public class MessageExtensionMessage extends Message<String> {
    /**
     * Same action value as MessageSendMessage, so receivers cannot tell the two apart by action
     * alone.
     */
    public static String ACTION = "message-to-html";
    private final Gson gson;
    private final String callback;

    public MessageExtensionMessage(String data, String callback) {
        super(ACTION, data);
        this.callback = callback;
        gson = new Gson();
    }

    public String getCallbackFunction() {
        return callback;
    }

    // We must remove the additional internal parameter before sending a Message to external application HTML assets
   public String toJsonString() {
       // Serializes a Message carrying only action and data, keeping callback and gson out of the
       // JSON.
       return gson.toJson(new StrippedDownMessageExtensionMessage(ACTION, getData()));
   }

   // This message is to send data to the application webview and
   // hence we remove any additional parameters
   private class StrippedDownMessageExtensionMessage extends Message<String> {
       protected StrippedDownMessageExtensionMessage(String action, String data) {
           super(action, data);
       }
   }
}
