package com.dorsatix.client.base.view.list

/**
 * Page numbering starts at zero, so the first page is index 0.
 */
const val PAGE_FIRST_INDEX = 0
