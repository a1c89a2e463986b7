package app.onboarding

// Runs two actions one after the other
class SequentialInvoke(private val firstAction: () -> Unit,private val secondAction: () -> Unit) : () -> Unit {
    override fun invoke() {
        // If firstAction throws, secondAction never runs.
        firstAction()
        secondAction()
    }
}
