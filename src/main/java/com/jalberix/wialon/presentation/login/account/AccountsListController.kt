/*
 * Holds the StateList enum that LogoutController stores in its args.
 */
package com.jalberix.wialon.presentation.login.account

class AccountsListController {
    companion object {
        enum class StateList { SHOW_LOGOUT }
    }
}
