package com.amazon.csm.htmlruntime.web.message.outgoing;

import android.webkit.JavascriptInterface;

import com.amazon.csm.htmlruntime.focus.SessionManager;
import com.amazon.csm.htmlruntime.logging.Log;
import com.amazon.csm.htmlruntime.logging.Logger;
import com.amazon.csm.htmlruntime.web.AlexaRateLimitFilter;
import com.amazon.csm.htmlruntime.web.HttpStatusCode;
import com.amazon.csm.htmlruntime.web.JavaScriptClientTokens;
import com.amazon.csm.htmlruntime.web.RateLimitResult;
import com.amazon.csm.htmlruntime.web.message.model.MessageSendResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;

/**
 * Handle messages for the Web Layer and invoke a handler if matched.
 *
 * The action can be rate limited, to limit the rate of messages sent.
 */
public class AlexaJavaScriptInterface {

    /** Logger. */
    private static final Logger LOG = Log.getLogger(AlexaJavaScriptInterface.class);

    /** Outgoing message handler. */
    private final OutgoingMessageHandler outgoingMessageHandler;

    /** Default alexa rate limit filter for all outgoing messages. */
    private final AlexaRateLimitFilter defaultRateLimitFilter;

    /** Map of rate limit filter overrides. */
    private final Map<String, AlexaRateLimitFilter> rateLimitingOverrides;

    /** JSON serializer. */
    private final Gson gson;

    /** Session Manager */
    private final SessionManager sessionManager;

    /**
     * Creates a new instance with specified dependencies.
     * @param defaultRateLimitFilter default filter to apply to all outgoing messages
     * @param rateLimitingOverrides map of overridden filters to apply to reqpective actions
     * @param outgoingMessageHandler the outgoing message handler which will map
     * messages to subclasses of MessageHandler
     */
    public AlexaJavaScriptInterface(
            final AlexaRateLimitFilter defaultRateLimitFilter,
            final Map<String, AlexaRateLimitFilter> rateLimitingOverrides,
            final OutgoingMessageHandler outgoingMessageHandler,
            final SessionManager sessionManager) {
        this.defaultRateLimitFilter = defaultRateLimitFilter;
        this.rateLimitingOverrides = rateLimitingOverrides;
        this.outgoingMessageHandler = outgoingMessageHandler;
        this.sessionManager = sessionManager;

        this.gson = new Gson();
    }

    /**
     * With this overload the override map is empty, so every action uses the default filter.
     */
    public AlexaJavaScriptInterface(
        final AlexaRateLimitFilter defaultRateLimitFilter,
        final OutgoingMessageHandler outgoingMessageHandler,
        final SessionManager sessionManager) {
        this(defaultRateLimitFilter, new HashMap<String, AlexaRateLimitFilter>(), outgoingMessageHandler, sessionManager);
    }

    /**
     * Called from page JavaScript through the WebView bridge. The response object is returned as a
     * JSON string.
     */
    @JavascriptInterface
    public String sendMessage(String sendMessageAsJsonString, String token) {
        MessageSendResponse response = processMessage(sendMessageAsJsonString, token);
        return gson.toJson(response);
    }

    /**
     * Converts the string to a SimpleMessage and attempts to process it.
     *
     * @param sendMessageAsJsonString JSON as a string to be converted in a {@link SimpleMessage} object
     * @param token session token
     *
     * @return the result of an attempt to send one message
     */
    private MessageSendResponse processMessage(String sendMessageAsJsonString, String token) {
        LOG.debug("#handle - json: " + sendMessageAsJsonString);

        // Gson returns null for empty input and throws on malformed JSON. Either way the message
        // stays null, takes the default filter and is refused by the handler below with 500.
        SimpleMessage message = null;
        try {
            message = gson.fromJson(sendMessageAsJsonString, SimpleMessage.class);
        } catch (JsonSyntaxException e) {
            // Left null, as for empty input.
        }

        // The rate limit is applied before the token check, so requests with a bad token still
        // count against the limit.
        AlexaRateLimitFilter rateLimitFilter = getRateLimitFilter(message);
        RateLimitResult rateLimitResult = rateLimitFilter.tryPassFilter();
        if (!rateLimitResult.isSuccessful()) {
            return new MessageSendResponse(
                    HttpStatusCode.TOO_MANY_REQUESTS.toInt(),
                    HttpStatusCode.TOO_MANY_REQUESTS.toString(),
                    rateLimitResult);
        }

        // A request that passes the rate limit but carries a wrong or missing token gets 401. It
        // still reports the rate limit result.
        if (!isValidToken(token)) {
            return new MessageSendResponse(
                    HttpStatusCode.UNAUTHORIZED.toInt(),
                    HttpStatusCode.UNAUTHORIZED.toString(),
                    rateLimitResult);
        }

        // Any exception from the handler becomes a 500 response instead of reaching the JavaScript
        // caller.
        try {
            outgoingMessageHandler.handle(sendMessageAsJsonString);
        } catch (Exception e) {
            return new MessageSendResponse(
                    HttpStatusCode.INTERNAL_SERVER_ERROR.toInt(),
                    HttpStatusCode.INTERNAL_SERVER_ERROR.toString(),
                    rateLimitResult);
        }

        return new MessageSendResponse(
                HttpStatusCode.OK.toInt(),
                HttpStatusCode.OK.toString(),
                rateLimitResult);
    }

    /**
     * Tests whether a token matches the guid.
     *
     * @param token Token associated with the request
     * @return true if the token matches, false otherwise
     */
    private boolean isValidToken(String token) {
        LOG.debug("#isValidToken validating token");
        // The guid is fetched on every call, so a token stops matching as soon as the session's
        // guid changes.
        String currentGuid = sessionManager.getTokenManager().getGuid(JavaScriptClientTokens.TOKEN);

        boolean hasValidToken = false;
        // A null token or a missing guid always counts as invalid.
        if (token != null && currentGuid != null) {
            int result = 0;
            // Both strings are encoded with the same default charset, so their bytes can be
            // compared directly.
            byte[] tokenBytes = token.getBytes();
            byte[] currentGuidBytes = currentGuid.getBytes();
            // Unequal lengths are rejected first. The loop below indexes both arrays with the same
            // index.
            if (tokenBytes.length != currentGuidBytes.length) {
                return false;
            }
            // constant-time comparison
            for (int i = 0; i < tokenBytes.length; i++) {
                // XOR is nonzero for any differing bit, and OR keeps it. For example, 'a' (0x61) ^
                // 'b' (0x62) is 0x03, so result stays nonzero.
                result |= tokenBytes[i] ^ currentGuidBytes[i];
            }
            hasValidToken = (result == 0);
        }

        return hasValidToken;
    }

    /**
     * Gets a rate limit filter for a given message's action.
     *
     * If an overridden rate limit filter exists, this will be returned.
     * Else, the default rate limit filter is returned.
     *
     * @param message The message to get the rate limit filter for
     * @return AlexaRateLimitFilter The rate limit filter for the message
     */
    private AlexaRateLimitFilter getRateLimitFilter(SimpleMessage message) {
        String action = message == null ? null : message.getAction();
        // An override wins over the default. An action mapped to null returns null here.
        if (rateLimitingOverrides.containsKey(action)) {
            return rateLimitingOverrides.get(action);
        }
        return defaultRateLimitFilter;
    }
}
