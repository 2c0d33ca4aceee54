/*
 * Supplies a fixed list of fragments and their titles to a pager, with both lists indexed by the
 * same page position.
 */
package com.lt.learnenglishtenses.function.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class ViewPagerAdapter(
    fm: FragmentManager,
    private val mFragmentList: List<Fragment>,
    private val titleFragment: ArrayList<String>
) : FragmentPagerAdapter(fm) {


    override fun getItem(position: Int): Fragment {
        return mFragmentList[position]
    }

    override fun getCount(): Int {
        return mFragmentList.size
    }

    /**
     * Titles are read by the fragment index, so titleFragment needs at least as many entries as
     * mFragmentList or this throws.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return titleFragment[position]
    }

    /**
     * Every page is reported as gone on notifyDataSetChanged, so the pager rebuilds all pages
     * rather than keeping them in place.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

}
