/*
 * Immutable holder of an id, a possible cause and a suggested action text.
 */
package com.zalnemex.settings.deleteAccount

class Action(val id: String, val possibleCause: String, val suggestedAction: String)
