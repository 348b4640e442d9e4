// Stand-in for com.drake.brv (not served): which way a divider runs.
package com.drake.brv.annotaion

/**
 * BRV's enum also has GRID, which this stub lacks.
 */
enum class DividerOrientation { HORIZONTAL, VERTICAL }
