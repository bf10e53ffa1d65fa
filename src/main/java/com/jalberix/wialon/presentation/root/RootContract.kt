/*
 * NavigationItem titles are string resource ids. The declaration order is the default navigation
 * order.
 */
package com.jalberix.wialon.presentation.root

import com.jalberix.wialon.R

interface RootContract {
    interface ContractView {
        fun hideSettingsBadge()
    }
}

enum class NavigationItem(val title: Int) {
    VIDEO(R.string.video),
    SETTINGS(R.string.settings)
}
