/*
 * Pairs a request id with the requested mic status, stored as its toString form; reason stays null
 * unless the three-argument constructor supplies it.
 */
package com.amazon.csm.htmlruntime.web.message.model;

import com.amazon.csm.htmlruntime.csm.listen.MicRequestedStatus;

public class RequestMicrophoneOpenPayload {

    public String id;

    public String status;

    public String reason;

    public RequestMicrophoneOpenPayload(String id, MicRequestedStatus status) {
        this.id = id;
        this.status = status.toString();
    }

    public RequestMicrophoneOpenPayload(String id, MicRequestedStatus status, String reason) {
        this(id, status);
        this.reason = reason;
    }
}
