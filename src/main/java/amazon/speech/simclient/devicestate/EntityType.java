/*
 * Names the two kinds of traffic an entity can describe: event or directive.
 */
package amazon.speech.simclient.devicestate;

/**
 * The kind of traffic an {@link AlexaEntity} describes. toString() is name(), so the parcelled
 * string reads back with valueOf.
 */
public enum EntityType {
    EVENT,
    DIRECTIVE
}
