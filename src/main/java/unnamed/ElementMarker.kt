package unnamed

/**
 * Marker of the login module's events and states (handed to AltoolsLoginEventLogger).
 */
interface ElementMarker
