/*
 * Kotlin helpers that build ViewPager2 FragmentStateAdapter instances from an activity, a
 * fragment, a fragment array or a position-to-fragment factory, and look up a page's fragment by
 * position. The activity and fragment overloads only supply a FragmentManager and Lifecycle, then
 * all converge on the top-level builder, whose anonymous adapter delegates creation to the block.
 */
package com.dylanc.longan.design

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

/**
 * Each position maps to the array element at that index, and the item count is the array size.
 */
fun FragmentActivity.FragmentStateAdapter(
  fragments: Array<Fragment>,
  isLazyLoading: Boolean = false
) =
  FragmentStateAdapter(fragments.size, isLazyLoading) { fragments[it] }

fun Fragment.FragmentStateAdapter(
  fragments: Array<Fragment>,
  isLazyLoading: Boolean = false
) =
  FragmentStateAdapter(fragments.size, isLazyLoading) { fragments[it] }

fun FragmentActivity.FragmentStateAdapter(
  itemCount: Int,
  isLazyLoading: Boolean = false,
  block: (position: Int) -> Fragment
): FragmentStateAdapter =
  FragmentStateAdapter(supportFragmentManager, lifecycle, itemCount, isLazyLoading, block)

/**
 * Uses childFragmentManager and the fragment's own lifecycle, so pages are nested under this
 * fragment.
 */
fun Fragment.FragmentStateAdapter(
  itemCount: Int,
  isLazyLoading: Boolean = false,
  block: (position: Int) -> Fragment
): FragmentStateAdapter =
  FragmentStateAdapter(childFragmentManager, lifecycle, itemCount, isLazyLoading, block)

fun FragmentStateAdapter(
  fragmentManager: FragmentManager, lifecycle: Lifecycle,
  itemCount: Int,
  isLazyLoading: Boolean = false,
  block: (position: Int) -> Fragment
) =
  object : FragmentStateAdapter(fragmentManager, lifecycle) {
    override fun getItemCount(): Int = itemCount

    override fun createFragment(position: Int): Fragment = block(position)

    // With lazy loading, the cache holds every page: with 4 items, 4 page views are kept, so pages
    // are not rebound when revisited.
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
      super.onAttachedToRecyclerView(recyclerView)
      if (isLazyLoading) {
        recyclerView.setItemViewCacheSize(itemCount)
      }
    }
  }

/**
 * Works only with the same FragmentManager the adapter used, since FragmentStateAdapter tags
 * fragments "f" plus the item id, which equals the position here because getItemId is not
 * overridden.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Fragment> ViewPager2.findFragment(
  fragmentManager: FragmentManager,
  position: Int
): T? = fragmentManager.findFragmentByTag("f$position") as T?
