/*
 * isNeedShowYandexMap is true only when the default locale's language code is "ru".
 */
package com.jalberix.wialon.data

import java.util.Locale

object Features {
    fun isNeedShowYandexMap() = Locale.getDefault().language == "ru"
}
