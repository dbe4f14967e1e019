/*
 * Lists the nine onboarding screens as sealed singletons, each tagged with a route string.
 */
package lv.inbox.v2.onboarding

sealed class Screen(val route: String) {

    object First : Screen(route = "Secure_PowerFull_Stable") {

    }

    object Second : Screen(route = "Secure_PowerFull_Stable") {

    }

    object Third : Screen(route = "Secure_PowerFull_Stable") {

    }

    object Fourth : Screen(route = "Secure_PowerFull_Stable") {

    }

    object Fifth : Screen(route = "Secure_PowerFull_Stable") {

    }

    object Sixth : Screen(route = "Secure_PowerFull_Stable") {

    }

    object Seventh : Screen(route = "Secure_PowerFull_Stable") {

    }

    object Eighth : Screen(route = "Secure_PowerFull_Stable") {

    }

    object Ninth : Screen(route = "Secure_PowerFull_Stable") {

    }

    companion object {
        /**
         * Equals the nine objects above; since every object passes the same route, the route alone
         * cannot tell the screens apart.
         */
        const val SCREENS_COUNT = 9
    }
}
