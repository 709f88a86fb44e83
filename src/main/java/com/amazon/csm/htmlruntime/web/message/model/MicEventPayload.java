/*
 * Holds a mic status as its toString form and an optional reason, left null unless the
 * two-argument constructor sets it.
 */
package com.amazon.csm.htmlruntime.web.message.model;

import com.amazon.csm.htmlruntime.csm.listen.MicStatus;

public class MicEventPayload {

    public String status;

    public String reason;

    public MicEventPayload(MicStatus status) {
        this.status = status.toString();
    }

    public MicEventPayload(MicStatus status, String reason) {
        this(status);
        this.reason = reason;
    }
}
