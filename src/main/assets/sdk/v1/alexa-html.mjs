/*
 * Alexa HTML client (ES module). When served by the runtime, the bridge name and the
 * message token below are replaced with this session's values.
 *
 *   send(action, data)    sends {action, data} to the device; returns its response
 *   onMessage(listener)   listener({action, data}) for each message from the device;
 *                         returns a function that removes the listener
 */
const listeners = [];

export function send(action, data) {
    const bridge = window['[__ALEXA]'];
    if (!bridge) {
        throw new Error('Alexa bridge is not available');
    }
    const response = bridge.sendMessage(JSON.stringify({ action, data }), '[__TOKEN]');
    try {
        return JSON.parse(response);
    } catch (e) {
        return response;
    }
}

export function onMessage(listener) {
    if (typeof listener !== 'function') {
        throw new TypeError('listener must be a function');
    }
    listeners.push(listener);
    return () => {
        const i = listeners.indexOf(listener);
        if (i >= 0) {
            listeners.splice(i, 1);
        }
    };
}

window.__dispatchMessage = (message) => {
    const msg = typeof message === 'string' ? JSON.parse(message) : message;
    for (const listener of listeners.slice()) {
        try {
            listener(msg);
        } catch (e) {
            console.error(e);
        }
    }
};

const Alexa = { send, onMessage };
export default Alexa;
