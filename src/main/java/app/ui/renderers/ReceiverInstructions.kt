/*
 * Holds a dialog title and its body text.
 */
package app.ui.renderers

class ReceiverInstructions (val label: String, val subtext: String)
