/*
 * Alexa HTML client (plain script). When served by the runtime, the bridge name and the
 * message token below are replaced with this session's values.
 *
 *   Alexa.send(action, data)    sends {action, data} to the device; returns its response
 *   Alexa.onMessage(listener)   listener({action, data}) for each message from the device;
 *                               returns a function that removes the listener
 */
(function (global) {
    'use strict';

    var listeners = [];

    function send(action, data) {
        var bridge = global['[__ALEXA]'];
        if (!bridge) {
            throw new Error('Alexa bridge is not available');
        }
        var response = bridge.sendMessage(JSON.stringify({ action: action, data: data }), '[__TOKEN]');
        try {
            return JSON.parse(response);
        } catch (e) {
            return response;
        }
    }

    function onMessage(listener) {
        if (typeof listener !== 'function') {
            throw new TypeError('listener must be a function');
        }
        listeners.push(listener);
        return function () {
            var i = listeners.indexOf(listener);
            if (i >= 0) {
                listeners.splice(i, 1);
            }
        };
    }

    global.__dispatchMessage = function (message) {
        if (typeof message === 'string') {
            message = JSON.parse(message);
        }
        listeners.slice().forEach(function (listener) {
            try {
                listener(message);
            } catch (e) {
                console.error(e);
            }
        });
    };

    global.Alexa = { send: send, onMessage: onMessage };
})(window);
