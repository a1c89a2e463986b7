package app.nav

class MirrorButtonAction(val action: () -> Unit) : (r0.i_2, Int) -> Unit {
    override fun invoke(
        composer: r0.i_2,
        changed: Int
    )
    {
        // Same skip test as TopBarContent: changed & 0xb equal to 2 while u() is true.
        if ((changed and 0xb) == 2 && composer.u()) {
            composer.y()
        } else {
            composer.e(-946612930)
            val actionChanged = composer.m(action)
            var remembered = composer.f()
            // The stored wrapper is reused unless action changed or nothing has been stored yet.
            if (actionChanged || remembered == r0.i_2.a_2.a) {
                remembered = DelegatingUnitAction(action)
                composer.D(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val action = remembered as () -> Unit
            composer.I()
            androidx.compose.material3.r0_2.a(action, null, false, null, null, MainScreenIcons.mirrorIcon, composer, 196608, 30)
        }
    }
}
